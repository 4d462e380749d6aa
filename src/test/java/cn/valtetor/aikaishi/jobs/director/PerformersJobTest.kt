/*
 * Sets up two extras hired through a leader in one crew and a professional taken on directly in a
 * second crew, opens the performers screen for both crews, and checks that choosing the leader in
 * the filter leaves only that leader's actors.
 */
package cn.valtetor.aikaishi.jobs.director

import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.order.PerformOrderActivity
import cn.valtetor.aikaishi.ui.cooperation.order.PerformOrderFragment
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The director looks through the performers of his crews (参演人员) and filters them by leader. */
class PerformersJobTest : CrewJobTest() {

    @Test
    fun directorFiltersThePerformersByTheirLeader() {
        val d = director("13800000001")
        val l = leader("13800000002", "李组长")
        val q = hired(d, l, account("13800000003", "张三"), account("13800000004", "李四"))
        val c2 = crew(d, "庆余年")
        takeOn(publish(c2, d, role("二皇子")).single(), d, account("13800000005", "赵五"))
        loginAs(d)
        // the drawer's 参演人员 puts the director's crews
        val a = start(PerformOrderActivity::class.java) {
            // The name and id lists are read by position: index 0 pairs the default crew name with
            // q's crew, and index 1 pairs 庆余年 with c2.
            putStringArrayListExtra(IntentKey.CREW_NAME, arrayListOf("长安十二时辰", "庆余年"))
            putStringArrayListExtra(IntentKey.CREW_ID, arrayListOf(q.crew_id, c2))
        }
        // the 签约 page: the actors taken on, not yet signed in
        val signed = a.supportFragmentManager.fragments.filterIsInstance<PerformOrderFragment>()[1]
            .view!!.findViewById<RecyclerView>(R.id.myCoopRv)
        // Index 1 is the second PerformOrderFragment, which lists all three actors by their
        // verified real names.
        awaitEquals(listOf("张三", "李四", "赵五")) { names(signed, R.id.tvAuditNickname) }

        a.findViewById<View>(R.id.toolBarRightTextMenu).performClick()
        // The filter is a popup window, so it is found through the application shadow.
        val filter = shadowOf(app).latestPopupWindow.contentView
        filter.findViewById<View>(R.id.lead).performClick()
        val leaders = filter.findViewById<RecyclerView>(R.id.firstList)
        awaitEquals(listOf("李组长")) { names(leaders, R.id.item_tx) }
        rows(leaders)[0].performClick()
        filter.findViewById<View>(R.id.confirm).performClick()
        // 赵五 drops out because he was taken on without a leader.
        awaitEquals(listOf("张三", "李四")) { names(signed, R.id.tvAuditNickname) }
    }
}
