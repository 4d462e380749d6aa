/*
 * A verified professional actor is put in a circle the leader creates, and the leader invites him
 * to the professional role from its recommendation screen. The invite is checked through the API:
 * it is recorded for that actor, with the leader as its lead and status 0.
 */
package cn.valtetor.aikaishi.jobs.cooperation

import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader.ActorInvitedActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.pro.LeadRecommendProfessionalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A leader invites a professional actor of his circle to the role he leads. */
class InviteProfessionalTest : CoopTest() {

    @Test
    fun aLeaderInvitesAnActorOfHisCircle() {
        crewWithLeader()
        val actor = account("13800000006", 3)
        val circle = api.insertGroup(leader, "王家班", "群演团队", "", 1).blockingFirst().context as String
        api.insertGroupUser(circle, actor).blockingFirst()
        loginAs("13800000002")
        val screen = start(LeadRecommendProfessionalActivity::class.java) { putExtra(IntentKey.ACTOR_REQUIRE_ID, pro) }
        // The leader's view shows the full ¥800 of the role, while the invitee's screen in
        // ApplicationsTest shows it less the leader's share.
        assertTrue(waitFor { shown(screen).containsAll(listOf("男一号", "¥800 / 工")) })

        screen.findViewById<View>(R.id.tvRequireInvite).performClick()
        val next = nextScreen()!!
        assertEquals(ActorInvitedActivity::class.java.name, next.component!!.className)
        val invite = open(next)
        val member = row(invite.findViewById(R.id.rcRecycler))
        // The member is recognised by the name his account was verified with in account type 3.
        assertTrue(texts(member).contains("李四"))
        member.findViewById<View>(R.id.iv_select).performClick()
        invite.findViewById<View>(R.id.tvBottomComplete).performClick()
        assertTrue(waitFor { latestToast() == "发送邀请成功" })
        val sent = api.getInviteInfo(pro, actor).blockingFirst().context!!
        assertEquals(leader, sent.leadUserNo)
        assertEquals(0, sent.status)
    }
}
