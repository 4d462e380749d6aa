/*
 * Defines the two-way contract for the phone change screen. The presenter pushes the current
 * number and the success signal to the view, and the view forwards code requests and the new
 * number with its code.
 */
package cn.valtetor.aikaishi.ui.setting.account.phone

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

class PhoneResetContract {

    interface View : BaseView {

        /**
         * 显示手机号码
         *  [phone]
         */
        fun showPhoneNumber(phone: String)

        /**更换成功*/
        fun resetSucceed()
    }

    interface Presenter : BasePresenter<View> {

        /**获取验证码*/
        fun getVerification()

        /**更换手机号*/
        fun updatePhone(phoneNew: String, code: String)
    }
}
