/*
 * Walks a hired temporary actor and the leader through a work order: the sign-in code, the wrap-up
 * request, settlement with a subsidy for one role or from the crew day, and the completion screen.
 * working moves the actor through sign-in by API and, when asked, through wrap-up and the
 * director's confirmation. selectOnPage then opens the leader's order on a state page with that
 * actor ticked. subsidy and returnResult carry results from screen to screen by hand, and each
 * outcome is read back through the API.
 */
package cn.valtetor.aikaishi.jobs.cooperation

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.ActorStatePagerAdapter
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationPagerAdapter
import cn.valtetor.aikaishi.ui.cooperation.consociation.complete.CompleteActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.knockoff.LeaderKnockOffActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.LeaderSettleMultipleActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.single.LeaderSettleSingleActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.sign.ActorSignActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.state.UserStateFragment
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.actor.LeaderSubsidyActorActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.extra.LeaderSubsidyExplainActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.professional.LeaderSubsidyProfessionalActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.temporary.LeaderSubsidyTemporaryActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.underway.LeaderUnderwayActivity
import cn.valtetor.aikaishi.ui.qccode.QcCheckActivity
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Sign-in state of a hired actor; a leader's work order: wrap-up; settlement with
 * subsidies, for one role or several; cooperation complete.
 */
class WorkOrdersTest : CoopTest() {

    /**
     * Reads a TextView's current text at once, without waiting.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A hired actor, signed in; done: the director confirmed the wrap-up too. */
    private fun working(done: Boolean): Pair<Int, String> {
        val actor = hired("13800000003")
        val order = orderOf(actor)
        // The actor signs in for his own order, after which the tests expect him on state page 1
        // of the leader's order.
        api.signIn(order, actor).blockingFirst()
        if (done) {
            api.wrapUp(order).blockingFirst()
            // The director confirms with 0, after which the actor is expected on page 2 for
            // settlement.
            api.confirmWrapUp(0, order, director).blockingFirst()
        }
        return actor to order
    }

    /** The leader's work order of the temporary role, on the page of a state, with the first actor selected. */
    private fun selectOnPage(page: Int): LeaderUnderwayActivity {
        loginAs("13800000002")
        val screen = start(LeaderUnderwayActivity::class.java) {
            putExtra(IntentKey.ROLE_TYPE, 1)
            putExtra(IntentKey.ACTOR_REQUIRE_ID, temp)
        }
        val pager = screen.findViewById<ViewPager>(R.id.vpStatePager)
        assertTrue(waitFor { pager.adapter != null })
        // The page is set and settle is run before reading, so that page's fragment has its view.
        pager.currentItem = page
        settle()
        val actors = (pager.adapter as ActorStatePagerAdapter).getItem(page).view!!.findViewById<RecyclerView>(R.id.rvList)
        assertTrue(texts(row(actors)).contains("用户0003"))
        // Ticking the first actor gives the next-step button an actor to act on.
        row(actors).findViewById<View>(R.id.ivBaseSelect).performClick()
        return screen
    }

    /** Types a subsidy on the explanation screen the subsidy list opened, and returns it to the list. */
    private fun subsidy(list: Activity, amount: String, why: String) {
        row(list.findViewById(R.id.rvSubsidyList)).performClick()
        val toExplain = nextScreen()!!
        assertEquals(LeaderSubsidyExplainActivity::class.java.name, toExplain.component!!.className)
        val explain = open(toExplain)
        explain.findViewById<View>(R.id.tvExtraSave).performClick()
        // Saving with no amount is refused with a toast, so the empty case is checked before the
        // real values go in.
        assertEquals("请输入补助金额", latestToast())
        explain.findViewById<EditText>(R.id.etExtraSalarySubsidy).setText(amount)
        explain.findViewById<EditText>(R.id.etExtraSalarySubsidyExplain).setText(why)
        explain.findViewById<View>(R.id.tvExtraSave).performClick()
        // returnResult asserts that the explanation screen has finished, so the second save must
        // finish it.
        returnResult(list, toExplain, explain)
    }

    /**
     * Reads the first settlement entry of the temporary role for the order, with the leader's
     * number passed as a string.
     */
    private fun settled(order: String) = api.getActorSettlementList(temp, "$leader", order).blockingFirst().context[0]

