/*
 * Fetches a user's bank card and submits a withdrawal amount, handing each outcome to the attached
 * view. getBankCardData runs the request on an IO thread and delivers it on the main thread,
 * choosing initCard, onError or onNone from the response. getMoney hands the work to
 * MoneyRepository and maps its callback to goNext or showTip. Every view call checks mView for
 * null first, so a result that arrives while mView is null is skipped.
 */
package cn.valtetor.aikaishi.ui.wallet.withdraw

import android.util.Log

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CurConsumer
import cn.valtetor.aikaishi.http.retrofit.MoneyRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.wallet.bankcard.BankCardResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WithdrawPresenter : BasePresentImpl<WithdrawContract.View>(), WithdrawContract.Presenter {
    override fun getBankCardData(userNo: Int) {
        // The !! throws if RetrofitClient has no service at this point.
        val service: ApiService = RetrofitClient.apiService!!
        service.getBankCardInfo(userNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { bankCardResponse: BankCardResponse? ->
                            if (bankCardResponse != null) {
                                // Only a status equal to StateValue.RESPONSE_OK counts as success;
                                // any other status sends the server's message to onError.
                                if (bankCardResponse.status == StateValue.RESPONSE_OK) {
                                    if (mView != null) {
                                        mView!!.initCard(bankCardResponse.context)
                                    }
                                    Log.i("---bankcard---", bankCardResponse.context.toString())
                                } else {
                                    if (mView != null) {
                                        mView!!.onError(bankCardResponse.message)
                                    }
                                }
                            } else {
                                // A null response is reported through onNone, not as an error.
                                if (mView != null) {
                                    mView!!.onNone()
                                }
                            }
                        },
                        object : CurConsumer() {
                            override fun accept(e: Throwable?) {
                                // super.accept runs before error is read here, and error!! throws
                                // if it is still null at that point.
                                super.accept(e)
                                if (mView != null) {
                                    mView!!.onError(error!!)
                                }
                            }
                        }
                )
    }

    override fun getMoney(money: String, mUserNo: Int) {
        // Success opens the result page; a failure shows a tip carrying the message.
        MoneyRepository.getMoneyFromMe(money, mUserNo, object : Callback<MoneyModel> {
            override fun onSucceed(model: MoneyModel) {
                if (mView != null) {
                    // The returned status goes to goNext unchecked.
                    mView!!.goNext(model.status)
                }
            }

            override fun onFailure(message: String) {
                if (mView != null) {
                    mView!!.showTip(message)
                }
            }
        })
    }
}
