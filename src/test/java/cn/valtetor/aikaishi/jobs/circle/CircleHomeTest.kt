/*
 * Checks the circle home against circles and themes that are put straight through the API service.
 * The first test opens CircleHomeActivity with a group id, waits for the title, and expects the
 * feed newest first. It then shares a row's theme through ShareDialog and expects a failure toast
 * and a closed dialog. The second test has the owner pin a member's theme with the row menu's top
 * entry and delete the other theme. After that the member signs in, and the same arrow on the
 * owner's theme opens no new dialog.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.widget.OptionDialog
import cn.valtetor.aikaishi.widget.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The circle home with its info, its feed of themes and crews, and sharing a theme. */
class CircleHomeTest : CircleJobTest() {

    @Test
    fun circleHomeShowsItsInfoFeedAndShares() {
        val me = logIn("13800000002")
        val groupId = circle(me, "读书会")
        theme(groupId, me, "第一期：活着")
        theme(groupId, me, "第二期：围城")

        val home = start(CircleHomeActivity::class.java) { putExtra(IntentKey.GROUP_ID, groupId) }
        // The title is polled because it fills in after the activity is built.
        assertTrue(waitFor { text(home, R.id.circle_home_title_tv) == "读书会" })
        val feed = home.findViewById<RecyclerView>(R.id.circle_home_recycler_rv)
        assertTrue(count(feed, 2))
        // theme sleeps after each insert, so the second theme is newer and sorts into row 0.
        assertTrue(texts(row(feed, 0)).contains("第二期：围城"))
        assertTrue(texts(row(feed, 1)).contains("第一期：活着"))
        // not a recruit circle: no crew row
        assertEquals(View.GONE, home.findViewById<View>(R.id.llHomeFilmInfo).visibility)

        // row 0 holds the newer theme, so that is the theme being shared.
        row(feed, 0).findViewById<View>(R.id.home_share_iv).performClick()
        val share = ShadowDialog.getLatestDialog() as ShareDialog
        share.findViewById<View>(R.id.llDialogWechat).performClick()
        // the share stand-in answers that WeChat is not there
        assertTrue(waitFor { latestToast() == "分享失败" })
        // The dialog closes even though the share fails.
        assertFalse(share.isShowing)
    }

    @Test
    fun theOwnerPinsAndDeletesThemesAMemberCannot() {
        val owner = logIn("13800000012")
        val groupId = circle(owner, "读书会")
        val member = account("13900000012")
        // The member is added directly through the API, so the member's theme below belongs to the
        // circle.
        api.insertGroupUser(groupId, member).blockingFirst()
        theme(groupId, member, "第一期：活着")
        theme(groupId, owner, "第二期：围城")
        val feed = home(groupId).findViewById<RecyclerView>(R.id.circle_home_recycler_rv)
        assertTrue(count(feed, 2))

        // Row 1 holds the member's older theme, and pinning it moves it to row 0 ahead of the
        // owner's newer one.
        option(feed, 1, R.id.llDialogTop)
        assertTrue(waitFor { texts(row(feed, 0)).contains("第一期：活着") })
        // Row 0 is now the pinned theme, so deleting it leaves only the owner's theme.
        option(feed, 0, R.id.llDialogDelete)
        assertTrue(count(feed, 1))
        assertTrue(texts(row(feed, 0)).contains("第二期：围城"))

        // the member has no menu on the owner's theme
        signIn("13900000012")
        val seen = home(groupId).findViewById<RecyclerView>(R.id.circle_home_recycler_rv)
        assertTrue(count(seen, 1))
        // The latest dialog is captured before the click. If the same object is still the latest
        // afterwards, no menu was opened.
        val before = ShadowDialog.getLatestDialog()
        row(seen, 0).findViewById<View>(R.id.home_arrow_down_iv).performClick()
        assertTrue(before === ShadowDialog.getLatestDialog())
    }

    /** Picks an entry of a feed row's menu. */
    private fun option(feed: RecyclerView, position: Int, entry: Int) {
        row(feed, position).findViewById<View>(R.id.home_arrow_down_iv).performClick()
        val menu = ShadowDialog.getLatestDialog() as OptionDialog
        menu.findViewById<View>(entry).performClick()
    }
}
