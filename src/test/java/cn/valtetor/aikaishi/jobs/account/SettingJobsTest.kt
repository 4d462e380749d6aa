/*
 * Tests the settings area through its screens, using a director account made on the server and
 * logged in through the launcher. click settles, clears the intents started earlier and opens
 * whatever the tapped view starts, so each step sees only its own intent. The tests cover the
 * cache size and clearing it, logging out, changing the password and the bound phone with SMS
 * codes along with the rules on their inputs, the guide and agreement pages, about us, and the
 * older security pages.
 */
package cn.valtetor.aikaishi.jobs.account

import android.app.Activity
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.login.LoginActivity
import cn.valtetor.aikaishi.ui.setting.SettingActivity
import cn.valtetor.aikaishi.ui.setting.UserSecurityActivity
import cn.valtetor.aikaishi.ui.setting.account.AccountGuideActivity
import cn.valtetor.aikaishi.ui.setting.account.password.PasswordResetActivity
import cn.valtetor.aikaishi.ui.setting.account.phone.PhoneResetActivity
import cn.valtetor.aikaishi.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Settings, the cache, logging out, password and phone changes, guides, about us. */
class SettingJobsTest : AccountTest() {

    private val phone = "13800000001"

    private fun text(a: Activity, id: Int) = a.view<TextView>(id).text.toString()

    /**
     * Settling first lets pending work finish, and clearing the queue keeps an older intent, such
     * as the login's, from being taken for the one this tap starts.
     */
    private fun click(a: Activity, id: Int): Activity {
        settle()
        shadowOf(app).clearNextStartedActivities()
        a.view<View>(id).performClick()
        return open(nextStarted()!!)
    }

    /** Logged in; the settings screen as the drawer opens it. */
    private fun settings(): Activity {
        account(phone, "王导")
        login(phone)
        return start(SettingActivity::class.java)
    }

