/*
 * Drives the director's publish flow under Robolectric: publishScreen follows the home screen's
 * tvNext into PublishNewbillActivity, requirement opens the requirement screen that a click on the
 * form started for result and hands its answer back, gathering fills the time and place, and
 * published sends the form and reads the home screen's last day page. The helpers must run in that
 * order, because each one takes the most recently started intent, popup or dialog. The tests check
 * the form's messages in the order the screens give them, and the totals worked out as count times
 * salary.
 */
package cn.valtetor.aikaishi.jobs.crews

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.crew.DatePageAdapter
import cn.valtetor.aikaishi.ui.publish.AddressActivity
import cn.valtetor.aikaishi.ui.publish.PublishNewbillActivity
import cn.valtetor.aikaishi.ui.publish.actor.ProActorReqActivity
import cn.valtetor.aikaishi.ui.publish.actor.TempActorReqActivity
import cn.valtetor.aikaishi.ui.publish.lianxi.ActorLianxiActivity
import cn.valtetor.aikaishi.ui.publish.lianxi.AddLianxiActorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Publishing a recruitment for the current crew. */
class PublishJobsTest : CrewsTest() {

    /**
     * Shorthands for activity scopes, including the fill blocks run on requirement screens: text
     * reads a TextView's text as a String, type replaces an EditText's text, and click fires a
     * view's click listener.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The publish screen as the home screen's 发布招募 button starts it for the director's current crew. */
    private fun publishScreen(phone: String): Pair<MainActivity, PublishNewbillActivity> {
        val main = home(phone)
        // Waits until the home screen has filled its toolbar title and shown tvNext, so that the
        // click below reaches a screen that has loaded the current crew.
        assertTrue(waitFor { main.text(R.id.indexToolBarTitle) != "" && main.findViewById<View>(R.id.tvNext).isShown })
        main.click(R.id.tvNext)
        // tvNext starts the publish screen for a result, so its intent is taken from the record of
        // started activities and built into a live screen by open.
        val (intent, _) = nextForResult()
        return main to open(intent, PublishNewbillActivity::class.java)
    }

    /** Opens the requirement screen the publish screen started, fills it and hands its result back. */
    private fun <T : Activity> requirement(publish: Activity, cls: Class<T>, fill: T.() -> Unit) {
        // Takes the intent from the caller's last click on the publish form, so this must run
        // right after that click and before anything else starts an activity.
        val (intent, _) = nextForResult()
        val screen = open(intent, cls)
        screen.fill()
        // Lets pending work on the requirement screen finish, so that its result is set before
        // deliver passes it to the publish screen.
        settle()
        deliver(publish, screen, intent)
    }

    /** Gathering tomorrow at 07:30 through the WheelWeekMain popup; the place as AddressActivity hands it back. */
    private fun gathering(publish: PublishNewbillActivity) {
        publish.click(R.id.llTime)
        // The time picker is a popup window, so its wheels are reached through the latest popup
        // that the application shadow recorded, not through the activity's views.
        val wheels = shadowOf(app).latestPopupWindow.contentView
        // Day index 1 with hour 7 and minute 30 gives tomorrow at 07:30, which the first test
        // reads back from tvTime.
        wheels.findViewById<NumberPicker>(R.id.wheel_week_day).value = 1
        wheels.findViewById<NumberPicker>(R.id.wheel_week_hour).value = 7
        wheels.findViewById<NumberPicker>(R.id.wheel_week_minute).value = 30
        wheels.findViewById<View>(R.id.tv_ensure).performClick()
        publish.click(R.id.llAddress)
        val (pick, _) = nextForResult()
        // The address row must start AddressActivity; its result is then fed to the publish screen
        // directly, under the result code that screen answers with.
        assertEquals(AddressActivity::class.java.name, pick.component!!.className)
        // AddressActivity lists places only from the map service's answers, which can't be had
        // here; its rows hand back "address" and "district" with result code 1105
        shadowOf(publish).receiveResult(pick, 1105, Intent().putExtra("address", "横店影视城").putExtra("district", "金华市东阳市"))
    }

    /** Publishes, hands the result back to the home screen and gives the texts of its last day page. */
    private fun published(main: MainActivity, publish: PublishNewbillActivity, days: Int = 1): List<String> {
        publish.click(R.id.publishBillTv)
        // The success toast appears only after the request answers, so the test polls for it
        // before it hands the publish screen's result to the home screen with the intent that
        // started it.
        assertTrue(waitFor { latestToast() == "发布招募成功" })
        deliver(main, publish, publish.intent)
        val pager = main.findViewById<ViewPager>(R.id.film_page)
        // Waits until the day pager holds exactly days pages; with days = 2, the page read is
        // index 1.
        assertTrue(waitFor { pager.adapter?.count == days })
        // Settles so that the last page's fragment has a view; getItem(days - 1).view is
        // dereferenced with !! and would throw otherwise.
        settle()
        return texts((pager.adapter as DatePageAdapter).getItem(days - 1).view!!)
    }

