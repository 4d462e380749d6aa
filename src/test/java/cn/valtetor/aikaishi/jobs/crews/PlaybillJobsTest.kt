/*
 * Works through a director's crews from start to finish: creating one through the two-step form,
 * checking each form's field order, setting a crew current, wrapping and deleting crews, history,
 * the detail and edit screens, the download code, and the usage images. Crews come from `crew`
 * through the API or from the real screens. Test screens are opened with `open(nextStarted()!!,
 * …)` or `start`. Child screens started for a result go through `pick`, which returns their result
 * to the caller the way Android would. Crew lists are read from adapter data. Each test uses its
 * own phone number, so its data stays separate on the server.
 */
package cn.valtetor.aikaishi.jobs.crews

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.myplaybill.AddBillSalaryActivity
import cn.valtetor.aikaishi.ui.myplaybill.AddBillThemeActivity
import cn.valtetor.aikaishi.ui.myplaybill.AddPlayBillActivity
import cn.valtetor.aikaishi.ui.myplaybill.MyBillActivity
import cn.valtetor.aikaishi.ui.myplaybill.current.CurrentBillActivity
import cn.valtetor.aikaishi.ui.myplaybill.current.active.CurrentBillAdapter
import cn.valtetor.aikaishi.ui.myplaybill.location.LocationActivity
import cn.valtetor.aikaishi.ui.playbill.type.BillTypeActivity
import com.yanzhenjie.album.ui.AlbumActivity
import android.content.ClipboardManager
import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.ui.crew.CrewDetail
import cn.valtetor.aikaishi.ui.crew.DatePageAdapter
import cn.valtetor.aikaishi.ui.crew.FilmDetailActivity
import cn.valtetor.aikaishi.ui.myplaybill.edit.BalanceActivity
import cn.valtetor.aikaishi.ui.myplaybill.edit.BillEditActivity
import cn.valtetor.aikaishi.ui.qccode.GetCodeActivity
import cn.valtetor.aikaishi.ui.user.picture.ImageUserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URLEncoder

