/*
 * Registers from the launcher's 注册 link. openRegister keeps the login screen and the request
 * intent in the two fields, so that the registration result can later be handed back to that
 * screen by hand. The first test registers with the SMS code, opens the terms and submits director
 * verification; the next launch then logs in by itself. The second test shows that the form
 * refuses the unticked agreement, a password without a letter, and a wrong code.
 */
package cn.valtetor.aikaishi.jobs.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.login.CreateInfoActivity
import cn.valtetor.aikaishi.ui.login.LoginActivity
import cn.valtetor.aikaishi.ui.setting.UserGuideActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Register from the login screen, then the automatic login and director verification. */
class RegisterTest : LoginJobTest() {

    /**
     * Set only by openRegister, so every test must call it before these fields are read.
     */
    private lateinit var login: LoginActivity
    private lateinit var request: Intent

    /** 注册 on the launcher, and the screen it asks a result of. */
    private fun openRegister(): CreateInfoActivity {
        login = launch()
        login.click(R.id.loginCreateInfoTv)
        request = nextScreen()!!
        assertEquals(CreateInfoActivity::class.java.name, request.component?.className)
        return Robolectric.buildActivity(CreateInfoActivity::class.java, request).setup().get()
    }

    @Test
    fun registeringLogsInAndOpensDirectorVerification() {
        val create = openRegister()
        create.type(R.id.createInfoPhoneNumEt, "13800000031")
        create.click(R.id.getCodeTv)
        assertTrue(waitFor { latestToast() == "验证码发送成功" })
        create.click(R.id.userGuide)
        assertEquals(UserGuideActivity::class.java.name, nextScreen()?.component?.className)
        val guide = start(UserGuideActivity::class.java)
        assertTrue(texts(guide.window.decorView).contains("服务协议和法律声明"))

        create.type(R.id.verificationCodeEt, server.lastSmsCode("13800000031"))
        create.type(R.id.createInfoPswEt, "abc123")
        create.click(R.id.createInfoTv)
        assertTrue(waitFor { create.isFinishing })
        assertEquals("注册成功", latestToast())
        val result = shadowOf(create)
        // Robolectric does not deliver the registration result on its own. Feeding it to the login
        // screen here makes that screen log in and start director verification.
        shadowOf(login).receiveResult(request, result.resultCode, result.resultIntent)

        val audit = nextScreen()!!
        assertEquals(DirectorAuditActivity::class.java.name, audit.component?.className)
        val screen = start(DirectorAuditActivity::class.java) { putExtras(audit) }
        // The phone from the registration arrives prefilled through the extras.
        assertEquals("13800000031", screen.findViewById<EditText>(R.id.director_phone_number_et).text.toString())
        screen.type(R.id.director_common_name_et, "小李")
        screen.type(R.id.realName, "李明")
        screen.type(R.id.id_card, "110101199001011234")
        screen.click(R.id.director_upload_tv)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick() // 直接提交, works left blank
        assertTrue(waitFor { screen.isFinishing })

        launch() // the stand-in approved at once: the next start logs in by itself with the registered password
        assertEquals(MainActivity::class.java.name, nextScreen()?.component?.className)
    }

    @Test
    fun theFormRefusesAnUntickedAgreementAWrongCodeAndAWeakPassword() {
        val create = openRegister()
        create.type(R.id.createInfoPhoneNumEt, "13800000032")
        create.click(R.id.getCodeTv)
        assertTrue(waitFor { latestToast() == "验证码发送成功" })
        create.type(R.id.verificationCodeEt, server.lastSmsCode("13800000032"))
        create.type(R.id.createInfoPswEt, "abc123")
        // The checkbox toggles on each tap: this tap unticks it and the later tap ticks it again.
        create.click(R.id.ivUserSelect) // untick the terms
        val shown = ShadowToast.shownToastCount()
        create.click(R.id.createInfoTv)
        // With the agreement unticked, the submit shows no toast at all, so the toast count stays
        // the same.
        assertEquals(shown, ShadowToast.shownToastCount())

        create.click(R.id.ivUserSelect)
        create.type(R.id.createInfoPswEt, "123456")
        create.click(R.id.createInfoTv)
        // "123456" has six characters but no letter, so it fails the rule in the toast.
        assertEquals("6－25位密码且至少包含一位字母", latestToast())
        create.type(R.id.createInfoPswEt, "abc123")
        create.type(R.id.verificationCodeEt, "000000")
        create.click(R.id.createInfoTv)
        assertTrue(waitFor { latestToast() == "验证码错误" })
        assertTrue(!create.isFinishing)
    }
}