    /**
     * Clicks tvShrink on the requirement screen, then waits until the given label list has at
     * least one row before returning it.
     */
    private fun labels(screen: Activity, list: Int): RecyclerView {
        screen.click(R.id.tvShrink)
        val rv = screen.findViewById<RecyclerView>(list)
        assertTrue(waitFor { rv.adapter!!.itemCount > 0 })
        return rv
    }

    @Test
    fun aRecruitmentPublishedForTheCurrentCrewShowsOnItsDay() {
        // A crew with a salary of 200 gets a temporary actor requirement for 30 people, so the
        // form shows 30 × 200 = 6000 before the recruitment is published and found on its day
        // page.
        val no = director("13800000021")
        crew(no, "发布剧", salary = 200)
        val (main, publish) = publishScreen("13800000021")

        gathering(publish)
        assertEquals("${day(daysFromNow(1))} 07:30", publish.text(R.id.tvTime))
        // The place is shown as the returned district followed by the address: 金华市东阳市, then 横店影视城.
        assertEquals("金华市东阳市横店影视城", publish.text(R.id.etAddress))
        publish.type(R.id.etDetail, "南门")

        publish.click(R.id.actorReqAddActorTv)
        requirement(publish, TempActorReqActivity::class.java) {
            click(R.id.tempActorAgeTv)
            latestDialog().findViewById<View>(R.id.optionSpickerSave).performClick()
            type(R.id.tempActorNumEt, "30")
            type(R.id.tvRemarks, "古装群演")
            click(R.id.tempActorCommitTv)
        }
        assertEquals("共30人，总薪酬6000元", publish.text(R.id.tempActorSalaryAllTv))

        val page = published(main, publish)
        // The day page must carry the requirement's remarks and some text with the 07:30 gathering
        // time; on failure, the message prints the page's texts.
        assertTrue(page.toString(), "古装群演" in page && page.any { "07:30" in it })
    }

    @Test
    fun thePublishFormAsksForThePlaceTheTimeAndARequirement() {
        crew(director("13800000026"), "空剧")
        val (_, publish) = publishScreen("13800000026")
        // Each send clicks publish and reads the latest toast, so the assertions fix the order of
        // checks: detail address, then time, then at least one requirement.
        val send = { publish.click(R.id.publishBillTv); latestToast() }
        assertEquals("请填写详细集合地址", send())
        publish.type(R.id.etDetail, "横店南门")
        assertEquals("请选择集合时间", send())
        gathering(publish)
        assertEquals("您的招募信息尚未填写完整", send())
        // A new picker, with hour and minute turned to 0 and the day wheel left as it is, is
        // refused at tv_ensure with a toast, before any publish click.
        publish.click(R.id.llTime)
        val wheels = shadowOf(app).latestPopupWindow.contentView
        wheels.findViewById<NumberPicker>(R.id.wheel_week_hour).value = 0
        wheels.findViewById<NumberPicker>(R.id.wheel_week_minute).value = 0
        wheels.findViewById<View>(R.id.tv_ensure).performClick()
        assertEquals("集合时间不能早于当前时间", latestToast())
    }

    @Test
    fun aProfessionalRoleRequirementIsAddedWithLabelsOfItsSex() {
        crew(director("13800000022"), "特约剧")
        val (_, publish) = publishScreen("13800000022")
        publish.click(R.id.actorReqAddCharactorTv)
        requirement(publish, ProActorReqActivity::class.java) {
            // commit taps the button and reads the toast; each step below clears one check, so the
            // messages come in order: count, age, label, salary, shooting days.
            val commit = { click(R.id.proActorCommitTv); latestToast() }
            assertEquals("请输入角色人数", commit())
            type(R.id.proActorNumEt, "2")
            type(R.id.proActorNameEt, "李必")
            assertEquals("请选择年龄", commit())
            click(R.id.proActorAgeTv)
            latestDialog().findViewById<View>(R.id.optionSpickerSave).performClick()
            assertEquals("请至少选择一个标签", commit())
            val rv = labels(this, R.id.proActorLabelRv)
            // Before the sex is changed, the form shows 男 and its labels include 帅气 but not 可爱.
            assertTrue("男" == text(R.id.proActorSexTv) && "帅气" in texts(rv) && "可爱" !in texts(rv))
            click(R.id.proActorSexTv)
            // Turning the sex picker to its second option swaps the label list and the default
            // height, which the next lines wait for and check.
            turn(latestDialog(), 1)
            latestDialog().findViewById<View>(R.id.optionSpickerSave).performClick()
            assertTrue(waitFor { "可爱" in texts(rv) && "帅气" !in texts(rv) })
            assertEquals("162~172cm", text(R.id.proActorHeightTv))
            row(rv, 1).findViewById<View>(R.id.labelItemTv).performClick()
            assertEquals("请输入角色薪酬", commit())
            type(R.id.proActorSalaryEt, "800")
            assertEquals("请输入拍摄天数", commit())
            type(R.id.proActorShootDaysEt, "5")
            commit()
        }
        // The total is count times salary, 2 × 800 = 1600; the five shooting days don't enter it.
        assertEquals("共2人，总薪酬1600元", publish.text(R.id.proActorSalaryAllTv))
        assertEquals(listOf("李必", "2"), texts(row(publish.findViewById(R.id.actorReqCharacActorsRv), 0)))
    }

