/*
 * Drives the director's screens for a professional role whose actors are already signed in through
 * the API: the home list and state tabs, refusing an actor's wrap-up request, finishing actors who
 * did not ask, with and without a continuation, and editing an order's continuation. Work orders
 * move by status as the asserts read them: 1 taken on, 2 signed in, 4 asked to finish, 3 finished.
 * orderOf finds an order by that status and fails unless exactly one order of the actor has it.
 */
package cn.valtetor.aikaishi.jobs.director

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.cooperation.CrewScheduleModel
import cn.valtetor.aikaishi.ui.cooperation.order.ActorNoApplyActivity
import cn.valtetor.aikaishi.ui.crew.DatePageAdapter
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.ui.crew.evendrama.DirectorEvenTheDramaActivity
import cn.valtetor.aikaishi.ui.crew.sign.pro.DirectorSignProfessionalActivity
import cn.valtetor.aikaishi.ui.crew.wrapup.pro.DirectorWrapUpProActivity
import cn.valtetor.aikaishi.ui.detail.director.signpro.state.StateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The director follows a professional role by state, finishes its actors' work, edits a continuation. */
class ProfessionalWrapUpJobTest : CrewJobTest() {

    /** A role of two taken on directly by the director (DirectorApplyActorFragment), both signed in. */
    private fun signedRole(d: Account, vararg actors: Account): RecruitDetail {
        // Each call makes a new crew, so the role is the only row of its day list.
        val q = publish(crew(d), d, role("二皇子", 2)).single()
        takeOn(q, d, *actors)
        // Signing in moves each order from status 1 to status 2.
        actors.forEach { signIn(q, it) }
        return q
    }