/** A director's crews. */
class PlaybillJobsTest : CrewsTest() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Replaces the EditText's content. It does not simulate keystrokes.
     */
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Opens a screen the caller started for a result, lets [use] work it, and hands its result back. */
    private fun <T : Activity> pick(caller: Activity, cls: Class<T>, use: T.() -> Unit) {
        // The request code is dropped. `deliver` hands back the original intent, and that intent
        // carries what the caller needs.
        val (intent, _) = nextForResult()
        val screen = open(intent, cls)
        screen.use()
        // Lets the screen finish its work before handing back the result. `deliver` asserts that
        // the screen is already finishing.
        settle()
        deliver(caller, screen, intent)
    }

    /**
     * Reads the adapter's data, not its views, so checking the list needs no layout pass.
     */
    private fun myCrews(list: CurrentBillActivity): List<IndexBill> {
        val rv = list.findViewById<RecyclerView>(R.id.rvList)
        return (rv.adapter as CurrentBillAdapter).getData()
    }

    /**
     * Covers the whole creation path. Home's myBill opens the crews list. From there, `tvNext` and
     * the dialog's positive button open the first form. The first form's `bottomGreenTv` opens the
     * salary form. Saving the salary form shows a success toast and reopens the crews list. In
     * that list, the new crew is the only one and is the current one.
     */
    @Test
    fun aCrewMadeInTwoStepsShowsInMyCrews() {
        val no = director("13800000011")
        val main = home("13800000011")
        // Home attaches this listener only after loading, so an earlier click would do nothing.
        assertTrue(waitFor { main.findViewById<View>(R.id.myBill).hasOnClickListeners() })
        main.click(R.id.myBill)
        val crews = open(nextStarted()!!, CurrentBillActivity::class.java)
        crews.click(R.id.tvNext)
        latestDialog().findViewById<View>(R.id.tvPositive).performClick()
        val add = open(nextStarted()!!, AddPlayBillActivity::class.java)

        // Writes a small file into the app cache to serve as the chosen poster.
        val poster = File(app.cacheDir, "poster.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        add.click(R.id.llSelectPost)
        val album = open(nextStarted()!!, AlbumActivity::class.java)
        // The album screen itself started a child for a result. The test answers that child
        // directly with RESULT_OK and the file's Uri.
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(poster)))
        add.type(R.id.billAddName, "长安十二时辰")
        add.click(R.id.billAddTheme)
        // The theme at row 2 is the one that later reads "古装".
        pick(add, AddBillThemeActivity::class.java) {
            row(findViewById(R.id.addBillThemeRv), 2).findViewById<View>(R.id.labelItemTv).performClick()
            click(R.id.bottomGreenTv)
        }
        add.click(R.id.billAddType)
        // The type at row 1 is the one that ends up stored as crew_type 2.
        pick(add, BillTypeActivity::class.java) {
            row(findViewById(R.id.bill_type_recycler), 1).performClick()
            click(R.id.bill_type_save)
        }
        add.type(R.id.billAddDirectorName, "曹盾")
        add.click(R.id.billAddStartTime)
        // Saves the date wheels at their default positions.
        latestDialog().findViewById<View>(R.id.optionSpickerSave).performClick()
        add.type(R.id.biAddShootTime, "90")
        add.click(R.id.biAddShootAddress)
        var city = ""
        // The city is read from row 6's first text before the tap, so the test knows what the form
        // should then show.
        pick(add, LocationActivity::class.java) { row(findViewById(R.id.rvRecycler), 6).apply { city = texts(this)[0] }.performClick() }
        assertEquals(city, add.text(R.id.shootAddress))
        add.click(R.id.bottomGreenTv)

        val salary = open(nextStarted()!!, AddBillSalaryActivity::class.java)
        salary.type(R.id.tempActorSalaryEt, "200")
        salary.type(R.id.tempActorSalaryEt2, "30")
        salary.type(R.id.addBillWorkTime, "10")
        salary.click(R.id.tvNext)
        assertTrue(waitFor { latestToast() == "剧目创建成功" })
        val after = open(nextStarted()!!, CurrentBillActivity::class.java)
        assertTrue(waitFor { myCrews(after).size == 1 })
        val mine = myCrews(after)
        with(mine[0]) {
            // Each expected value traces back to a step above: the typed name, theme row 2, type
            // row 1, the picked city, 90 typed as the shoot cycle, is_current 1 because this is
            // the director's only crew, and the director's user_no.
            assertEquals(listOf("长安十二时辰", "古装", 2, city, 90, 1, no), listOf(crew_name, crew_theme, crew_type, shoot_address, shoot_cycle, is_current, user_no))
            // The uploaded poster is stored under a path that starts with `crew/<user_no>/`.
            assertTrue(crew_image, crew_image!!.startsWith(C.IMAGE_HEAD_URL + "crew/$no/"))
        }
    }

    /**
     * Each form reports the first missing field on every press. In the first form, a name of only
     * spaces still gets the name hint. Only a real name moves the check on to the theme. In the
     * salary form, the three fields are checked in the order shown.
     */
    @Test
    fun theTwoCrewFormsCheckTheirFieldsInOrder() {
        director("13800000019")
        home("13800000019")
        val add = start(AddPlayBillActivity::class.java)
        val next = { add.click(R.id.bottomGreenTv); latestToast() }
        assertEquals(add.getString(R.string.bill_name_hint), next())
        add.type(R.id.billAddName, "  ")
        assertEquals(add.getString(R.string.bill_name_hint), next())
        add.type(R.id.billAddName, "新剧")
        assertEquals(add.getString(R.string.bill_theme_hint), next())

        // The salary form is started with a CrewDetail that carries only a shoot address, so its
        // checks start at the salary fields.
        val salary = start(AddBillSalaryActivity::class.java) {
            putExtra(IntentKey.BUNDLE_EXTRA, Bundle().apply { putSerializable(IntentKey.CREW_DETAIL, CrewDetail(shootAddress = "杭州市")) })
        }
        val save = {
            Thread.sleep(1_000) // ButtonUtil drops taps closer than a second apart
            salary.click(R.id.tvNext)
            latestToast()
        }
        assertEquals("请输入演员薪酬", save())
        salary.type(R.id.tempActorSalaryEt, "200")
        assertEquals("请输入超时演员薪酬", save())
        salary.type(R.id.tempActorSalaryEt2, "30")
        assertEquals("请输入工时", save())
    }

    /**
     * Starting from 甲剧 then 乙剧, setting row 1 current moves 乙剧 to index 0 with is_current 1. Row 1
     * then holds 甲剧. Wrapping row 1 after confirming leaves only 乙剧 in the list.
     */
    @Test
    fun myActiveCrewsSetCurrentAndMarkWrapped() {
        val no = director("13800000012")
        crew(no, "甲剧")
        crew(no, "乙剧")
        home("13800000012")
        val crews = start(CurrentBillActivity::class.java)
        assertTrue(waitFor { myCrews(crews).size == 2 })
        assertEquals(listOf("甲剧", "乙剧"), myCrews(crews).map { it.crew_name })
        val rv = crews.findViewById<RecyclerView>(R.id.rvList)

        row(rv, 1).findViewById<View>(R.id.tvCurrentBill).performClick()
        assertTrue(waitFor { myCrews(crews)[0].crew_name == "乙剧" && myCrews(crews)[0].is_current == 1 })
        // After the reorder, this row is 甲剧, not the crew that was just made current.
        row(rv, 1).findViewById<View>(R.id.myBillDelLL).performClick()
        val confirm = latestDialog()
        assertEquals("确认该剧目已杀青完成？", confirm.findViewById<TextView>(R.id.tvTitle).text)
        confirm.findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(waitFor { myCrews(crews).map { it.crew_name } == listOf("乙剧") })
        // the home screen now opens on the crew set current
        crews.onBackPressed()
        // Leaving the list starts the home screen again, now titled with the crew set current.
        val main = open(nextStarted()!!, cn.valtetor.aikaishi.ui.MainActivity::class.java)
        assertTrue(waitFor { main.text(R.id.indexToolBarTitle) == "乙剧" })
    }

    /** Only the old my-crews list (MyBillActivity, which nothing starts) deletes a crew. */
    @Test
    fun theOldMyCrewsListDeletesACrewButNotTheCurrentOne() {
        // In this list, row 0's delete is refused with a toast. Row 1 asks for confirmation and is
        // removed after the positive button. The crew saved first is the one left.
        val no = director("13800000018")
        crew(no, "当前剧")
        crew(no, "旧剧")
        home("13800000018")
        val old = start(MyBillActivity::class.java)
        val rv = old.findViewById<RecyclerView>(R.id.myBillRecyView)
        assertTrue(waitFor { rv.adapter?.itemCount == 2 })
        row(rv, 0).findViewById<View>(R.id.myBillDelLL).performClick()
        assertEquals("当前剧目不能删除", latestToast())
        row(rv, 1).findViewById<View>(R.id.myBillDelLL).performClick()
        val confirm = latestDialog()
        assertEquals("是否删除剧目", confirm.findViewById<TextView>(R.id.tvTitle).text)
        confirm.findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(waitFor { rv.adapter?.itemCount == 1 })
        assertTrue("当前剧" in texts(row(rv, 0)))
    }

    @Test
    fun wrappedCrewsShowInTheHistory() {
        val no = director("13800000013")
        val done = crew(no, "杀青剧")
        crew(no, "在拍剧")
        // After this call, the crew leaves the active list and shows in the history with the "已杀青"
        // mark.
        api.updateCrewInfo(done, no, 3).blockingFirst()
        home("13800000013")
        val crews = start(CurrentBillActivity::class.java)
        assertTrue(waitFor { myCrews(crews).map { it.crew_name } == listOf("在拍剧") })
        crews.click(R.id.historyBill)
        val history = open(nextStarted()!!, cn.valtetor.aikaishi.ui.myplaybill.history.HistoryCrewActivity::class.java)
        assertTrue(waitFor { history.findViewById<RecyclerView>(R.id.rvList)?.adapter?.itemCount == 1 })
        val shown = texts(row(history.findViewById(R.id.rvList), 0))
        assertTrue(shown.toString(), "杀青剧" in shown && "已杀青" in shown)
    }

    /**
     * The detail shows the values from the `crew` fixture. The boot time is 2022-12-01. Type 1
     * appears as "电视剧" together with the theme. Every meal amount shows 0 because the fixture
     * sends none. The edit form opens pre-filled: the name, then 200 as the salary. Saving a new
     * name and a breakfast amount shows the change in the list.
     */
    @Test
    fun aCrewIsViewedAndEdited() {
        val no = director("13800000014")
        crew(no, "原名剧")
        home("13800000014")
        val crews = start(CurrentBillActivity::class.java)
        assertTrue(waitFor { myCrews(crews).size == 1 })
        row(crews.findViewById(R.id.rvList), 0).performClick()
        val detail = open(nextStarted()!!, BillEditActivity::class.java)
        assertTrue(waitFor { detail.text(R.id.crewName) == "原名剧" })
        assertEquals(listOf("开机时间: 2022-12-01", "电视剧 | 都市", "早餐0元,午餐0元,晚餐0元"),
                listOf(detail.text(R.id.bootTime), detail.text(R.id.crewTheme), detail.text(R.id.addBillMorningCanbu)))

        detail.click(R.id.toolBarRightTextMenu)
        val edit = open(nextStarted()!!, AddPlayBillActivity::class.java)
        assertEquals("原名剧", edit.findViewById<EditText>(R.id.billAddName).text.toString())
        edit.type(R.id.billAddName, "新名剧")
        edit.click(R.id.bottomGreenTv)
        val salary = open(nextStarted()!!, AddBillSalaryActivity::class.java)
        assertEquals("200", salary.findViewById<EditText>(R.id.tempActorSalaryEt).text.toString())
        salary.type(R.id.etMorening, "15")
        salary.click(R.id.tvNext)
        assertTrue(waitFor { latestToast() == "剧目修改成功" })
        val after = open(nextStarted()!!, CurrentBillActivity::class.java)
        assertTrue(waitFor { myCrews(after).map { it.crew_name } == listOf("新名剧") })
    }

    /**
     * Hiding is set through a separate update call. The edit form shows "隐藏". Saving both forms
     * unchanged must keep isHide at 1 on the server.
     */
    @Test
    fun aHiddenCrewEditedWithoutTouchingItsVisibilityStaysHidden() {
        val no = director("13800000020")
        val crewId = crew(no, "隐藏剧")
        api.updateCrewInfo(URLEncoder.encode("""{"crew_id":"$crewId","_hide":1}""", "UTF-8")).blockingFirst()
        home("13800000020")
        val detail = start(BillEditActivity::class.java) { putExtra(IntentKey.CREW_ID, crewId) }
        assertTrue(waitFor { detail.text(R.id.crewName) == "隐藏剧" })

        detail.click(R.id.toolBarRightTextMenu)
        val edit = open(nextStarted()!!, AddPlayBillActivity::class.java)
        assertEquals("隐藏", edit.text(R.id.tv_isHide))
        edit.click(R.id.bottomGreenTv)
        open(nextStarted()!!, AddBillSalaryActivity::class.java).click(R.id.tvNext)
        assertTrue(waitFor { latestToast() == "剧目修改成功" })
        assertEquals(1, api.getCrewInfo(crewId).blockingFirst().context.isHide)
    }

    /**
     * The screen loads a six-digit code. The save button copies it to the clipboard, shows a
     * toast, and starts an ACTION_VIEW intent.
     */
    @Test
    fun theCrewCodeIsShownAndCopied() {
        val no = director("13800000015")
        val crewId = crew(no, "码剧")
        val code = start(GetCodeActivity::class.java) {
            putExtra(IntentKey.CREW_ID, crewId)
            putExtra(IntentKey.BEGIN_TIME, "2022-12-01")
            putExtra(IntentKey.END_TIME, "2022-12-28")
        }
        assertTrue(waitFor { code.text(R.id.tvGetCode).matches(Regex("\\d{6}")) })
        code.click(R.id.save)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code.text(R.id.tvGetCode), clip.getItemAt(0).text)
        assertEquals("下载码已复制", latestToast())
        assertEquals(Intent.ACTION_VIEW, nextStarted()!!.action)
    }

    @Test
    fun theUsagePagesOpenAtTheTappedImage() {
        val no = director("13800000016")
        val crewId = crew(no, "流程剧")
        home("13800000016")
        val detail = start(BillEditActivity::class.java) { putExtra(IntentKey.CREW_ID, crewId) }
        detail.click(R.id.final_code)
        val usage = open(nextStarted()!!, BalanceActivity::class.java)
        // The third image is tapped, so the pager opens at index 2 over the whole image list.
        usage.click(R.id.ivImage3)
        val images = open(nextStarted()!!, ImageUserActivity::class.java)
        val pager = images.findViewById<ViewPager>(R.id.vpPager)
        assertEquals(CommonList.sImageList.size, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
    }

    /**
     * With IS_MY set to 1, the detail shows tomorrow's tab with the "明天" suffix and that day's
     * role. The crew info shows name, type with theme, and "30天" from the fixture's shoot_cycle of
     * 30. The bottom bar is visible.
     */
    @Test
    fun theFilmDetailShowsTheScheduleAndTheCrew() {
        val no = director("13800000017")
        val crewId = crew(no, "详情剧")
        recruit(crewId, daysFromNow(1), """{"type":"2","people_num":"1","sex":"1","age":"20~30","role_name":"檀棋","salary":"600"}""")
        home("13800000017")
        val film = start(FilmDetailActivity::class.java) {
            putExtra(IntentKey.CREW_ID, crewId)
            putExtra(IntentKey.IS_MY, 1)
        }
        val pager = film.findViewById<ViewPager>(R.id.film_page)
        assertTrue(waitFor { pager.adapter?.count == 1 })
        assertEquals(day(daysFromNow(1)).substring(5) + "明天", film.findViewById<TabLayout>(R.id.film_tab).getTabAt(0)!!.text)
        settle()
        assertTrue("檀棋" in texts((pager.adapter as DatePageAdapter).getItem(0).view!!))
        val info = texts(film.findViewById(R.id.flContainer))
        assertTrue(info.toString(), info.containsAll(listOf("详情剧", "电视剧 | 都市", "30天")))
        assertEquals(View.VISIBLE, film.findViewById<View>(R.id.film_bottom_ll).visibility)
    }
}
