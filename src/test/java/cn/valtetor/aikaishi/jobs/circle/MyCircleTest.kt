/*
 * Creates 25 circles for one account, then checks that the circle list and my circles each load 20
 * rows first and the other 5 only after scrolling to the end. scrollToEnd smooth-scrolls to the
 * last loaded row and then advances the main looper 100 frames of 16 ms each, about 1.6 s. That
 * gives the scroll time to run and the list time to ask for its next page.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.os.Looper
import android.support.v7.widget.RecyclerView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.circle.CircleListActivity
import cn.valtetor.aikaishi.ui.circle.mycircle.MyCircleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** My circles, a page at a time, from the circle list. */
class MyCircleTest : CircleJobTest() {

    @Test
    fun myCirclesComeAPageAtATime() {
        val me = logIn("13800000008")
        (1..25).forEach { circle(me, "圈子$it") }
        val circles = start(CircleListActivity::class.java)
        val grid = circles.findViewById<RecyclerView>(R.id.circle_recycler_rv)
        // The first page holds 20 of the 25 circles.
        assertTrue(count(grid, 20))
        scrollToEnd(grid)
        assertTrue(count(grid, 25))

        click(circles, R.id.mycircle)
        val next = nextStarted()!!
        assertEquals(MyCircleActivity::class.java.name, next.component!!.className)
        val list = open(next).findViewById<RecyclerView>(R.id.circle_my_rv)
        assertTrue(count(list, 20))
        // Rows come in creation order, so row 0 is 圈子1 and row 24 is 圈子25.
        assertEquals("圈子1", text(row(list, 0), R.id.circle_title_tv))
        scrollToEnd(list)
        assertTrue(count(list, 25))
        assertEquals("圈子25", text(row(list, 24), R.id.circle_title_tv))
    }

    /** Flings the list to its end as a finger would, frame by frame. */
    private fun scrollToEnd(list: RecyclerView) {
        // Aiming at itemCount - 1 reaches the last loaded row, which is 19 when 20 rows are shown.
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }
}
