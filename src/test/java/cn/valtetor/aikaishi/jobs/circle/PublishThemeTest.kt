/*
 * Drives the publish flow of a circle from its home screen. The home starts the publish screen for
 * a result, and the publish screen asks the system gallery for pictures. The finished result is
 * handed back to the home by hand, and the feed row is then checked for the text and both
 * pictures.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A theme with text and images published from the circle home shows in its feed. */
class PublishThemeTest : CircleJobTest() {

    @Test
    fun publishAThemeWithTextAndImages() {
        val me = logIn("13800000003")
        val groupId = circle(me, "旅行圈")
        val home = start(CircleHomeActivity::class.java) { putExtra(IntentKey.GROUP_ID, groupId) }
        click(home, R.id.llHomePublish)
        val asked = nextStarted()!!
        val publish = open(asked)

        click(publish, R.id.ivPublishGallery)
        val gallery = nextStarted()!!
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        val pictures = listOf("erhai.png", "cangshan.png").map {
            // Each picture is a real file in the cache directory, written with three bytes, so
            // each Uri points at an existing file.
            Uri.fromFile(File(app.cacheDir, it).apply { writeBytes(byteArrayOf(1, 2, 3)) })
        }
        val picked = Intent().apply {
            // Two pictures come back as ClipData items, the form a multi-select gallery answer
            // takes, so the list is expected to show two entries.
            clipData = ClipData.newRawUri("", pictures[0]).apply { addItem(ClipData.Item(pictures[1])) }
        }
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, picked)
        assertEquals(2, publish.findViewById<RecyclerView>(R.id.rvPublish).adapter!!.itemCount)

        click(publish, R.id.tvPublishSend)
        assertEquals("请输入内容", latestToast())
        publish.findViewById<EditText>(R.id.etPublishContent).setText("洱海日出")
        // The counter shows the typed length over the limit: the four characters of 洱海日出 give
        // (4/10000).
        assertEquals("(4/10000)", text(publish, R.id.tvPublishContentCount))
        click(publish, R.id.tvPublishSend)
        assertTrue(waitFor { publish.isFinishing })
        // The publish result is handed to the home against the Intent kept when the publish screen
        // was started, and is expected to bring the new theme into the feed.
        shadowOf(home).receiveResult(asked, shadowOf(publish).resultCode, shadowOf(publish).resultIntent)

        val feed = home.findViewById<RecyclerView>(R.id.circle_home_recycler_rv)
        assertTrue(count(feed, 1))
        assertTrue(texts(row(feed, 0)).contains("洱海日出"))
        assertEquals(2, row(feed, 0).findViewById<RecyclerView>(R.id.home_recycler).adapter!!.itemCount)
    }
}
