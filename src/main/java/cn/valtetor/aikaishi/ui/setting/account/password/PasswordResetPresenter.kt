/*
 * Sends the verification code and password reset requests through SystemRepository and passes each
 * result back to the view. Failures show the server message as a tip, while success either starts
 * the countdown or completes the reset.
 */
package cn.valtetor.aikaishi.ui.setting.account.password

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.SystemRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

class PasswordResetPresenter : BasePresentImpl<PasswordResetContract.View>(), PasswordResetContract.Presenter {
    override fun getVerification(phone: String) {
        SystemRepository.getVerificationCode(phone, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                mView?.getCode()
                mView?.showTip("发送成功")
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)

            }

        })
    }

    override fun setNewPassword(phone: String, password: String, code: String) {
        SystemRepository.findPwdByPhone(phone, password, code, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                //将新密码存入sp
                val sp = SPUtils.getInstance(mView!!.findContext(),C.USERINFO_SP)!!
                sp.put(C.SP_USER_PSW,password)
                mView?.setPasswordSucceed()
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })
    }

}
