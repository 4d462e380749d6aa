/*
 * Opens the director's temporary-requirement screen with the day-list row's extras. It checks
 * agreeing to and refusing leaders' applications, and cancelling the whole recruitment, which the
 * day list then shows as schedule type 4.
 */
package cn.valtetor.aikaishi.jobs.director

import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.ui.crew.recruit.tem.DirectorRecruitTemporaryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The director reviews a temporary-actor requirement of the crew. */
class RecruitTemporaryJobTest : CrewJobTest() {

    /** The extras RecruitListFragment.recruitTemp adds to the row's. */
    private fun recruitExtras(q: RecruitDetail) = itemExtras(q).apply {
        // 50 and 150 are the leader and extras day pay that crew() sets.
        putInt(IntentKey.SALARY_LEADER, 50)
        putInt(IntentKey.SALARY_TEMPORARY, 150)
        putInt(IntentKey.IS_CURRENT, 0)
    }

    @Test
    fun directorAgreesOneLeaderAndRefusesAnother() {
        val d = director("13800000001")
        val q = publish(crew(d), d, extras(5)).single()
        leaderApplies(leader("13800000002"), q)
        // Two leaders apply for the same requirement of 5.
        leaderApplies(leader("13800000003"), q)
        loginAs(d)
        val a = start(DirectorRecruitTemporaryActivity::class.java) { putExtras(recruitExtras(q)) }
        val applied = list(a, R.id.flContainerApply)
        awaitEquals(listOf("用户0002", "用户0003")) { names(applied) }

        rows(applied)[0].findViewById<View>(R.id.confirm_cooperation_tv).performClick()
        val cooperating = list(a, R.id.flContainerCooperation)
        // Both lists are compared as one pair, so the wait ends only when the agreed leader has
        // left the applied list and reached the cooperating one.
        awaitEquals(listOf("用户0002") to listOf("用户0003")) { names(cooperating, R.id.tvName) to names(applied) }

        rows(applied)[0].findViewById<View>(R.id.refuse_cooperation_tv).performClick()
        // Refusing is confirmed in a dialog, and the refused leader does not join the cooperating
        // list.
        clickInDialog(R.id.tvPositive)
        awaitEquals(emptyList<String>()) { names(applied) }
        assertEquals(listOf("用户0002"), names(cooperating, R.id.tvName))
    }

    @Test
    fun directorCancelsTheRecruitment() {
        val d = director("13800000001")
        val q = publish(crew(d), d, extras(5)).single()
        loginAs(d)
        val a = start(DirectorRecruitTemporaryActivity::class.java) { putExtras(recruitExtras(q)) }
        // 会骑马 is the special requirement set by extras(), so seeing it means the requirement has
        // loaded.
        awaitShown(a, "会骑马")

        a.findViewById<View>(R.id.apply_cancle).performClick()
        clickInDialog(R.id.tvPositive)
        assertTrue(waitFor { a.isFinishing })
        assertEquals("已取消", latestToast())
        // The only day and its only row, since crew() made a new crew.
        val now = api.newGetCrewScheduleList(q.crew_id, d.no.toString(), null).blockingFirst().context[0].children[0]
        assertEquals("4", now.schedule_type)
    }
}
