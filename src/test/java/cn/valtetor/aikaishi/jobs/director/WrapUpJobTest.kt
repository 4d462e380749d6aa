/*
 * Follows a director through the sign-in of a temporary requirement, then through answering the
 * actors' wrap-up requests. wrapUpRequests goes from the sign-in overview, to the leader's team
 * split into state tabs, to the request screen, and returns that last screen. The approval test
 * uses this path. The refusal test builds the request screen's extras itself from the API. Both
 * tests check the server afterwards by status: 2 for signed in, 3 for wrapped up and 4 for a
 * pending request. tabCounts reads "null" for a tab whose view does not exist yet.
 */
package cn.valtetor.aikaishi.jobs.director

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.ui.crew.agree.DirectorAgreeFinishActivity
import cn.valtetor.aikaishi.ui.crew.sign.tem.DirectorSignTemporaryActivity
import cn.valtetor.aikaishi.ui.crew.wrapup.tem.DirectorWrapUpTemporaryActivity
import cn.valtetor.aikaishi.ui.crew.wrapup.tem.state.WrapStateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The director follows the sign-in of a temporary requirement and answers wrap-up requests. */
class WrapUpJobTest : CrewJobTest() {

    /**
     * Fails on the !! when nothing was started; otherwise it builds the named screen through
     * resume and lets queued work run.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>, next: Intent?): T {
        assertEquals(cls.name, next!!.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get().also { settle() }
    }

    /** The count each state tab of DirectorWrapUpTemporaryActivity shows. */
    private fun tabCounts(a: DirectorWrapUpTemporaryActivity) = a.fragmentList.map { f ->
        f.view?.findViewById<TextView>(R.id.wrap_current_number_tv)?.text.toString()
    }

    /** Sign-in overview → the leader's team by state → the wrap-up requests. */
    private fun wrapUpRequests(q: RecruitDetail): DirectorAgreeFinishActivity {
        val sign = start(DirectorSignTemporaryActivity::class.java) {
            // The leader and temporary salaries, 50 and 150, are added on top of the item's
            // extras.
            putExtras(itemExtras(q).apply { putInt(IntentKey.SALARY_LEADER, 50); putInt(IntentKey.SALARY_TEMPORARY, 150) })
        }
        val leaders = sign.findViewById<RecyclerView>(R.id.rvList)
        // The server-given nicknames here end in the phone's last four digits, so 用户0002 is the
        // leader l.
        awaitEquals(listOf("用户0002")) { names(leaders, R.id.tvName) }
        rows(leaders)[0].performClick()
        val team = open(DirectorWrapUpTemporaryActivity::class.java, nextStarted())
        // Trace: a3 never signs in and makes the pending count 1. a4 signed in and makes the
        // signed-in count 1. a5 asked to wrap up, so it is not counted as signed in.
        awaitEquals(listOf("1", "1")) { tabCounts(team).take(2) }
        assertEquals(listOf("待签到", "已签到", "已收工"), (0 until 3).map {
            team.findViewById<ViewPager>(R.id.wrap_actor_pager_vp).adapter!!.getPageTitle(it).toString() })
        // The wrap-up entry becomes visible only after the requests load, so the test waits before
        // tapping it.
        assertTrue(waitFor { team.findViewById<android.view.View>(R.id.llFinishApply).visibility == android.view.View.VISIBLE })
        team.findViewById<android.view.View>(R.id.llFinishApply).performClick()
        return open(DirectorAgreeFinishActivity::class.java, nextStarted())
    }

    @Test
    fun directorApprovesAWrapUpAndRatesTheActor() {
        val d = director("13800000001")
        val l = leader("13800000002")
        val (a3, a4, a5) = listOf("13800000003", "13800000004", "13800000005").map { account(it) }
        val q = hired(d, l, a3, a4, a5)
        signIn(q, a4)
        signIn(q, a5)
        wrapUp(q, a5)
        loginAs(d)

        val finish = wrapUpRequests(q)
        val asked = finish.findViewById<RecyclerView>(R.id.rvList)
        // Only a5 asked to wrap up, so the request list holds that one actor.
        assertEquals(listOf("用户0005"), rows(asked).map { (it.findViewById<TextView>(R.id.tvNickname)).text.toString() })
        rows(asked)[0].findViewById<android.view.View>(R.id.llSatisfaction).performClick()
        clickInDialog(R.id.evaluate_positive_tv)
        awaitEquals("评价成功") { latestToast() }
        // The positive rating leaves a5 with a score of 5 on the server.
        assertEquals(5, api.getIdentityInfo(a5.no).blockingFirst().context.scoreValue)

        finish.findViewById<android.view.View>(R.id.tvApplyConfirm).performClick()
        assertFalse(finish.isFinishing) // it waits for the answer
        awaitEquals("确认成功") { latestToast() }
        assertTrue(finish.isFinishing)
        // After the confirmation, a5 is the only actor with status 3.
        assertEquals(listOf(a5.no), api.getActorListByStatus(q.actor_require_id, l.no, 3).blockingFirst().context.map { it.user_no })
    }

    @Test
    fun directorRefusesAWrapUp() {
        val d = director("13800000001")
        val l = leader("13800000002")
        val a3 = account("13800000003")
        val q = hired(d, l, a3)
        signIn(q, a3)
        wrapUp(q, a3)
        loginAs(d)
        // Status 4 lists the pending requests; they fill the extras that the overview path would
        // pass, so the test can open the request screen directly.
        val asked = api.getActorListByStatus(q.actor_require_id, l.no, 4).blockingFirst().context
        val finish = start(DirectorAgreeFinishActivity::class.java) {
            putExtra(IntentKey.ALL_NUM, 1)
            putExtra(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id)
            putExtra(IntentKey.IDENTITY_INFO, api.getIdentityInfo(l.no).blockingFirst().context)
            putParcelableArrayListExtra(IntentKey.LEAD_APPLY_LIST, ArrayList<ActorListByStatus>(asked))
        }
        finish.findViewById<android.view.View>(R.id.tvApplyRefuse).performClick()
        // The screen stays open until the server answers the refusal.
        assertFalse(finish.isFinishing)
        awaitEquals("拒绝成功") { latestToast() }
        assertTrue(finish.isFinishing)
        // the actor is back among the signed-in ones
        assertEquals(listOf(a3.no), api.getActorListByStatus(q.actor_require_id, l.no, 2).blockingFirst().context.map { it.user_no })
    }
}
