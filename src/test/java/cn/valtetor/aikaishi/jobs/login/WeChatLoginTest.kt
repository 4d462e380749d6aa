/*
 * Covers WeChat. Tapping the WeChat button only logs an authorization failure under the
 * LoginActivity tag and starts no screen. Binding takes a URL-encoded JSON "openinfo" extra. A
 * wrong SMS code is refused; the real one saves the phone, closes the bind screen and opens
 * director verification with that phone.
 */
package cn.valtetor.aikaishi.jobs.login

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.login.BindWeXinActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import cn.valtetor.aikaishi.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import java.net.URLEncoder

/** WeChat login (the sign-in stand-in) and binding a phone to a WeChat account. */
class WeChatLoginTest : LoginJobTest() {

    @Test
    fun weChatSignInReportsTheServiceIsNotThere() {
        launch().click(R.id.wechat)
        val logged = ShadowLog.getLogsForTag("LoginActivity").map { it.msg }
        // The message passed to assertTrue is the whole log list, so a failure shows what was
        // logged.
        assertTrue(logged.toString(), logged.any { it.contains("not available") && it.contains("授权失败") })
        assertEquals(emptyList<String>(), startedScreens())
    }

    @Test
    fun bindingAPhoneWithItsSmsCodeLogsTheWeChatAccountIn() {
        // The screen reads this extra URL-encoded, so the JSON is encoded before it is put.
        val openInfo = URLEncoder.encode("""{"openid":"wx-42","name":"微信用户"}""", "UTF-8")
        val bind = start(BindWeXinActivity::class.java) { putExtra("openinfo", openInfo) }
        bind.type(R.id.createInfoPhoneNumEt, "13800000021")
        bind.click(R.id.getCodeTv)
        assertTrue(waitFor { latestToast() == "验证码发送成功" })
        bind.type(R.id.verificationCodeEt, "000000")
        bind.click(R.id.createInfoTv)
        assertTrue(waitFor { latestToast() == "验证码错误" })

        bind.type(R.id.verificationCodeEt, server.lastSmsCode("13800000021"))
        bind.click(R.id.createInfoTv)
        val next = nextScreen()!!
        assertEquals(DirectorAuditActivity::class.java.name, next.component?.className)
        assertEquals("13800000021", next.getStringExtra(IntentKey.PHONE))
        // The bound phone is also saved in the user preferences.
        assertEquals("13800000021", SPUtils.getInstance(app, C.USERINFO_SP)!!.getString(C.SP_USER_PHONE))
        assertTrue(bind.isFinishing)
    }
}
