/*
 * Reads the stored phone number from shared preferences and shows it. It then uses that number in
 * both server calls: the code request targets it, and the update sends it along with the new
 * number and code. On success the new number replaces the stored one and the view closes. Failures
 * only show the message. initData must run first, because both lateinit fields are set there.
 */
package cn.valtetor.aikaishi.ui.setting.account.phone

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.SystemRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

class PhoneResetPresenter : BasePresentImpl<PhoneResetContract.View>(),
    PhoneResetContract.Presenter {
    private lateinit var mPhone: String
    private lateinit var mSp: SPUtils

    override fun initData() {
        // mView!! throws if no view is attached, and a null SPUtils becomes an immediate
        // NullPointerException.
        mSp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP) ?: throw NullPointerException()
        // A missing key yields "", which is then shown and sent as the old number.
        mPhone = mSp.getString(C.SP_USER_PHONE, "")
        mView?.showPhoneNumber(mPhone)
    }

    override fun getVerification() {
        // The code is requested for the current stored number mPhone, not the new number typed.
        SystemRepository.getVerificationCode(mPhone, object :
            Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                mView?.showTip("发送成功")
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
    }

    override fun updatePhone(phoneNew: String, code: String) {
        SystemRepository.updatePhone(phoneNew, mPhone, code, object :
            Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                // Preferences are updated before resetSucceed finishes the screen; mPhone itself
                // keeps the old value.
                mSp.put(C.SP_USER_PHONE, phoneNew)
                mView?.resetSucceed()
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
    }
}
