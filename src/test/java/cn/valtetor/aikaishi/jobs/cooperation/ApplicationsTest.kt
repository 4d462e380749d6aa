/*
 * Each test builds the crew, roles and agreed leader through crewWithLeader and adds the accounts
 * it needs by API calls. It then logs in as the user who acts and starts that user's screen
 * directly with the role id. Results are checked on screen, by toast and again through the API,
 * where an empty cooperation list means nothing is left for that user.
 */
package cn.valtetor.aikaishi.jobs.cooperation

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.ActorApplyCancelActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadCancelActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem.AgreeInviteActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.tem.LeadContinueActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * An actor withdraws an application; a leader cancels a lead application; accept or
 * refuse an invitation; a leader handles the actors who applied through him.
 */
class ApplicationsTest : CoopTest() {

    @Test
    fun anActorWithdrawsHisApplication() {
        crewWithLeader()
        val actor = applicant("13800000003")
        loginAs("13800000003")
        val screen = start(ActorApplyCancelActivity::class.java) { putExtra(IntentKey.ACTOR_REQUIRE_ID, temp) }
        // The contact name is the one leadApply sends for the leader, and 临时演员 is the role applied
        // for, since applicant defaults to the temporary role.
        assertTrue(waitFor { shown(screen).contains("集合地联系人: 王领队") })
        assertTrue(waitFor { shown(screen).contains("临时演员") })

        screen.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(waitFor { screen.isFinishing })
        // The API list of cooperation crews confirms that the withdrawal reached the server, not
        // only the screen.
        assertTrue(api.getCooperateCrewList(actor, 0).blockingFirst().context.isEmpty())
    }

    @Test
    fun aLeaderCancelsHisLeadApplication() {
        crewWithLeader()
        // A second group leader, apart from the one crewWithLeader already agreed, so the
        // cancellation touches only this leader's application.
        val second = account("13800000005", 2)
        leadApply(second, temp)
        loginAs("13800000005")
        val screen = start(LeadCancelActivity::class.java) { putExtra(IntentKey.ACTOR_REQUIRE_ID, temp) }
        // These match the 1, the 10 and the phone number that leadApply sends.
        assertTrue(waitFor { shown(screen).containsAll(listOf("申请人数: 1人", "提成比例: 10%", "联系方式: 13900000000")) })

        screen.findViewById<View>(R.id.tvCancel).performClick()
        assertFalse(screen.isFinishing) // it waits for the answer
        assertTrue(waitFor { latestToast() == "取消成功" })
        assertTrue(screen.isFinishing)
        assertTrue(api.getCooperateCrewList(second, 0).blockingFirst().context.isEmpty())
    }

    private fun invited(phone: String): AgreeInviteActivity {
        // The invitee is registered here and passed to the API as a string of his user number.
        api.invite(pro, leader, "${account(phone)}").blockingFirst()
        loginAs(phone)
        val screen = start(AgreeInviteActivity::class.java) { putExtra(IntentKey.ACTOR_REQUIRE_ID, pro) }
        // the role's ¥800 less the leader's 10%
        assertTrue(waitFor { shown(screen).containsAll(listOf("男一号", "演员协拍: 王领队", "¥720 / 工")) })
        return screen
    }

    @Test
    fun anActorAcceptsAnInvitationAndSeesHisLeader() {
        crewWithLeader()
        val screen = invited("13800000003")
        screen.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(waitFor { latestToast() == "接受邀请" })
        // After accepting, the leader row shows the leader account's own nickname and phone
        // instead of the contact sent with leadApply.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llNext).visibility)
        assertTrue(waitFor { shown(screen).containsAll(listOf("演员协拍: 用户0002", "联系方式: 13800000002")) })
    }

    @Test
    fun anActorRefusesAnInvitation() {
        crewWithLeader()
        val screen = invited("13800000003")
        screen.findViewById<View>(R.id.tvRefuse).performClick()
        assertTrue(waitFor { screen.isFinishing })
        assertEquals("拒绝邀请", latestToast())
        // Logging in again through the API only fetches the invitee's user number, which invited
        // does not return.
        assertTrue(api.getCooperateCrewList(api.login("13800000003", "abc123", null, 1).blockingFirst().context.userNo, 0)
                .blockingFirst().context.isEmpty())
    }

    @Test
    fun aLeaderAgreesToOneApplicantAndRefusesAnother() {
        crewWithLeader()
        val agreed = applicant("13800000003")
        val refused = applicant("13800000004")
        loginAs("13800000002")
        val screen = start(LeadContinueActivity::class.java) { putExtra(IntentKey.ACTOR_REQUIRE_ID, temp) }
        val applied = screen.findViewById<RecyclerView>(R.id.rvApply)
        assertTrue(texts(row(applied, 0)).contains("用户0003"))
        // The count starts at the two applicants and drops by one for each applicant handled.
        assertEquals("2", screen.findViewById<TextView>(R.id.tvAllNumber).text.toString())

        row(applied, 0).findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.tvAllNumber).text.toString() == "1" })
        // After the first applicant is agreed, the test taps row 0 again and expects it now to be
        // the remaining applicant.
        row(applied, 0).findViewById<View>(R.id.tvRefuse).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否拒绝合作?", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.tvAllNumber).text.toString() == "0" })
        // Confirming in the dialog also dismisses it.
        assertFalse(dialog.isShowing)

        // the director now sees the agreed actor among the applicants; the refused one has no cooperation left
        val forDirector = api.getActorApplyListByStatus(temp, director, 0, 1).blockingFirst().context
        assertEquals(listOf(agreed), forDirector.map { it.user_no })
        assertTrue(api.getCooperateCrewList(refused, 0).blockingFirst().context.isEmpty())
    }
}
