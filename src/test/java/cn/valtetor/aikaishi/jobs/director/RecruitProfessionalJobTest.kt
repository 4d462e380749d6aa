/*
 * Covers both ways a professional role is filled. Actors who apply straight to the director are
 * agreed or refused on the role's review screen. Actors a cooperating leader recommends are hired
 * and then removed on the leader's recommend screen. Only the setup and the final order check use
 * the API directly.
 */
package cn.valtetor.aikaishi.jobs.director

import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.recommend.professional.LeadRecommendActivity
import cn.valtetor.aikaishi.ui.crew.recruit.professional.DirectorRecruitProfessionalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The director reviews a professional role, its applicants and the actors a leader recommends. */
class RecruitProfessionalJobTest : CrewJobTest() {

    @Test
    fun directorAgreesOneApplicantAndRefusesAnother() {
        val d = director("13800000001")
        val q = publish(crew(d), d, role("二皇子")).single()
        // The leader applies but is never agreed, so he only appears in the leader applicant list.
        leaderApplies(leader("13800000002"), q, 1)
        val a3 = account("13800000003")
        // No leader number is passed, so both applications go straight to the director.
        listOf(a3, account("13800000004")).forEach { api.actorApply(q.actor_require_id, q.crew_id, it.no).blockingFirst() }
        loginAs(d)
        // RecruitListFragment.recruitPro puts the row's extras
        val a = start(DirectorRecruitProfessionalActivity::class.java) { putExtras(itemExtras(q)) }
        awaitShown(a, "二皇子")
        awaitEquals(listOf("用户0002")) { names(list(a, R.id.flContainerApplyLeader)) }
        val actors = list(a, R.id.flContainerApplyActor)
        awaitEquals(listOf("用户0003", "用户0004")) { names(actors) }

        // Agreeing removes the row, so the applicant to refuse is then at index 0.
        rows(actors)[0].findViewById<View>(R.id.confirm_cooperation_tv).performClick()
        awaitEquals(listOf("用户0004")) { names(actors) }
        rows(actors)[0].findViewById<View>(R.id.refuse_cooperation_tv).performClick()
        // Refusing needs the confirmation dialog's positive button.
        clickInDialog(R.id.tvPositive)
        awaitEquals(emptyList<String>()) { names(actors) }
        // the agreed actor now holds a work order of the role, not yet signed in
        assertEquals(listOf(a3.no), api.getActorListByStatus(q.actor_require_id, d.no, 1).blockingFirst().context.map { it.user_no })
    }

    @Test
    fun directorHiresAnActorTheLeaderRecommendsThenCancels() {
        val d = director("13800000001")
        val q = publish(crew(d), d, role("二皇子")).single()
        val l = leader("13800000002")
        leaderApplies(l, q, 1)
        agreeLeader(q, l, d)
        // This leader is agreed first, so his recommendations reach the director.
        recommended(l, q, account("13800000003"), account("13800000004"))
        loginAs(d)
        val a = start(LeadRecommendActivity::class.java) {
            putExtra(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id)
            putExtra(IntentKey.USER_NO, l.no.toString())
        }
        val waiting = a.findViewById<RecyclerView>(R.id.leader_waiting_rv)
        val confirmed = a.findViewById<RecyclerView>(R.id.leader_confirm_rv)
        awaitEquals(listOf("用户0003", "用户0004")) { names(waiting) }

        rows(waiting)[0].findViewById<View>(R.id.iv_select).performClick()
        a.findViewById<View>(R.id.leader_finish_tv).performClick()
        // Finishing the selection asks for confirmation before the hire.
        clickInDialog(R.id.tvPositive)
        awaitEquals(listOf("用户0003")) { names(confirmed, R.id.tv_name_item_apply) }
        // The hired actor moves from waiting to confirmed, and the other stays waiting.
        awaitEquals(listOf("用户0004")) { names(waiting) }

        rows(confirmed)[0].findViewById<View>(R.id.recommend_delete_tv).performClick()
        awaitEquals(emptyList<String>()) { names(confirmed, R.id.tv_name_item_apply) }
        // Deleting the last confirmed actor hides the confirmed header.
        assertEquals(View.GONE, a.findViewById<View>(R.id.leader_confirm_top).visibility)
    }
}
