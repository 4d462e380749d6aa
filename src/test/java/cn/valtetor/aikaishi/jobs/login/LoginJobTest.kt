package cn.valtetor.aikaishi.jobs.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.valtetor.aikaishi.AppTest
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.login.LoginActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** What the login-area tests share: typing, clicking, and a director account. */
abstract class LoginJobTest : AppTest() {

    protected fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    protected fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /** The next screen started, waiting for it (the permission request the launcher makes names none). */
    protected fun nextScreen(): Intent? {
        var next: Intent? = null
        waitFor { next = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }; next != null }
        return next
    }

    /** The screens started since the last look, oldest first (the permission request has none). */
    protected fun startedScreens(): List<String> =
            generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed().mapNotNull { it.component?.className }

    /** Types phone and password into the login screen and taps 登录. */
    protected fun LoginActivity.logIn(phone: String, password: String) {
        type(R.id.loginPhoneNumEt, phone)
        type(R.id.loginPswEt, password)
        click(R.id.loginTv)
    }

    /** A registered account made director (type 1) through the verification calls DirectorAuditPresenter sends. */
    protected fun director(phone: String, password: String = "abc123") {
        register(phone, password)
        val user = RetrofitClient.apiService.login(phone, password, null, 1).blockingFirst().context
        val idCard = "1101011990" + phone.takeLast(7) + "X"
        var saved = false
        UserRepository.checkIdCard(idCard, user.identityId, phone, "张导", null, null, user.userNo, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                UserRepository.saveDirectorInfo("张导", idCard, null, user.identityId, "张导", user.userNo.toString(), null,
                        mutableListOf(), object : Callback<ResponseModel> {
                    override fun onSucceed(model: ResponseModel) { saved = true }
                    override fun onFailure(message: String) {}
                })
            }
            override fun onFailure(message: String) {}
        })
        assertTrue("director verification", waitFor { saved })
    }
}