    @Test
    fun directorSeesTheRoleByStateAndRefusesTheWrapUpRequest() {
        val d = director("13800000001")
        val a3 = account("13800000003")
        val q = signedRole(d, a3, account("13800000004"))
        wrapUp(q, a3)
        // After the request, the order is found at status 4; its id is kept to check that it comes
        // back to status 2.
        val order = orderOf(q, a3, 4)
        // the director's home row of the role in progress opens the professional sign screen
        savedLogin(d.phone)
        launch()
        // The intent the launcher started carries the login into MainActivity, which is built by
        // hand because Robolectric does not start it.
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()!!).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.film_page)
        // One page means one gathering day, the next day that publish() set.
        waitFor { pager.adapter?.count == 1 }
        settle()
        val list = (pager.adapter as DatePageAdapter).getItem(0).view!!.findViewById<RecyclerView>(R.id.recycler_fragment)
        rows(list)[0].performClick()
        val next = nextStarted()!!
        assertEquals(DirectorSignProfessionalActivity::class.java.name, next.component!!.className)
        val a = Robolectric.buildActivity(DirectorSignProfessionalActivity::class.java, next).setup().get()
        awaitShown(a, "二皇子")
        // The second StateFragment holds the signed-in actors; only 用户0004 remains there, since
        // 用户0003 asked to finish.
        val signed = a.supportFragmentManager.fragments.filterIsInstance<StateFragment>()[1].view!!
        awaitEquals("用户0004") { signed.findViewById<TextView>(R.id.tvLeaderName).text.toString() }
        awaitEquals(View.VISIBLE) { a.findViewById<View>(R.id.sign_finish_ll).visibility }

        a.findViewById<View>(R.id.sign_finish_ll).performClick()
        val pro = Robolectric.buildActivity(DirectorWrapUpProActivity::class.java, nextStarted()!!).setup().get()
        assertEquals("用户0003", pro.findViewById<TextView>(R.id.tvWrapName).text.toString())
        assertEquals("出演:二皇子", pro.findViewById<TextView>(R.id.tvRoleName).text.toString())
        pro.findViewById<View>(R.id.tvWrapRefuse).performClick()
        awaitEquals("拒绝成功") { latestToast() }
        // the actor's order is back among the signed-in ones
        assertEquals(order, orderOf(q, a3, 2))
    }

    @Test
    fun directorFinishesWorkOfActorsWhoDidNotAsk() {
        val d = director("13800000001")
        val q = signedRole(d, account("13800000003", "张三"), account("13800000004", "李四"))
        loginAs(d)
        // the performers in progress, as PerformOrderFragment loads them
        val rows = api.getCrewCooperation("2", q.crew_id, null, null, null, null, d.no.toString()).blockingFirst()
            .context.flatMap { it.children }
        // The flattened rows go in as a parcelable ArrayList under LEAD_APPLY_LIST.
        val a = start(ActorNoApplyActivity::class.java) { putParcelableArrayListExtra(IntentKey.LEAD_APPLY_LIST, ArrayList<CrewScheduleModel>(rows)) }
        val list = a.findViewById<RecyclerView>(R.id.rlvActor)
        assertEquals(listOf("张三", "李四"), names(list, R.id.tvAuditNickname))

        // one actor finishes with a continuation the next day at another place
        rows(list)[0].findViewById<View>(R.id.stopWork).performClick()
        // stopWork starts the wrap-up screen for a result; the screen is built from that intent so
        // its answer can be fed back.
        val forResult = shadowOf(a).nextStartedActivityForResult
        val pro = Robolectric.buildActivity(DirectorWrapUpProActivity::class.java, forResult.intent).setup().get()
        // The continuation is switched on before the place is typed.
        pro.findViewById<View>(R.id.ivIsContinue).performClick()
        pro.findViewById<EditText>(R.id.etGatherSpace).setText("横店影视城")
        pro.findViewById<View>(R.id.tvWrapSure).performClick()
        awaitEquals("确认成功") { latestToast() }
        assertEquals(Activity.RESULT_OK, shadowOf(pro).resultCode)
        // Delivering RESULT_OK back to the list screen is what removes the finished actor's row.
        shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(pro).resultIntent)
        assertEquals(listOf("李四"), names(list, R.id.tvAuditNickname))

        // the other is selected and finished without continuation
        rows(list)[0].findViewById<View>(R.id.ivBaseSelect).performClick()
        a.findViewById<View>(R.id.tvStopWork).performClick()
        // Each click looks up the latest dialog anew, so the two clicks may land on different
        // dialogs.
        clickInDialog(R.id.tvPositive)
        clickInDialog(R.id.tvNegative)
        awaitEquals("收工申请成功") { latestToast() }
        // Both orders end at status 3, one through each path.
        assertEquals(2, api.getActorListByStatus(q.actor_require_id, d.no, 3).blockingFirst().context.size)
    }

    @Test
    fun directorEditsTheContinuationOfAnOrder() {
        val d = director("13800000001")
        val a3 = account("13800000003")
        val q = signedRole(d, a3)
        loginAs(d)
        // StateFragment's 修改 puts the order of the screen
        val a = start(DirectorEvenTheDramaActivity::class.java) { putExtra(IntentKey.ORDER_ID, orderOf(q, a3, 2)) }
        a.findViewById<EditText>(R.id.etEvenSpace).setText("横店影视城")
        a.findViewById<View>(R.id.tvComplete).performClick()
        // waitFor returns whether the condition came true, so the assert fails if the screen never
        // finishes.
        assertTrue(waitFor { a.isFinishing })

        // The service does not know this order id, so the screen stays open and shows the
        // service's message with the id.
        val wrong = start(DirectorEvenTheDramaActivity::class.java) { putExtra(IntentKey.ORDER_ID, "999") }
        wrong.findViewById<View>(R.id.tvComplete).performClick()
        awaitEquals("工单不存在: 999") { latestToast() }

        // a second gallery pick adds to the images of the first
        for (name in listOf("a.png", "b.png")) {
            wrong.findViewById<View>(R.id.llEvenImage).performClick()
            // Each tap asks for a gallery result, and a file URI from the app's files directory is
            // handed back as its data.
            val gallery = shadowOf(wrong).nextStartedActivityForResult!!.intent
            shadowOf(wrong).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(app.filesDir, name))))
        }
        assertEquals(2, wrong.findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount)
    }
}
