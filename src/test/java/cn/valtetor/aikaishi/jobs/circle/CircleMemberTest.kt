/*
 * Opens the member list from a circle home whose owner added one other account through the API. It
 * checks that the owner's row comes first with its owner label, removes the member, and reads the
 * count the list returns when back is pressed. Opening CircleMemberActivity again with GROUP_OWNER
 * true shows that the removal reached the server.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.ui.circle.member.CircleMemberActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The members of a circle, and its owner putting one out. */
class CircleMemberTest : CircleJobTest() {

    @Test
    fun ownerSeesTheMembersAndRemovesOne() {
        val me = logIn("13800000005")
        val groupId = circle(me, "篮球圈")
        api.insertGroupUser(groupId, account("13900000015")).blockingFirst()
        val home = start(CircleHomeActivity::class.java) { putExtra(IntentKey.GROUP_ID, groupId) }
        assertTrue(waitFor { text(home, R.id.circle_home_title_tv) == "篮球圈" })

        // The member list is reached through the home's member entry, so it gets whatever extras
        // the home passes.
        click(home, R.id.llHomeMember)
        val members = open(nextStarted())
        val list = members.findViewById<RecyclerView>(R.id.rvMemberRecycler)
        // Two rows are expected: the owner from circle() and the member inserted above.
        assertTrue(count(list, 2))
        assertEquals(listOf("用户0005", "圈主"), texts(row(list, 0)))
        assertTrue(texts(row(list, 1)).containsAll(listOf("用户0015", "成员")))

        // Only row 1 is removed; it is the member, not the owner.
        row(list, 1).findViewById<View>(R.id.flMemberDelete).performClick()
        assertTrue(count(list, 1))
        members.onBackPressed()
        // The result carries the count after removal, 1, under MEMBER_NUMBER. The -1 default would
        // show that the extra was never set.
        assertEquals(1, shadowOf(members).resultIntent.getIntExtra(IntentKey.MEMBER_NUMBER, -1))

        // the server no longer counts them: the list opened again holds the owner alone
        val again = start(CircleMemberActivity::class.java) {
            putExtra(IntentKey.GROUP_ID, groupId)
            putExtra(IntentKey.GROUP_OWNER, true)
        }
        assertTrue(count(again.findViewById(R.id.rvMemberRecycler), 1))
    }
}
