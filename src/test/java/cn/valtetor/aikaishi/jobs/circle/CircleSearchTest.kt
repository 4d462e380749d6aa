/*
 * Searches circles and themes from CircleSearchActivity by typing into the box and sending an
 * Enter key down and then up, as enter does. The first test seeds four guitar circles and one
 * theme under another account. It checks that an empty keyword toasts, that the result screen
 * shows three of the four matching circles, and that a more link lists all four. It also opens the
 * theme detail and a join screen. The second test shows that a keyword searched on one screen
 * appears in the history of the next screen, and that tapping it searches again and hides the
 * history.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.circle.groupjoin.GroupJoinActivity
import cn.valtetor.aikaishi.ui.circle.search.CircleSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Circles and themes searched by keyword, with the search history and "more". */
class CircleSearchTest : CircleJobTest() {

    @Test
    fun searchCirclesAndThemesWithMore() {
        // The circles belong to another account, so the searching account has joined none of them.
        val owner = account("13900000009")
        val guitar = circle(owner, "吉他弹唱")
        theme(guitar, owner, "吉他入门第一课")
        listOf("吉他维修", "吉他收藏", "吉他二手").forEach { circle(owner, it) }
        logIn("13800000009")

        val search = start(CircleSearchActivity::class.java)
        // An empty keyword is refused with a toast before any search is sent.
        enter(search, "")
        assertEquals("请输入关键词", latestToast())
        enter(search, "吉他")
        val groups = search.findViewById<RecyclerView>(R.id.rvGroup)
        // Four circles match, but the first list holds only three; the fourth shows up only on the
        // more screen.
        assertTrue(count(groups, 3))
        assertEquals("吉他弹唱", text(row(groups, 0), R.id.tvGroupTitle))
        val themes = search.findViewById<RecyclerView>(R.id.rvTheme)
        assertTrue(count(themes, 1))
        row(themes, 0).performClick()
        // Tapping the theme row starts its detail screen, and waitText polls until the content
        // view is filled before reading it.
        assertEquals("吉他入门第一课", waitText(open(nextStarted()), R.id.home_content_tv))

        // all the circles found; one not joined opens to join
        click(search, R.id.tvGroupMore)
        val more = open(nextStarted())
        assertEquals("相关圈子", text(more, R.id.tvMoreType))
        val all = more.findViewById<RecyclerView>(R.id.rvMoreList)
        assertTrue(count(all, 4))
        row(all, 3).performClick()
        assertEquals(GroupJoinActivity::class.java.name, nextStarted()!!.component!!.className)
        // The more screen has its own search box with the same empty-keyword check.
        enter(more, "")
        assertEquals("请输入关键词", latestToast())

        click(search, R.id.tvThemeMore)
        val moreThemes = open(nextStarted())
        assertEquals("相关主题", text(moreThemes, R.id.tvMoreType))
        // The themes' more screen reuses the same layout, and only its type label and contents
        // differ.
        assertTrue(count(moreThemes.findViewById(R.id.rvMoreList), 1))
    }

    @Test
    fun theKeywordIsKeptInTheHistory() {
        circle(account("13900000019"), "吉他弹唱")
        logIn("13800000019")
        val first = start(CircleSearchActivity::class.java)
        enter(first, "吉他")
        assertTrue(count(first.findViewById(R.id.rvGroup), 1))

        // A second search screen started after the first must read the history that the first one
        // stored.
        val again = start(CircleSearchActivity::class.java)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.llSearchHistory).visibility)
        val history = again.findViewById<RecyclerView>(R.id.rvHistory)
        assertEquals("吉他", text(row(history, 0), R.id.tvHistory))
        // Tapping the history entry runs the search again without typing.
        row(history, 0).findViewById<View>(R.id.tvHistory).performClick()
        assertTrue(count(again.findViewById(R.id.rvGroup), 1))
        assertEquals(View.GONE, again.findViewById<View>(R.id.llSearchHistory).visibility)
    }

    /** Types a keyword and presses Enter. */
    private fun enter(screen: Activity, keyword: String) {
        // Both the down and the up events are sent so the box sees a whole Enter press.
        val box = screen.findViewById<EditText>(R.id.etSearchContent)
        box.setText(keyword)
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /**
     * The result of the wait is ignored. If the text never fills, the empty text is returned and
     * the caller's assertEquals fails there.
     */
    private fun waitText(screen: Activity, id: Int): String {
        waitFor { text(screen, id).isNotEmpty() }
        return text(screen, id)
    }
}
