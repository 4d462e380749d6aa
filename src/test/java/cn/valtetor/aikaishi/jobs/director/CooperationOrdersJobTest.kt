/*
 * Tests the cooperation screen a director opens with his crews' names and ids as two parallel
 * lists. Its LeaderCooperationFragments are taken in order as the waiting, accepted and refused
 * lists, which are polled with awaitEquals until the expected rows appear. Agreeing or refusing a
 * leader removes him from the waiting list, and the filter popup narrows the lists by crew, day
 * and role.
 */
package cn.valtetor.aikaishi.jobs.director

import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.leader.LeaderCooperationActivity
import cn.valtetor.aikaishi.ui.cooperation.leader.LeaderCooperationFragment
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The director answers the leaders' applications in 协拍合作订单 and filters them by crew. */
class CooperationOrdersJobTest : CrewJobTest() {

    @Test
    fun directorAgreesAndRefusesLeadersThenFiltersByCrew() {
        val d = director("13800000001")
        val (c1, c2) = listOf(crew(d, "长安十二时辰"), crew(d, "庆余年"))
        val l1 = leader("13800000002", "李组长")
        val l2 = leader("13800000003", "王组长")
        leaderApplies(l1, publish(c1, d, extras(5)).single())
        leaderApplies(l2, publish(c2, d, extras(5)).single())
        loginAs(d)
        // the drawer's 协拍合作订单 puts the director's crews
        val a = start(LeaderCooperationActivity::class.java) {
            // Names and ids must stay in the same order, since index i of one list belongs with
            // index i of the other.
            putStringArrayListExtra(IntentKey.CREW_NAME, arrayListOf("长安十二时辰", "庆余年"))
            putStringArrayListExtra(IntentKey.CREW_ID, arrayListOf(c1, c2))
        }
        // The destructuring depends on the fragment manager returning the three tabs in this
        // order.
        val (waiting, accepted, refused) = a.supportFragmentManager.fragments.filterIsInstance<LeaderCooperationFragment>()
            .map { it.view!!.findViewById<RecyclerView>(R.id.myCoopRv) }
        awaitEquals(listOf("李组长", "王组长")) { names(waiting, R.id.tvAuditNickname) }

        // Agreeing the first waiting row, 李组长, leaves only 王组长, who is refused next.
        rows(waiting)[0].findViewById<View>(R.id.tvAgreeWith).performClick()
        awaitEquals("已同意") { latestToast() }
        awaitEquals(listOf("王组长")) { names(waiting, R.id.tvAuditNickname) }
        rows(waiting)[0].findViewById<View>(R.id.tvRefuseWith).performClick()
        awaitEquals("已拒绝") { latestToast() }
        awaitEquals(emptyList<String>()) { names(waiting, R.id.tvAuditNickname) }

        // 筛选: the second crew only
        a.findViewById<View>(R.id.toolBarRightTextMenu).performClick()
        val filter = shadowOf(app).latestPopupWindow.contentView
        // Row 1 of the first list is the second crew, 庆余年. With it chosen, the accepted list is
        // empty because 李组长 belongs to the first crew, and the refused list holds 王组长.
        rows(filter.findViewById(R.id.firstList))[1].performClick()
        filter.findViewById<View>(R.id.confirm).performClick()
        awaitEquals(emptyList<String>() to listOf("王组长")) {
            names(accepted, R.id.tvAuditNickname) to names(refused, R.id.tvAuditNickname)
        }
    }

    @Test
    fun aRolePickedAfterTheCrewFilterLeavesFewerDaysIsTaken() {
        val d = director("13800000001")
        val (c1, c2) = listOf(crew(d, "长安十二时辰"), crew(d, "庆余年"))
        leaderApplies(leader("13800000002", "李组长"), publish(c1, d, extras(5)).single())
        // Only the second crew's requirement spans two days, so it alone has a day row 1.
        leaderApplies(leader("13800000003", "王组长"), publish(c2, d, extras(5), days = 2).single())
        loginAs(d)
        val a = start(LeaderCooperationActivity::class.java) {
            putStringArrayListExtra(IntentKey.CREW_NAME, arrayListOf("长安十二时辰", "庆余年"))
            putStringArrayListExtra(IntentKey.CREW_ID, arrayListOf(c1, c2))
        }
        val waiting = a.supportFragmentManager.fragments.filterIsInstance<LeaderCooperationFragment>()[0]
            .view!!.findViewById<RecyclerView>(R.id.myCoopRv)
        awaitEquals(listOf("李组长", "王组长")) { names(waiting, R.id.tvAuditNickname) }

        a.findViewById<View>(R.id.toolBarRightTextMenu).performClick()
        val filter = shadowOf(app).latestPopupWindow.contentView
        val (first, second) = listOf(R.id.firstList, R.id.secondList).map { filter.findViewById<RecyclerView>(it) }
        // the second day's role, then the first crew, which gathers on the first day only
        filter.findViewById<View>(R.id.role).performClick()
        rows(first)[1].performClick()
        rows(second)[0].performClick()
        filter.findViewById<View>(R.id.play).performClick()
        rows(first)[0].performClick()
        // After the crew is switched, the role is picked again from day row 0, the first crew's
        // only day; confirming then leaves 李组长 alone in the waiting list.
        filter.findViewById<View>(R.id.role).performClick()
        rows(first)[0].performClick()
        rows(second)[0].performClick()
        filter.findViewById<View>(R.id.confirm).performClick()
        awaitEquals(listOf("李组长")) { names(waiting, R.id.tvAuditNickname) }
    }
}
