/*
 * Sends the same bind, unbind and SMS-code requests as the activity, but reports results through
 * the attached view instead of touching widgets. Each request runs on the io scheduler and
 * delivers on the main thread. A status of StateValue.RESPONSE_OK calls onSuccess with a fixed
 * message, and other statuses and errors go to showTip. Calls made through mView?. are skipped
 * when no view is set.
 */
package cn.valtetor.aikaishi.ui.wallet.bankcardbind

import cn.valtetor.aikaishi.base.BaseStringResponse
import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.CurConsumer
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BankCardBindPresenter : BasePresentImpl<BankCardBindContract.View>(), BankCardBindContract.Presenter {

    private val retrofit: ApiService = RetrofitClient.getApiService()

    /**
     * The argument order differs from the API call, which takes cardnum and bankname first and
     * name third.
     */
    override fun bindBankCard(name:String,bankname:String,cardnum:String,userNo:Int) {
        retrofit.bindBankCard(cardnum,bankname,name,userNo).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io()).subscribe(Consumer<BaseStringResponse> {
            // Any other status is reported through showTip.
            if (it.status == StateValue.RESPONSE_OK){
                mView?.onSuccess("绑定成功")
            } else {
                mView?.showTip(it.message)
            }
        }, object : CurConsumer() {
            override fun accept(e: Throwable?) {
                super.accept(e)
                mView?.showTip(error!!)
            }
        })
    }

    /**
     * Unbinding sends the SMS code together with the phone number and user number.
     */
    override fun deleteBankCard(code: String,phone:String,user_no:Int) {
        retrofit.deleteBankCard(code,phone,user_no).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io()).subscribe(Consumer<BaseStringResponse> {
            if (it.status == StateValue.RESPONSE_OK){
                mView?.onSuccess("解绑成功")
            } else {
                mView?.showTip(it.message)
            }
        }, object : CurConsumer() {
            override fun accept(e: Throwable?) {
                super.accept(e)
                mView?.showTip(error!!)
            }
        })
    }

    /**
     * Success is tested against C.API_SUCCESS, not StateValue.RESPONSE_OK. Other statuses produce
     * no callback, and the error path skips super.accept.
     */
    override fun getPassCode(phone: String) {
        RetrofitClient.getApiService().findPswSms(phone).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseStringResponse> {
                    if (it.status == C.API_SUCCESS) {
                        mView?.onCodeSuccess("验证码发送成功")
                    }
                }, object : CurConsumer() {
                    override fun accept(e: Throwable?) {
                        if (e != null) {
                            mView?.showTip(error!!)
                        }
                    }
                }
            )
    }

}