    @Test
    fun aHiredActorSeesHimselfWaitingToSignInAndOpensTheSignInCode() {
        crewWithLeader()
        val actor = hired("13800000003")
        val order = orderOf(actor)
        loginAs("13800000003")
        val screen = start(ActorSignActivity::class.java) {
            putExtra(IntentKey.ACTOR_REQUIRE_ID, temp)
            putExtra(IntentKey.ORDER_ID, order)
        }
        // The sign-in screen shows the actor, his leader's account nickname and the 签到 action.
        assertTrue(waitFor { shown(screen).containsAll(listOf("用户0003", "演员协拍: 用户0002", "签到")) })

        screen.findViewById<View>(R.id.tvSign).performClick()
        val code = nextScreen()!!
        val check = open(code) as QcCheckActivity
        assertEquals("签到码", text(check, R.id.toolbar_title_tv))
        // The code page is checked by its title and by the URL it was opened with, which joins the
        // actor number and the order id to the configured base.
        assertEquals(C.BASE_URL + C.QC_CODE_URL + actor + "&order_id=" + order, check.url)
    }

    @Test
    fun aLeaderAsksToWrapUpForHisSignedInActor() {
        crewWithLeader()
        val (actor, _) = working(false)
        // The signed-in actor is expected on page 1, where the next step reads 申请收工.
        val screen = selectOnPage(1)
        assertEquals("申请收工", text(screen, R.id.tvStateNext))
        screen.findViewById<View>(R.id.tvStateNext).performClick()
        val knockOff = open(nextScreen())
        assertTrue(knockOff is LeaderKnockOffActivity)
        // tvSign reads 1 for the single signed-in actor who was ticked.
        assertEquals("1", text(knockOff, R.id.tvSign))

        knockOff.findViewById<View>(R.id.tvCompleteButton).performClick()
        // The screen stays open until the server answers, then finishes after the success toast.
        assertFalse(knockOff.isFinishing) // it waits for the answer
        assertTrue(waitFor { latestToast() == "申请成功" })
        assertTrue(knockOff.isFinishing)
        // The actor now appears in the leader's status-4 list for the role.
        assertEquals(listOf(actor), api.getActorListByStatus(temp, leader, 4).blockingFirst().context.map { it.user_no })
    }

    @Test
    fun aLeaderAsksForSettlementWithASubsidyAndItsExplanation() {
        crewWithLeader()
        val (_, order) = working(true)
        // After the director's confirmation the actor is expected on page 2, whose next step opens
        // the single-role settlement.
        val underway = selectOnPage(2)
        underway.findViewById<View>(R.id.tvStateNext).performClick()
        val settle = open(nextScreen())
        assertTrue(settle is LeaderSettleSingleActivity)
        // The salary shows the temporary role's 150 as a decimal.
        assertTrue(waitFor { text(settle, R.id.tvSettleSalary) == "¥150.0" })

        settle.findViewById<View>(R.id.rlSettleRoot).performClick()
        val toSubsidy = nextScreen()!!
        val list = open(toSubsidy)
        assertTrue(list is LeaderSubsidyTemporaryActivity)
        subsidy(list, "20", "夜戏加班")
        // Example: the role's 150 plus the subsidy of 20 gives the total 170.
        assertEquals("共计: ¥170", text(list, R.id.tvSubsidySalary))
        // Going back finishes the list, which returnResult requires before handing its result to
        // the settle screen.
        list.onBackPressed()
        returnResult(settle, toSubsidy, list)
        assertEquals("(含 20 补贴)", text(settle, R.id.tvSettleBottomExtra))

        settle.findViewById<View>(R.id.tvSettleBottomComplete).performClick()
        assertTrue(waitFor { settle.isFinishing })
        assertEquals("提交成功", latestToast())
        assertEquals(20, settled(order).subsidy_salary)
        // The amount and explanation typed on the explanation screen reach the server through the
        // settle screen's submit.
        assertEquals("夜戏加班", settled(order).subsidy_salary_explain)
    }

    /** Nothing starts the professional role's subsidy screen yet; it gets what the settle screen hands the temporary one. */
    @Test
    fun aProfessionalsSubsidyIsAddedToHisSalaryOnce() {
        crewWithLeader()
        val actor = hired("13800000003", pro)
        loginAs("13800000002")
        val screen = start(LeaderSubsidyProfessionalActivity::class.java) {
            // The extras are filled from the API: the hired actors of the role under the leader,
            // the role's requirement info and its id.
            putParcelableArrayListExtra(IntentKey.LEAD_APPLY_LIST, api.getActorListByStatus(pro, leader, 1).blockingFirst().context)
            putExtra(IntentKey.ACTOR_REQUIRE_INFO, api.getActorRequireInfo(pro).blockingFirst().context)
            putExtra(IntentKey.ACTOR_REQUIRE_ID, pro)
        }
        // Before any subsidy, the total is the role's ¥800.
        assertEquals("共计: ¥800", text(screen, R.id.tvSubsidyAllSalary))

        // EXTRA_EXPLAIN passes the actor's 800 salary to the explanation screen, which is opened
        // directly rather than from a row.
        val explain = open(Intent(app, LeaderSubsidyExplainActivity::class.java)
                .putExtra(IntentKey.ACTOR_REQUIRE_ID, pro).putExtra(IntentKey.ORDER_ID, orderOf(actor, pro))
                .putExtra(IntentKey.USER_NO, actor).putExtra(IntentKey.EXTRA_EXPLAIN, 800))
        explain.findViewById<EditText>(R.id.etExtraSalarySubsidy).setText("100")
        explain.findViewById<View>(R.id.tvExtraSave).performClick()
        // The result is delivered with request code 0. Example: 800 plus the subsidy of 100 gives
        // ¥900, where adding the subsidy twice would give 1000.
        shadowOf(screen).callOnActivityResult(0, shadowOf(explain).resultCode, shadowOf(explain).resultIntent)
        assertEquals("共计: ¥900", text(screen, R.id.tvSubsidyAllSalary))
    }

