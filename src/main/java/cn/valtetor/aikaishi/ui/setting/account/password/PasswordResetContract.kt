/*
 * Declares the requests the password reset presenter handles and the callbacks the screen receives
 * when those requests succeed.
 */
package cn.valtetor.aikaishi.ui.setting.account.password

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

class PasswordResetContract {

    interface Presenter : BasePresenter<View> {
        fun setNewPassword(phone: String, password: String, code: String)
        fun getVerification(phone: String)
    }

    interface View : BaseView {
        fun getCode()
        fun setPasswordSucceed()
    }
}
