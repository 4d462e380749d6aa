/*
 * Tests the apply screens for a published requirement. Leaders and members fill
 * LeaderApplyActivity, ProfessionalApplyActivity or TemporaryApplyActivity; each successful apply
 * finishes the screen and opens ApplyWaitingActivity, and the test then asks the server's listing
 * to confirm that the application arrived. Every test first builds its data through the API
 * (director, crew, published requirement, leader), then logs in as the user who acts and starts
 * the screen with the extras a list screen would put. The last test checks that a director who
 * doesn't own a requirement gets a screen without its controls.
 */
package cn.valtetor.aikaishi.jobs.director

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.groupjoin.GroupJoinActivity
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.ui.crew.apply.leader.LeaderApplyActivity
import cn.valtetor.aikaishi.ui.crew.apply.pro.ProfessionalApplyActivity
import cn.valtetor.aikaishi.ui.crew.apply.tem.TemporaryApplyActivity
import cn.valtetor.aikaishi.ui.crew.apply.waiting.ApplyWaitingActivity
import cn.valtetor.aikaishi.ui.crew.belong.DirectorNotOwnerActivity
import cn.valtetor.aikaishi.ui.crew.joingroup.TemporaryJoinCircleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Leaders and actors apply for the roles of a crew; a director looks at another's role. */
class ApplyJobTest : CrewJobTest() {

    /** The extras RecruitListPresenter.applyFor puts (ACTOR_TYPE for a leader). */
    private fun applyExtras(q: RecruitDetail) = android.os.Bundle().apply {
        putString(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id)
        putString(IntentKey.CREW_ID, q.crew_id)
        // ACTOR_TYPE carries the requirement's type; the same bundle serves the leader,
        // professional and temporary apply screens.
        putInt(IntentKey.ACTOR_TYPE, q.type)
    }

    /** The waiting page the apply screens open; its 知道了 closes it. */
    private fun assertWaiting(from: Activity) {
        // An apply must both start the waiting page and finish the apply screen.
        val next = nextStarted()!!
        assertEquals(ApplyWaitingActivity::class.java.name, next.component!!.className)
        assertTrue(from.isFinishing)
        val waiting = Robolectric.buildActivity(ApplyWaitingActivity::class.java, next).setup().get()
        waiting.findViewById<View>(R.id.waiting_know_tv).performClick()
        assertTrue(waiting.isFinishing)
    }

    private fun leaderApplyScreen(appliedBefore: Boolean = false): Pair<RecruitDetail, LeaderApplyActivity> {
        val d = director("13800000001")
        val q = publish(crew(d), d, extras(5)).single()
        val l = leader("13800000002", "李组长")
        // With appliedBefore, the leader has already applied through the API, so the server
        // refuses the screen's own apply.
        if (appliedBefore) leaderApplies(l, q)
        loginAs(l)
        val a = start(LeaderApplyActivity::class.java) { putExtras(applyExtras(q)) }
        // Waits until the requirement's text 会骑马 is shown, so that the form has loaded before the
        // test touches it.
        awaitShown(a, "会骑马")
        return q to a
    }

    @Test
    fun leaderAppliesToLeadATeam() {
        val (q, a) = leaderApplyScreen()
        // The count field starts at 1; 3 is sent and must come back as people_num in the
        // director's list of leaders.
        assertEquals("1", a.findViewById<EditText>(R.id.leader_number_et).text.toString())
        a.findViewById<EditText>(R.id.leader_number_et).setText("3")
        a.findViewById<View>(R.id.leader_apply_tv).performClick()
        assertWaiting(a)
        // the director now finds the leader among the applications
        assertEquals(listOf(3), api.getCooperationLeaderList(q.actor_require_id, "0").blockingFirst().context.map { it.people_num })
    }

    @Test
    fun theLeaderApplicationChecksItsFieldsAndTheServerRefusesASecondOne() {
        val (_, a) = leaderApplyScreen(appliedBefore = true)
        // Sets one field to a bad value, taps apply, checks the toast and then restores the field,
        // so each check fails on that field alone.
        fun tries(field: Int, value: String, toast: String) {
            val before = a.findViewById<EditText>(field).text.toString()
            a.findViewById<EditText>(field).setText(value)
            Thread.sleep(1_050) // ButtonUtil takes one tap a second
            a.findViewById<View>(R.id.leader_apply_tv).performClick()
            assertEquals(toast, latestToast())
            a.findViewById<EditText>(field).setText(before)
        }
        tries(R.id.leader_number_et, "", "请输入人数")
        // A count above the requirement's total is refused.
        tries(R.id.leader_number_et, "6", "申请人数大于总人数")
        tries(R.id.leader_commission_rate_et, "", "请输入提成比例")
        // 100 is refused, so the rate must lie below 100.
        tries(R.id.leader_commission_rate_et, "100", "提成比在0~100之间")
        tries(R.id.leader_contacts_et, "", "请输入联系人")
        tries(R.id.leader_contact_way_et, "", "请输入联系人手机号")
        // A seven-digit number is refused as a phone number.
        tries(R.id.leader_contact_way_et, "1380000", "请输入正确手机号")
        Thread.sleep(1_050)
        // With every field valid, the request reaches the server, which refuses the leader's
        // second application; the screen stays open.
        a.findViewById<View>(R.id.leader_apply_tv).performClick()
        awaitEquals("您已申请过该招募") { latestToast() }
        assertFalse(a.isFinishing)
    }

