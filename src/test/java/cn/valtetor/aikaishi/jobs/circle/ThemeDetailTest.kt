/*
 * Posts a theme in a new circle, opens it from the home feed, comments on it and answers that
 * comment through the comment dialog. The say helper fills whichever dialog was shown last, so
 * each call must follow the tap that opens the dialog.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A theme opened from the feed, commented on and a comment answered. */
class ThemeDetailTest : CircleJobTest() {

    @Test
    fun readAThemeAndComment() {
        val me = logIn("13800000004")
        val groupId = circle(me, "跑步圈")
        theme(groupId, me, "今晚夜跑")
        val home = start(CircleHomeActivity::class.java) { putExtra(IntentKey.GROUP_ID, groupId) }
        row(home.findViewById(R.id.circle_home_recycler_rv), 0).performClick()
        val detail = open(nextStarted())
        assertEquals("今晚夜跑", text(detail, R.id.tvThemeContent))
        assertEquals("评论(0)", text(detail, R.id.tvCommentCount))

        click(detail, R.id.flComment)
        say("算我一个")
        // The send is answered asynchronously, so the count is polled until it reads 评论(1).
        assertTrue(waitFor { text(detail, R.id.tvCommentCount) == "评论(1)" })
        val comments = detail.findViewById<RecyclerView>(R.id.rvCommentList)
        assertTrue(texts(row(comments, 0)).contains("算我一个"))

        // tapping the comment answers it; the answer shows under it
        row(comments, 0).performClick()
        say("八点集合")
        assertTrue(waitFor { texts(row(comments, 0)).contains(" : 八点集合") })
        // An answer shows under its comment but leaves the comment count at 1.
        assertEquals("评论(1)", text(detail, R.id.tvCommentCount))
    }

    /** Types into the comment dialog now shown and sends. */
    private fun say(words: String) {
        // The most recent dialog is taken, so an earlier dialog left open would not be the one
        // filled.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etCommentContent).setText(words)
        dialog.findViewById<android.view.View>(R.id.tvCommentSend).performClick()
    }
}
