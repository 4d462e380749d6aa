/*
 * Checks the cooperation list and the crew day screen for each side: an applicant, the leader and
 * a hired actor. consociation starts the crew day with an info type and waits for its pager. roles
 * reads the first page's list from the fragment that the pager adapter holds. A full reload
 * replaces that list's adapter, so roles is called again after each reload instead of keeping an
 * old reference.
 */
package cn.valtetor.aikaishi.jobs.cooperation

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.MyCooperationActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationFreshAllModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationFreshModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationPagerAdapter
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.ActorApplyCancelActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.pro.LeadRecommendProfessionalActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.tem.LeadContinueActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.sign.ActorSignActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.state.UserStateAdapter
import cn.valtetor.aikaishi.ui.cooperation.consociation.state.UserStateFragment
import cn.valtetor.aikaishi.ui.publish.PubActorReqBean
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** My cooperation crews by state; a cooperation crew's days and my roles by state. */
class CooperationListTest : CoopTest() {

    private fun consociation(infoType: Int): ConsociationActivity {
        val screen = start(ConsociationActivity::class.java) {
            putExtra(IntentKey.CREW_ID, crewId)
            putExtra(IntentKey.INFO_TYPE, infoType)
        }
        assertTrue(waitFor { screen.findViewById<ViewPager>(R.id.vpConsociationPager).adapter != null })
        return screen
    }

    private fun roles(screen: ConsociationActivity): RecyclerView {
        val pages = screen.findViewById<ViewPager>(R.id.vpConsociationPager).adapter as ConsociationPagerAdapter
        // Page 0 is read through the adapter's getItem, so the fragment must already have its
        // view; view!! fails the test otherwise.
        return (pages.getItem(0) as UserStateFragment).view!!.findViewById(R.id.recycler_fragment)
    }

    @Test
    fun anActorSeesTheCrewWaitingForHimAndOpensIt() {
        crewWithLeader()
        applicant("13800000003")
        loginAs("13800000003")
        val screen = start(MyCooperationActivity::class.java)
        // The applicant's crew is expected on tab 0, and tab 1 is expected empty while the
        // application is not yet agreed.
        val tabs = (screen.findViewById<ViewPager>(R.id.myCoopVp).adapter as MyCooperationActivity.VpAdapter).fragmentList
        val waiting = row(tabs[0].view!!.findViewById(R.id.myCoopRv))
        assertTrue(texts(waiting).toString(), texts(waiting).contains("长安十二时辰"))
        assertEquals(0, tabs[1].view!!.findViewById<RecyclerView>(R.id.myCoopRv).adapter!!.itemCount)

        waiting.performClick()
        val next = nextScreen()!!
        assertEquals(ConsociationActivity::class.java.name, next.component!!.className)
        assertEquals(crewId, next.getStringExtra(IntentKey.CREW_ID))
        assertEquals(0, next.getIntExtra(IntentKey.INFO_TYPE, -1))
    }

    @Test
    fun aLeaderSeesTheCrewAndHisRolesOfTheDayAndOpensThem() {
        crewWithLeader()
        loginAs("13800000002")
        // The leader opens the day with info type 1 and is expected to see the bottom bar, which a
        // hired actor on the same info type sees as INVISIBLE.
        val screen = consociation(1)
        assertTrue(waitFor { shown(screen).contains("长安十二时辰") })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llConsociationBottom).visibility)
        val list = roles(screen)
        // The temporary role was published with sex 0 and shows as 群众演员 / 男, while the
        // professional row shows its role name.
        assertTrue(texts(row(list, 0)).contains("群众演员 / 男"))
        assertTrue(texts(row(list, 1)).contains("男一号"))

        row(list, 0).performClick()
        val recruiting = nextScreen()!!
        assertEquals(LeadContinueActivity::class.java.name, recruiting.component!!.className)
        // Each row carries its own role id: the temporary row opens recruiting with temp, and the
        // professional row opens the recommendation screen.
        assertEquals(temp, recruiting.getStringExtra(IntentKey.ACTOR_REQUIRE_ID))
        row(list, 1).performClick()
        assertEquals(LeadRecommendProfessionalActivity::class.java.name, nextScreen()!!.component!!.className)
    }

    @Test
    fun anActorsRoleOpensTheWithdrawalWhileWaitingAndTheSignInOnceHired() {
        crewWithLeader()
        applicant("13800000003")
        val hired = hired("13800000004")
        loginAs("13800000003")
        row(roles(consociation(0))).performClick()
        assertEquals(ActorApplyCancelActivity::class.java.name, nextScreen()!!.component!!.className)

        loginAs("13800000004")
        val screen = consociation(1)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.llConsociationBottom).visibility)
        row(roles(screen)).performClick()
        val sign = nextScreen()!!
        assertEquals(ActorSignActivity::class.java.name, sign.component!!.className)
        // The sign-in screen gets the work order that hired created, read back through orderOf.
        assertEquals(orderOf(hired), sign.getStringExtra(IntentKey.ORDER_ID))
    }

    @Test
    fun aLeadersDayStaysUsableAfterItsRolesAreReloaded() {
        crewWithLeader()
        loginAs("13800000002")
        val screen = consociation(1)
        assertEquals(2, (roles(screen).adapter as UserStateAdapter).getData().size)
        // a third role the same day, which the leader also leads
        publishToday("西安钟楼", PubActorReqBean(people_num = "3", sex = "1", age = "18-30", salary = "150", type = "1"))
        val third = api.newGetCrewScheduleList(crewId, "$director", null).blockingFirst().context
                .flatMap { it.children }.map { it.actor_require_id }.first { it != temp && it != pro }
        leaderAgreed(third)

        // the rows refreshed in place open the role of the row tapped
        EventBus.getDefault().post(ConsociationFreshModel(true))
        val rows = roles(screen).adapter as UserStateAdapter
        assertTrue(waitFor { rows.getData().size == 3 })
        row(roles(screen), 2).performClick()
        // Row 2 must open the role at index 2 of the refreshed data, so row clicks must read the
        // current data rather than the data first bound.
        assertEquals(rows.getData()[2].actor_require_id, nextScreen()!!.getStringExtra(IntentKey.ACTOR_REQUIRE_ID))

        // the whole list reloaded shows its pages, and select-all acts on the page shown
        EventBus.getDefault().post(ConsociationFreshAllModel(true))
        // A full reload replaces the adapter, so the test waits until roles finds a different
        // instance than the one kept in rows.
        assertTrue(waitFor { (roles(screen).adapter as UserStateAdapter) !== rows })
        assertEquals(3, (roles(screen).adapter as UserStateAdapter).getData().size)
        screen.findViewById<View>(R.id.ivConsociationSelectAll).performClick()
        // Select-all ticks the rows of the shown page, which enables the complete button.
        assertTrue(screen.findViewById<View>(R.id.tvConsociationComplete).isEnabled)
    }
}
