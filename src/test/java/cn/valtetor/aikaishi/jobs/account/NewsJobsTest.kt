/*
 * Opens the news screen as a logged-in director and waits for three articles and a banner page to
 * load from the server. Tapping the banner starts a page that carries the banner image's address
 * in web_url. Tapping the first article opens a WebView on the article page for its
 * information_id.
 */
package cn.valtetor.aikaishi.jobs.account

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.ui.news.InformationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The news list with its banner, and an article. */
class NewsJobsTest : AccountTest() {

    @Test
    fun theNewsShowBannersAndArticlesThatOpenAsPages() {
        account("13800000001", "王导")
        login("13800000001")
        val news = start(InformationActivity::class.java)
        val list = news.view<RecyclerView>(R.id.rvNewsRecycler)
        // Waits on both the adapter's count and the laid-out rows, because rows exist only after
        // layout.
        assertTrue(waitFor { list.adapter!!.itemCount == 3 && list.childCount > 0 })
        assertEquals(listOf("剧组招募使用说明", "阅读 10"), texts(list.getChildAt(0)))
        val banner = news.view<ViewPager>(R.id.vpNewsPager)
        assertTrue(waitFor { banner.childCount > 0 })

        banner.getChildAt(0).performClick()
        assertTrue(nextStarted()!!.getStringExtra("web_url")!!.matches(Regex("http://127\\.0\\.0\\.1:\\d+/aikaishi/banner/\\d\\.png")))
        list.getChildAt(0).performClick()
        val article = open(nextStarted()!!)
        assertEquals(C.BASE_URL + "api/information/page?information_id=N1",
                shadowOf(article.view<WebView>(R.id.wbWeb)).lastLoadedUrl)
    }
}
