/*
 * Drives the home screen and the film detail of a crew against the server, with no mocked
 * responses. Each test first builds its data through the CrewsTest helpers: `director` registers
 * and verifies an account, `crew` saves a crew, and `recruit` saves requirements on a chosen day.
 * It then opens the screen with `home` or `start`. Server answers arrive asynchronously, so every
 * check on loaded data sits inside `waitFor`. `settle` runs before any fragment view is read. The
 * two requirement fixtures differ in `type`, and that difference decides which screen a tapped row
 * opens.
 */
package cn.valtetor.aikaishi.jobs.crews

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.crew.DatePageAdapter
import cn.valtetor.aikaishi.ui.crew.FilmDetailActivity
import cn.valtetor.aikaishi.ui.crew.apply.tem.TemporaryApplyActivity
import cn.valtetor.aikaishi.ui.crew.joingroup.TemporaryJoinCircleActivity
import cn.valtetor.aikaishi.ui.crew.recruit.professional.DirectorRecruitProfessionalActivity
import cn.valtetor.aikaishi.ui.crew.recruit.tem.DirectorRecruitTemporaryActivity
import cn.valtetor.aikaishi.ui.main.message.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home screen of a director's current crew. */
class HomeJobsTest : CrewsTest() {

    /**
     * Requirement of type "1" with a grouping and no role name. Its page shows the grouping text,
     * and its row leads to the temporary-actor screens.
     */
    private val temp = """{"type":"1","people_num":"20","sex":"2","age":"20~30","grouping":"路人甲组"}"""
    /**
     * Requirement of type "2" with a role_name. Its page shows the role name, and its row leads to
     * the professional-actor screens.
     */
    private val pro = """{"type":"2","people_num":"1","sex":"0","age":"30~40","role_name":"李必","salary":"800"}"""

