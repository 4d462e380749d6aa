/*
 * Opens GroupJoinActivity for a circle owned by another account that has one theme, and checks the
 * preview counts and the theme row. Joining starts CircleHomeActivity with the same group id and
 * finishes the join screen. A second preview then counts two members, and a second join only
 * toasts the server's refusal, so the screen stays open.
 */
package cn.valtetor.aikaishi.jobs.circle

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.groupjoin.GroupJoinActivity
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A circle seen before joining, then joined. */
class GroupJoinTest : CircleJobTest() {

    @Test
    fun previewAndJoinACircle() {
        val owner = account("13900000001")
        val groupId = circle(owner, "摄影圈")
        theme(groupId, owner, "周末外拍集合")
        logIn("13800000001")

        val join = start(GroupJoinActivity::class.java) { putExtra(IntentKey.GROUP_ID, groupId) }
        // The theme count is polled first, and the member count that follows is 1, the owner
        // alone.
        assertTrue(waitFor { text(join, R.id.tvThemeCount) == "1" })
        assertEquals("1", text(join, R.id.tvMemberCount))
        // The preview feed is shown before joining, with the owner's theme in its first row.
        assertTrue(texts(row(join.findViewById(R.id.rvCircle), 0)).contains("周末外拍集合"))

        click(join, R.id.tvJoinButton)
        val home = nextStarted()!!
        assertEquals(CircleHomeActivity::class.java.name, home.component!!.className)
        assertEquals(groupId, home.getStringExtra(IntentKey.GROUP_ID))
        // The join screen finishes as soon as the home is started, so going back does not return
        // to it.
        assertTrue(join.isFinishing)

        // now a member: the preview counts two, and a second join is refused with the server's word
        val again = start(GroupJoinActivity::class.java) { putExtra(IntentKey.GROUP_ID, groupId) }
        assertTrue(waitFor { text(again, R.id.tvMemberCount) == "2" })
        click(again, R.id.tvJoinButton)
        assertTrue(waitFor { latestToast() == "您已加入该圈子" })
        // A refused join leaves the screen open.
        assertFalse(again.isFinishing)
    }
}