    @Test
    fun settingsClearTheCacheAndLogOutBackToTheLoginScreen() {
        account(phone, "王导")
        // A file of 2 * 1024 * 1024 bytes in the public directory named by C.ROOT_FILE_PATH, which
        // the settings screen counts as cache and shows as 2.0 M.
        val cache = File(Environment.getExternalStoragePublicDirectory(C.ROOT_FILE_PATH), "poster.jpg")
        cache.parentFile!!.mkdirs()
        cache.writeBytes(ByteArray(2 * 1024 * 1024))
        val settings = fromDrawer(phone, R.id.setting)
        assertTrue(waitFor { text(settings, R.id.settingCatchTv) == "2.0 M" })

        settings.view<View>(R.id.llCache).performClick()
        assertTrue(waitFor { latestToast() == "清除成功" && text(settings, R.id.settingCatchTv) == "0.0 M" })
        assertFalse(cache.exists())

        // Logging out starts the login screen and finishes both the settings screen and the main
        // screen the drawer opened.
        settings.view<View>(R.id.exitLayout).performClick()
        val back = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, back.component!!.className)
        assertTrue(settings.isFinishing)
        val login = open(back)
        assertTrue(main.isFinishing)
        assertEquals(phone, text(login, R.id.loginPhoneNumEt))
        // The phone is kept in the login form, but the password field is empty.
        assertEquals("", text(login, R.id.loginPswEt))
        settle()
        // Drains every intent started since then, so the check covers all of them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.contains(MainActivity::class.java.name)) // no automatic login without the password
    }

    /**
     * Goes from settings to user security to the password row, and checks that it lands on
     * PasswordResetActivity.
     */
    private fun passwordReset(): Activity {
        val security = click(settings(), R.id.settingUserSecurityLayout)
        return click(security, R.id.llPassword).also { assertTrue(it is PasswordResetActivity) }
    }

    @Test
    fun thePasswordIsChangedWithAnSmsCode() {
        val reset = passwordReset()
        assertEquals(phone, text(reset, R.id.etPhone))
        reset.view<View>(R.id.tvVerification).performClick()
        assertTrue(waitFor { latestToast() == "发送成功" })
        // The code the server last sent to the account's phone.
        reset.view<EditText>(R.id.etVerification).setText(server.lastSmsCode(phone))
        reset.view<EditText>(R.id.etPassword).setText("newpass9")
        reset.view<View>(R.id.tvSave).performClick()
        assertTrue(waitFor { reset.isFinishing })
        assertEquals("修改成功", latestToast())
        // The new password is also saved locally under C.SP_USER_PSW.
        assertEquals("newpass9", SPUtils.getInstance(app, C.USERINFO_SP)!!.getString(C.SP_USER_PSW, ""))
        login(phone, "newpass9") // the server takes the new password
    }

    @Test
    fun aNewPasswordHas6To25CharactersWithALetterAndTheRightCode() {
        val reset = passwordReset()
        // Fills both fields, taps save and returns the latest toast, so each case reads as input
        // followed by message.
        fun save(code: String, password: String): String? {
            reset.view<EditText>(R.id.etVerification).setText(code)
            reset.view<EditText>(R.id.etPassword).setText(password)
            reset.view<View>(R.id.tvSave).performClick()
            settle()
            return latestToast()
        }
        // The checks run in order: a five-digit code is refused first, then an empty password,
        // then the length of 6 to 25 with at least one letter (abc12 has 5 characters, 26 letters
        // is too many, 12345678 has no letter). 25 letters pass, and only the missing code request
        // remains.
        assertEquals("请输入正确的验证码", save("12345", "newpass9"))
        assertEquals("请输入新密码", save("123456", ""))
        assertEquals("6－25位密码且至少包含一位字母", save("123456", "abc12"))
        assertEquals("6－25位密码且至少包含一位字母", save("123456", "a".repeat(26)))
        assertEquals("6－25位密码且至少包含一位字母", save("123456", "12345678"))
        assertEquals("请先获取验证码", save("123456", "a".repeat(25)))
        assertFalse(reset.isFinishing)
    }

    /**
     * Follows the same path as passwordReset, but ends on the phone row and PhoneResetActivity.
     */
    private fun phoneReset(): Activity {
        val security = click(settings(), R.id.settingUserSecurityLayout)
        return click(security, R.id.llPhone).also { assertTrue(it is PhoneResetActivity) }
    }

    @Test
    fun theBoundPhoneIsChangedWithACodeSentToTheOldOne() {
        val reset = phoneReset()
        assertEquals(phone, text(reset, R.id.tvPhone))
        reset.view<View>(R.id.tvVerification).performClick()
        assertTrue(waitFor { latestToast() == "发送成功" })
        reset.view<EditText>(R.id.etPhoneNew).setText("13900000009")
        // The code goes to the old phone, so it is read for that number and not the new one.
        reset.view<EditText>(R.id.etVerification).setText(server.lastSmsCode(phone))
        reset.view<View>(R.id.tvSave).performClick()
        assertTrue(waitFor { reset.isFinishing })
        assertEquals("13900000009", SPUtils.getInstance(app, C.USERINFO_SP)!!.getString(C.SP_USER_PHONE, ""))
        login("13900000009") // the server knows the account by the new phone
    }

    @Test
    fun aNewPhoneDiffersFromTheOldOneAndComesWithTheRightCode() {
        val reset = phoneReset()
        fun save(newPhone: String, code: String): String? {
            reset.view<EditText>(R.id.etPhoneNew).setText(newPhone)
            reset.view<EditText>(R.id.etVerification).setText(code)
            reset.view<View>(R.id.tvSave).performClick()
            settle()
            return latestToast()
        }
        // The checks run in order: an empty phone, a ten-digit phone, the same phone as before, an
        // empty code, and a five-digit code. After a code has been sent, a wrong six-digit code is
        // refused by the server.
        assertEquals("请输入新的手机号", save("", "123456"))
        assertEquals("请输入正确的手机号", save("1390000000", "123456"))
        assertEquals("请确认新手机号码与原手机号码不一致", save(phone, "123456"))
        assertEquals("请输入验证码", save("13900000009", ""))
        assertEquals("请确认验证码是否正确", save("13900000009", "12345"))
        reset.view<View>(R.id.tvVerification).performClick()
        assertTrue(waitFor { latestToast() == "发送成功" })
        // Picks a six-digit code that is sure to differ from the one sent, whichever that was.
        val wrong = if (server.lastSmsCode(phone) == "000000") "111111" else "000000"
        // waitFor repeats the save until the server's answer arrives as the toast.
        assertTrue(waitFor { save("13900000009", wrong) == "验证码错误" })
        assertFalse(reset.isFinishing)
    }

    private fun webUrl(a: Activity) = shadowOf(a.view<WebView>(R.id.wbWeb)).lastLoadedUrl

    @Test
    fun theDirectorGuideAndTheServiceAgreementOpenTheirPages() {
        // The guide opened from settings loads the director's user guide page; the agreement is
        // reached from the register screen that the launcher's create-account link opens.
        val guide = click(settings(), R.id.accountGuide)
        assertEquals("用户指南", text(guide, R.id.toolbar_title_tv))
        assertEquals("http://app.example/html/page/UserGuide/DirectorSideUserGuide.html", webUrl(guide))

        val register = click(launch(), R.id.loginCreateInfoTv)
        val agreement = click(register, R.id.userGuide)
        assertEquals("服务协议和法律声明", text(agreement, R.id.toolbar_title_tv))
        assertEquals("http://app.example/html/declarationAgreement.html", webUrl(agreement))
    }

    @Test
    fun aboutUsOpensFromSettingsAndGoesBack() {
        val settings = settings()
        assertEquals("V 1.0", text(settings, R.id.tvVersion))
        val about = click(settings, R.id.llOur)
        assertTrue(shown(about).contains("关于我们"))
        about.view<View>(R.id.toolBarBackUp).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun theOlderSecurityPagesOpenAndGoBack() {
        // Starts UserSecurityActivity directly; each of its two rows opens a page with the given
        // title, and that page's back arrow finishes it.
        val security = start(UserSecurityActivity::class.java)
        for ((row, title) in listOf(R.id.userChangePswLayout to "修改密码", R.id.userChangePhoneLayout to "更换手机号")) {
            val page = click(security, row)
            assertTrue(shown(page).contains(title))
            page.view<View>(R.id.toolBarBackUp).performClick()
            assertTrue(page.isFinishing)
        }
        assertTrue(shown(start(AccountGuideActivity::class.java)).contains("账号指南"))
    }
}