    private fun MainActivity.title() = findViewById<TextView>(R.id.indexToolBarTitle).text.toString()
    /**
     * The tests expect one page per day that has recruitments.
     */
    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.film_page)
    /** The texts of the day page at this position. */
    private fun MainActivity.page(i: Int) = texts((pager().adapter as DatePageAdapter).getItem(i).view!!)

    /**
     * Three recruitments on three different days give three pages. Today's recruitment is set at
     * 23:00, which is still today's date. Each tab shows the month-day part of the date:
     * "2022-12-01".substring(5) gives "12-01". Today's tab adds "今天" and the tab two days ahead
     * adds "后天". Yesterday's tab has no suffix.
     */
    @Test
    fun homeShowsTheCurrentCrewWithOnePagePerDayTodaySelected() {
        val no = director("13800000001")
        val crewId = crew(no, "长安十二时辰")
        recruit(crewId, daysFromNow(-1), temp)
        recruit(crewId, daysFromNow(0, 23), pro)
        recruit(crewId, daysFromNow(2), temp)

        val main = home("13800000001")
        assertTrue(waitFor { main.pager().adapter?.count == 3 })
        assertEquals("长安十二时辰", main.title())
        val tabs = main.findViewById<TabLayout>(R.id.film_tab)
        val md = listOf(-1, 0, 2).map { day(daysFromNow(it)).substring(5) }
        assertEquals(listOf(md[0], md[1] + "今天", md[2] + "后天"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // Index 1 is the middle of the three pages, which is today.
        assertEquals("today's page is shown", 1, main.pager().currentItem)
        // The page fragments must be created before `page()` reads `getItem(i).view!!`. Reading
        // them earlier would throw on the null view.
        settle()
        assertTrue(main.page(0).toString(), "路人甲组" in main.page(0))
        assertTrue(main.page(1).toString(), "李必" in main.page(1))
    }

    /**
     * The crew saved first is the one shown at launch. Turning the picker's wheel to position 1
     * selects the second crew. The test then waits for both the title and the pages to follow the
     * switch.
     */
    @Test
    fun theTitlePickerSwitchesTheCrew() {
        val no = director("13800000002")
        recruit(crew(no, "甲剧"), daysFromNow(1), temp)
        recruit(crew(no, "乙剧"), daysFromNow(1), pro)
        val main = home("13800000002")
        assertTrue(waitFor { main.title() == "甲剧" && main.pager().adapter?.count == 1 })

        main.findViewById<View>(R.id.indexToolbarTitleLayout).performClick()
        val picker = latestDialog()
        // `turn` sets only the first NumberPicker it finds, because `zip` stops at the shorter
        // list.
        turn(picker, 1)
        picker.findViewById<View>(R.id.optionSpickerSave).performClick()
        assertTrue(waitFor { main.title() == "乙剧" })
        assertTrue(waitFor { main.pager().adapter?.count == 1 && "李必" in main.page(0) })
    }

    /**
     * Both requirements fall on one day, so they share one page. Row 0 holds `temp` and row 1
     * holds `pro`, in the order they were passed to `recruit`. The screen a row opens depends on
     * the requirement's type.
     */
    @Test
    fun tappingARoleOpensTheDirectorsScreenForItsType() {
        val no = director("13800000003")
        recruit(crew(no, "丙剧"), daysFromNow(1), temp, pro)
        val main = home("13800000003")
        assertTrue(waitFor { main.pager().adapter?.count == 1 })
        settle()
        val list = (main.pager().adapter as DatePageAdapter).getItem(0).view!!.findViewById<RecyclerView>(R.id.recycler_fragment)

        row(list, 0).performClick()
        val tempScreen = nextStarted()!!
        assertEquals(DirectorRecruitTemporaryActivity::class.java.name, tempScreen.component!!.className)
        // The temporary screen receives the id of the tapped requirement.
        assertTrue(tempScreen.getStringExtra(IntentKey.ACTOR_REQUIRE_ID)!!.isNotEmpty())
        row(list, 1).performClick()
        assertEquals(DirectorRecruitProfessionalActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /** Other users meet a crew's day pages in its film detail (as a circle's crew opens it). */
    @Test
    fun aTemporaryActorTapsARoleToJoinItsCircleAndAppliesByRoleType() {
        // Here the viewer is an actor verified through checkIdCard, not the crew's director. The
        // test logs that user in, launches the app, and starts FilmDetailActivity directly with
        // the crew id.
        val crewId = crew(director("13800000005"), "丁剧")
        recruit(crewId, daysFromNow(1), temp, pro)
        register("13800000006")
        val actor = api.login("13800000006", "abc123", null, 1).blockingFirst().context.userNo
        api.checkIdCard("110101199001010006", "", "13800000006", "孙演员", null, null, actor).blockingFirst()
        savedLogin("13800000006")
        launch()
        val film = start(FilmDetailActivity::class.java) { putExtra(IntentKey.CREW_ID, crewId) }
        val pager = film.findViewById<ViewPager>(R.id.film_page)
        assertTrue(waitFor { pager.adapter?.count == 1 })
        settle()
        val list = (pager.adapter as DatePageAdapter).getItem(0).view!!.findViewById<RecyclerView>(R.id.recycler_fragment)

        // Tapping the whole row opens the circle screen, while the `tv_apply_for` button applies.
        // On the type "2" row, the app shows a toast instead of starting a screen.
        row(list, 0).performClick()
        assertEquals(TemporaryJoinCircleActivity::class.java.name, nextStarted()!!.component!!.className)
        row(list, 0).findViewById<View>(R.id.tv_apply_for).performClick()
        assertEquals(TemporaryApplyActivity::class.java.name, nextStarted()!!.component!!.className)
        row(list, 1).findViewById<View>(R.id.tv_apply_for).performClick()
        assertEquals("请认证专业演员或联系演员协拍推荐", latestToast())
    }

    /**
     * The name given to `director` appears in the drawer, next to the identity label that the test
     * expects.
     */
    @Test
    fun theDrawerShowsTheUserAndOpensTheMessageCentre() {
        director("13800000004", "王导")
        val main = home("13800000004")
        assertTrue(waitFor { main.findViewById<TextView>(R.id.indexLeftMenuUserName).text == "王导" })
        assertEquals("副导演", main.findViewById<TextView>(R.id.indexLeftMenuIdentityTv).text)

        main.findViewById<View>(R.id.messageCenter).performClick()
        val messages = open(nextStarted()!!, MessageActivity::class.java)
        val shown = texts(messages.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("消息", "结算通知", "合作动态")))
    }
}
