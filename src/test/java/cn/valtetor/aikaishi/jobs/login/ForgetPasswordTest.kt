/*
 * Resets a director's password on the forgotten-password screen. A made-up code is refused first;
 * then the code the server last sent is accepted and the screen closes. Finally the old password
 * is refused at login and the new one reaches the main screen.
 */
package cn.valtetor.aikaishi.jobs.login

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.login.ForgetPswActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Reset a forgotten password with the SMS code; the new password then logs in. */
class ForgetPasswordTest : LoginJobTest() {

    @Test
    fun theNewPasswordLogsIn() {
        director("13800000041", "old123")
        val login = launch()
        login.click(R.id.loginForgetPswTv)
        val request = nextScreen()!!
        assertEquals(ForgetPswActivity::class.java.name, request.component?.className)
        val forget = Robolectric.buildActivity(ForgetPswActivity::class.java, request).setup().get()
        forget.type(R.id.findPswPhoneNumEt, "13800000041")
        forget.click(R.id.getCodeTv)
        assertTrue(waitFor { latestToast() == "验证码发送成功" })
        // "000000" is a code the server never sent, so the server answers with 验证码错误.
        forget.type(R.id.verificationCodeEt, "000000")
        forget.type(R.id.findPswEt, "new123")
        forget.click(R.id.findPswTv)
        assertTrue(waitFor { latestToast() == "验证码错误" })

        forget.type(R.id.verificationCodeEt, server.lastSmsCode("13800000041"))
        forget.click(R.id.findPswTv)
        assertTrue(waitFor { forget.isFinishing })
        assertEquals("密码修改成功", latestToast())

        // The login screen stayed open behind the reset screen, so the same instance is used
        // again.
        login.logIn("13800000041", "old123")
        assertTrue(waitFor { latestToast() == "密码错误" })
        login.logIn("13800000041", "new123")
        assertEquals(MainActivity::class.java.name, nextScreen()?.component?.className)
    }
}
