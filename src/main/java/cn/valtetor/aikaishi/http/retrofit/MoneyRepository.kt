/*
 * Sends the amount and user number to the API's getMoney request and reports the reply through a
 * Callback. It uses the same threading as the group requests, with IO for the call and the main
 * thread for results. RESPONSE_OK goes to onSucceed, and other statuses or errors go to onFailure.
 */
package cn.valtetor.aikaishi.http.retrofit

import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.wallet.withdraw.MoneyModel

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object MoneyRepository {

    fun getMoneyFromMe(money: String, userNo: Int, callback: Callback<MoneyModel>): Disposable {
        val disposable =
                RetrofitClient.getApiService().getMoney(userNo, money)
                        .observeOn(AndroidSchedulers.mainThread())//异步线程请求网络，主线程返回结果
                        .subscribeOn(Schedulers.io())
                        .subscribe(Consumer { moneyModel ->
                            if (moneyModel.status == StateValue.RESPONSE_OK) {
                                callback.onSucceed(moneyModel)
                            } else {
                                callback.onFailure(moneyModel.message)
                            }
                        }, Consumer { e ->
                            Logger.i("MoneyFromMe: $e")
                            // Passes toString, which includes the exception class name, rather
                            // than the bare message, so onFailure never gets null.
                            callback.onFailure(e.toString())
                        })

        return disposable
    }
}