    @Test
    fun memberAppliesForAProfessionalRole() {
        val d = director("13800000001")
        val q = publish(crew(d), d, role("二皇子")).single()
        loginAs(account("13800000003", "张三"))
        val a = start(ProfessionalApplyActivity::class.java) { putExtras(applyExtras(q)) }
        awaitShown(a, "二皇子")
        // The professional apply needs nothing beyond the tap on apply_tv once the role has shown.
        a.findViewById<View>(R.id.apply_tv).performClick()
        assertWaiting(a)
        assertEquals(listOf("用户0003"), api.getActorApplyListByStatus(q.actor_require_id, d.no, 0, 3).blockingFirst().context.map { it.nickname })
    }

    @Test
    fun actorJoinsTheLeadersCircleThenAppliesThroughHim() {
        val d = director("13800000001")
        val q = publish(crew(d), d, extras(5)).single()
        val l = leader("13800000002", "李组长")
        leaderApplies(l, q)
        agreeLeader(q, l, d)
        loginAs(account("13800000003", "张三"))

        // the row of a temporary actor opens the recruit circles with the requirement only
        var circles = start(TemporaryJoinCircleActivity::class.java) { putExtra(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id) }
        var list = circles.findViewById<RecyclerView>(R.id.rvList)
        // Row 0 of the circle list isn't a circle, so names and join buttons are read from row 1
        // on; the one circle listed belongs to the agreed leader.
        awaitEquals(listOf("招募圈0002")) { rows(list).drop(1).map { it.findViewById<android.widget.TextView>(R.id.tvName).text.toString() } }
        rows(list)[1].findViewById<View>(R.id.tvJoin).performClick()
        // tvJoin starts GroupJoinActivity, and joining there must go on to CircleHomeActivity.
        val join = Robolectric.buildActivity(GroupJoinActivity::class.java, nextStarted()).setup().get()
        join.findViewById<View>(R.id.tvJoinButton).performClick()
        assertEquals(CircleHomeActivity::class.java.name, nextStarted()!!.component!!.className)
        circles = start(TemporaryJoinCircleActivity::class.java) { putExtra(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id) }
        list = circles.findViewById(R.id.rvList)
        // Reopened after the join, the list again has two rows, and tapping join again only toasts
        // that the circle is already joined.
        assertTrue(waitFor { rows(list).size == 2 })
        rows(list)[1].findViewById<View>(R.id.tvJoin).performClick()
        assertEquals("已加入圈子", latestToast())

        // RecruitListFragment.temporaryApply adds the salaries
        val a = start(TemporaryApplyActivity::class.java) {
            putExtras(applyExtras(q)); putExtra(IntentKey.SALARY_LEADER, 50); putExtra(IntentKey.SALARY_TEMPORARY, 150)
        }
        val leaders = a.findViewById<RecyclerView>(R.id.leader_recycler_rv)
        // The agreed leader is the one offered; applying without choosing him is refused until the
        // select icon on row 0 is tapped.
        awaitEquals(listOf("用户0002")) { names(leaders, R.id.info_name) }
        a.findViewById<View>(R.id.apply_tv).performClick()
        assertEquals("请选择演员协拍", latestToast())
        rows(leaders)[0].findViewById<View>(R.id.select_iv).performClick()
        a.findViewById<View>(R.id.apply_tv).performClick()
        assertWaiting(a)
        // the leader finds the actor among those who applied through him
        assertEquals(listOf("用户0003"), api.getActorApplyListByStatus(q.actor_require_id, l.no, 0, 2).blockingFirst().context.map { it.nickname })
    }

    @Test
    fun anotherDirectorSeesTheRoleWithoutItsControls() {
        val d = director("13800000001")
        val c = crew(d)
        publish(c, d, extras(5))
        val other = director("13800000009")
        // the other director's view of the day list: not his requirement
        val q = api.newGetCrewScheduleList(c, other.no.toString(), null).blockingFirst().context[0].children[0]
        assertEquals(0, q.is_my)
        loginAs(other)
        val a = start(DirectorNotOwnerActivity::class.java) { putExtras(itemExtras(q)) }
        awaitShown(a, "会骑马")
        // The cancel control is gone, and the pay view is hidden but keeps its space.
        assertEquals(View.GONE, a.findViewById<View>(R.id.apply_cancle).visibility)
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.apply_mid_salary).visibility)
    }
}