    @Test
    fun aTemporaryActorRequirementKeepsItsOwnChecks() {
        // The crew's salary of 150 is the per-person pay from which the temporary actor total is
        // worked out.
        crew(director("13800000023"), "群演剧", salary = 150)
        val (_, publish) = publishScreen("13800000023")
        publish.click(R.id.actorReqAddActorTv)
        requirement(publish, TempActorReqActivity::class.java) {
            val commit = { click(R.id.tempActorCommitTv); latestToast() }
            assertEquals("请选择年龄", commit())
            click(R.id.tempActorAgeTv)
            latestDialog().findViewById<View>(R.id.optionSpickerSave).performClick()
            assertEquals("25~30岁", text(R.id.tempActorAgeTv))
            assertEquals("请输入临时演员人数", commit())
            type(R.id.tempActorNumEt, "0")
            assertEquals("人数不能少于1个", commit())
            type(R.id.tempActorNumEt, "12")
            // Eleven characters are refused and ten are accepted, so the remarks may be at most
            // ten characters long.
            type(R.id.tvRemarks, "一二三四五六七八九十十")
            assertEquals("备注不能超过10个字", commit())
            type(R.id.tvRemarks, "一二三四五六七八九十")
            val rv = labels(this, R.id.tempActorLabelRv)
            assertTrue(texts(rv).toString(), "硬汉" in texts(rv))
            row(rv, 0).findViewById<View>(R.id.labelItemTv).performClick()
            commit()
        }
        // 12 × 150 = 1800: the count typed times the crew's salary.
        assertEquals("共12人，总薪酬1800元", publish.text(R.id.tempActorSalaryAllTv))
        // The row shows sex and age together; 男 is the sex the screen keeps when none was picked.
        assertEquals(listOf("男/25~30岁", "12"), texts(row(publish.findViewById(R.id.actorReqTempActorsRv), 0)))
    }

    @Test
    fun continuationActorsAreChosenFromTheCrewsFinishedOrders() {
        val no = director("13800000024")
        val crewId = crew(no, "连戏剧")
        // The continuation list offers only actors whose order in this crew is finished, so one is
        // prepared through the API first.
        val actor = actorWithFinishedOrder(crewId, no, "13800000025")
        val (main, publish) = publishScreen("13800000024")
        publish.click(R.id.actorReqAddlianxiTv)
        requirement(publish, AddLianxiActorActivity::class.java) {
            val rv = findViewById<RecyclerView>(R.id.rcRecycler)
            assertTrue(waitFor { rv.adapter!!.itemCount == 1 })
            assertTrue(texts(row(rv, 0)).toString(), "演员:赵演员" in texts(row(rv, 0)))
            // Tapping the row body opens the actor's page with a plain start, not for a result,
            // and passes the actor's number as USER_NO.
            row(rv, 0).performClick()
            val person = open(nextStarted()!!, ActorLianxiActivity::class.java)
            assertEquals(actor, person.intent.getIntExtra(IntentKey.USER_NO, 0))
            assertTrue(waitFor { person.text(R.id.tvRealName) == "赵演员" })
            assertEquals(listOf("角色:侍卫", "1"), listOf(person.text(R.id.tvRoleName), person.text(R.id.tvTimes)))
            // The select icon, not the row, marks the actor before tvBottomComplete returns the
            // choice.
            row(rv, 0).findViewById<View>(R.id.ivBaseSelect).performClick()
            click(R.id.tvBottomComplete)
        }
        // A continuation requirement totals only the people; no salary appears in the text.
        assertEquals("共1人", publish.text(R.id.lianxiActorSalaryAllTv))
        gathering(publish)
        // The pager is expected to hold two day pages here, and the second one is read.
        val page = published(main, publish, days = 2)
        assertTrue(page.toString(), "侍卫" in page && "连戏" in page)
    }

    /** An actor whose work order in this crew the director agreed, signed in and finished. */
    private fun actorWithFinishedOrder(crewId: String, director: Int, phone: String): Int {
        val (actor, order) = agreedOrder(crewId, director, phone, "赵演员", "侍卫")
        // The sign-in must come before the wrap-up confirmation; blockingFirst waits for each call
        // to answer.
        api.signIn(order, actor).blockingFirst()
        // The wrap-up must answer with status 200 for the order to count as finished.
        assertEquals("200", api.confirmWrapUp(1, order, director).blockingFirst().status)
        return actor
    }
}
