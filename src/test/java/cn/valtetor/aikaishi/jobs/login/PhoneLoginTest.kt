/*
 * Phone and password login from the launcher. A verified director reaches the main screen, the
 * user type, password and user number are saved in preferences, and the next launch logs in from
 * those saved values. Another account type instead gets a dialog offering director verification.
 * The last test covers a wrong password and empty fields.
 */
package cn.valtetor.aikaishi.jobs.login

import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import cn.valtetor.aikaishi.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** Log in with phone and password from the launcher. */
class PhoneLoginTest : LoginJobTest() {

    @Test
    fun aDirectorLogsInToMainAndIsLoggedInAgainOnTheNextStart() {
        director("13800000001")
        launch().logIn("13800000001", "abc123")
        assertEquals(MainActivity::class.java.name, nextScreen()?.component?.className)
        val sp = SPUtils.getInstance(app, C.USERINFO_SP)!!
        // Type 1 is the director type, as set up by director().
        assertEquals(1, sp.getInt(C.SP_USER_TYPE))
        assertEquals("abc123", sp.getString(C.SP_USER_PSW))
        assertTrue(sp.getInt(C.SP_USERNO) > 0)

        launch() // the next start: the saved phone and password log in by themselves
        assertEquals(MainActivity::class.java.name, nextScreen()?.component?.className)
    }

    @Test
    fun anotherTypeIsOfferedDirectorVerification() {
        register("13800000002")
        launch().logIn("13800000002", "abc123")
        val dialog = ShadowDialog.getLatestDialog()
        // A registered account that is not a director gets this dialog instead of the main screen.
        assertEquals(listOf("您不是导演身份，是否升级身份成为导演", "取消", "确定"), texts(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.tvPositive).performClick()
        val next = nextScreen()!!
        assertEquals(DirectorAuditActivity::class.java.name, next.component?.className)
        assertEquals("13800000002", next.getStringExtra(IntentKey.PHONE))
    }

    @Test
    fun wrongPasswordAndEmptyFieldsAreRefused() {
        register("13800000003")
        val login = launch()
        login.logIn("13800000003", "wrong1")
        // A wrong password needs a server round trip, so the toast is waited for. The empty-field
        // checks below are answered on the device, without waiting.
        assertTrue(waitFor { latestToast() == "密码错误" })
        login.logIn("", "abc123")
        assertEquals("请输入正确的手机号", latestToast())
        login.logIn("13800000003", "")
        assertEquals("请输入密码", latestToast())
        // None of the three attempts started a screen.
        assertEquals(emptyList<String>(), startedScreens())
    }
}