    @Test
    fun aLeaderAsksForSettlementOfTheRolesHeTicksOnTheCrewDay() {
        crewWithLeader()
        val (_, order) = working(true)
        loginAs("13800000002")
        val day = start(ConsociationActivity::class.java) {
            putExtra(IntentKey.CREW_ID, crewId)
            putExtra(IntentKey.INFO_TYPE, 1)
        }
        assertTrue(waitFor { day.findViewById<ViewPager>(R.id.vpConsociationPager).adapter != null })
        val page = (day.findViewById<ViewPager>(R.id.vpConsociationPager).adapter as ConsociationPagerAdapter).getItem(0)
        // Ticking the check box of the first role row enables the complete button, which opens
        // settlement for the ticked roles.
        row((page as UserStateFragment).view!!.findViewById(R.id.recycler_fragment)).findViewById<View>(R.id.ivCheck).performClick()
        assertTrue(day.findViewById<View>(R.id.tvConsociationComplete).isEnabled)
        day.findViewById<View>(R.id.tvConsociationComplete).performClick()
        val settle = open(nextScreen())
        // From the crew day, settlement opens the multiple-role screen even with one role ticked.
        assertTrue(settle is LeaderSettleMultipleActivity)

        row(settle.findViewById(R.id.rvSettleList)).performClick()
        val toSubsidy = nextScreen()!!
        val list = open(toSubsidy)
        assertTrue(list is LeaderSubsidyActorActivity)
        subsidy(list, "30", "自备服装")
        // Example: 150 plus 30 gives 180.
        assertEquals("共计: ¥180", text(list, R.id.tvSubsidySalary))
        list.onBackPressed()
        returnResult(settle, toSubsidy, list)
        assertEquals("(含 30 补贴)", text(settle, R.id.tvSettleBottomExtra))

        settle.findViewById<View>(R.id.tvSettleBottomComplete).performClick()
        // This path answers with 申请成功, where the single-role screen answers 提交成功.
        assertTrue(waitFor { latestToast() == "申请成功" })
        assertEquals("自备服装", settled(order).subsidy_salary_explain)
    }

    @Test
    fun aCompletedCooperationLeadsBackToTheCrewDay() {
        crewWithLeader()
        loginAs("13800000002")
        val screen = start(CompleteActivity::class.java) { putExtra(IntentKey.ACTOR_REQUIRE_ID, temp) }
        assertTrue(waitFor { shown(screen).contains("临时演员") })
        screen.findViewById<View>(R.id.tvCompleteButton).performClick()
        val back = nextScreen()!!
        assertEquals(ConsociationActivity::class.java.name, back.component!!.className)
        // back to the crew day the role was opened from, which holds the crew id this screen has not
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Masking with the two flags checks that both are set, whatever other flags the Intent
        // carries.
        assertEquals(flags, back.flags and flags)
    }

    @Test
    fun aLeaderViewsTheScriptImagesOfAProfessionalRole() {
        crewWithLeader()
        loginAs("13800000002")
        val screen = start(LeaderUnderwayActivity::class.java) {
            // ROLE_TYPE 0 goes with the professional role here, where selectOnPage passes 1 with
            // the temporary role.
            putExtra(IntentKey.ROLE_TYPE, 0)
            putExtra(IntentKey.ACTOR_REQUIRE_ID, pro)
        }
        // The script button is awaited until visible, since the role loads asynchronously.
        assertTrue(waitFor { screen.findViewById<View>(R.id.apply_check).visibility == View.VISIBLE })
        screen.findViewById<View>(R.id.apply_check).performClick()
        val viewer = nextScreen()!!
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        // The two names come from the character_script "s1.png,s2.png" published in
        // crewWithLeader, split on the comma and kept in order.
        assertEquals(listOf("s1.png", "s2.png"), viewer.getStringArrayListExtra(IntentKey.CREW_IMAGE))
    }
}
