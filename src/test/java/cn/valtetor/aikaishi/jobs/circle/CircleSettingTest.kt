/*
 * Drives the settings screen that the circle home's toolbar menu starts. Robolectric does not
 * deliver activity results on its own, so settings keeps the Intent that started the screen, and
 * the tests hand each result back with receiveResult. Editing renames the circle, and the share
 * screen loads a code image. A leader can switch a plain circle into a recruit circle. leave exits
 * through the settings confirmation and ends on the circle list. Each change is checked both on
 * the returned home and on a home opened again from the server.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.CircleListActivity
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The circle settings: edit, share code, recruit-circle switch, quit or delete. */
class CircleSettingTest : CircleJobTest() {

    /** The settings opened from the circle home's menu, as it asks for them. */
    private fun settings(home: CircleHomeActivity): Pair<Activity, android.content.Intent> {
        click(home, R.id.toolbar_right_iv)
        // The asking Intent is returned together with the screen so the caller can pass the
        // settings result back to the home.
        val asked = nextStarted()!!
        return open(asked) to asked
    }

    @Test
    fun editTheCircleAndShowItsCode() {
        val me = logIn("13800000006")
        val home = home(circle(me, "摄影圈"))
        val (setting, asked) = settings(home)
        assertEquals("摄影圈", text(setting, R.id.tvCircleName))
        // The member count is polled, and it reads 1 because the owner is the only member.
        assertTrue(waitFor { text(setting, R.id.tvSettingMember) == "1" })

        click(setting, R.id.llEditCircle)
        // The edit Intent is kept so its result can be matched to this request below.
        val editAsked = nextStarted()!!
        val edit = open(editAsked)
        assertEquals("编辑圈子资料", text(edit, R.id.toolbar_title_tv))
        assertEquals("摄影圈", text(edit, R.id.create_circle_name_tv))
        edit.findViewById<EditText>(R.id.create_circle_name_tv).setText("风光摄影圈")
        click(edit, R.id.create_finish_tv)
        assertTrue(waitFor { edit.isFinishing })
        // Feeding the edit screen's result into the settings screen is what lets its name row show
        // the new title.
        shadowOf(setting).receiveResult(editAsked, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals("风光摄影圈", text(setting, R.id.tvCircleName))

        click(setting, R.id.llCircleShare)
        val share = open(nextStarted())
        // The code image is polled until a drawable is set, since an empty ImageView would pass a
        // plain visibility check.
        assertTrue(waitFor { share.findViewById<ImageView>(R.id.ivShareCode).drawable != null })

        setting.onBackPressed()
        // The settings result goes back to the home the same way, so the home's title updates
        // without being reopened.
        shadowOf(home).receiveResult(asked, shadowOf(setting).resultCode, shadowOf(setting).resultIntent)
        assertEquals("风光摄影圈", text(home, R.id.circle_home_title_tv))
        // the server holds the new name: the home opened again shows it
        assertEquals("风光摄影圈", text(home(home.intent.getStringExtra(IntentKey.GROUP_ID)), R.id.circle_home_title_tv))
    }

    @Test
    fun aLeaderTurnsTheCircleIntoARecruitCircle() {
        val me = account("13800000016")
        // Saving lead info before creating the circle and signing in is what makes the switch row
        // visible in settings.
        api.saveLeadInfo("ID$me", "$me", "群演十年").blockingFirst()
        val groupId = circle(me, "群演之家")
        signIn("13800000016")
        val home = home(groupId)
        assertEquals(View.GONE, home.findViewById<View>(R.id.llHomeFilmInfo).visibility)

        val (setting, asked) = settings(home)
        assertEquals(View.VISIBLE, setting.findViewById<View>(R.id.llSettingSwitch).visibility)
        val switch = setting.findViewById<CompoundButton>(R.id.sbSettingSwitch)
        // The switch starts off because circle() created the circle with the default type 1.
        assertFalse(switch.isChecked)
        switch.performClick()
        val sp = SPUtils.getInstance(app, C.USERINFO_SP)!!
        // Turning the switch on writes 1 under SP_IS_HAVE_GROUP, and the wait covers the time
        // before that value is stored.
        assertTrue(waitFor { sp.getInt(C.SP_IS_HAVE_GROUP) == 1 })

        setting.onBackPressed()
        shadowOf(home).receiveResult(asked, shadowOf(setting).resultCode, shadowOf(setting).resultIntent)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.llHomeFilmInfo).visibility)
        // the server holds it: the home opened again shows the crew row of a recruit circle
        assertTrue(waitFor { home(groupId).findViewById<View>(R.id.llHomeFilmInfo).visibility == View.VISIBLE })
    }

    @Test
    fun aMemberQuitsAndTheOwnerDeletes() {
        val owner = account("13900000026")
        val groupId = circle(owner, "钓鱼圈")
        // The owner also has 夜钓圈 and the member has 路亚圈. After leaving, each circle list holds
        // exactly one title, which shows whose list it is and that 钓鱼圈 is gone.
        circle(owner, "夜钓圈")
        val me = logIn("13800000026")
        api.insertGroupUser(groupId, me).blockingFirst()
        circle(me, "路亚圈")
        assertEquals(listOf("路亚圈"), leave(groupId))

        signIn("13900000026")
        // Signed in as the owner, the same path through the settings menu removes 钓鱼圈, which
        // leaves only 夜钓圈.
        assertEquals(listOf("夜钓圈"), leave(groupId))
    }

    /** Leaves through the settings menu and its confirmation; the titles the circle list then shows. */
    private fun leave(groupId: String): List<String> {
        val (setting, _) = settings(home(groupId))
        // On the settings screen the toolbar right icon opens the leave confirmation, not another
        // screen.
        click(setting, R.id.toolbar_right_iv)
        val confirm = ShadowDialog.getLatestDialog()
        // The question is the first text found under the dialog's decor view.
        assertEquals("是否退出圈子?", texts(confirm.window!!.decorView).first())
        confirm.findViewById<View>(R.id.tvPositive).performClick()
        val next = nextStarted()!!
        // Confirming starts CircleListActivity, which is the screen both the member and the owner
        // land on.
        assertEquals(CircleListActivity::class.java.name, next.component!!.className)
        val list = open(next).findViewById<RecyclerView>(R.id.circle_recycler_rv)
        assertTrue(count(list, 1))
        // Only row 0 is read, because count has already required exactly one row.
        return listOf(text(row(list, 0), R.id.circle_title_tv))
    }
}
