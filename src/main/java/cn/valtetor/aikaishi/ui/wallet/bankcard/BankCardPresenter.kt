/*
 * Loads the card for a user number through the Retrofit ApiService on an IO thread and delivers
 * the outcome to the view on the main thread. initBaseData must be called first to create the
 * service. A successful status hands the response's card to initCard, and any other status passes
 * its message to onError. A null response triggers onNone, and a failed request reports the
 * consumer's error text through onError.
 */
package cn.valtetor.aikaishi.ui.wallet.bankcard

import android.util.Log

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.CurConsumer
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BankCardPresenter : BasePresentImpl<BankCardContract.View>(),
    BankCardContract.Presenter {

    private var retrofit: ApiService? = null

    override fun initBaseData() {
        retrofit = RetrofitClient.getApiService()
    }

    override fun getBankCardData(userNo: Int) {
        retrofit!!.getBankCardInfo(userNo).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<BankCardResponse?> {
                @Throws(Exception::class)
                override fun accept(response: BankCardResponse?) {
                    if(response!=null){
                        // status is a String compared with the constant by equality, so any other
                        // value, including a case difference, goes to onError.
                        if(response.status== StateValue.RESPONSE_OK){
                            mView?.initCard(response.context)
                            Log.i("---bankcard---",response.context.toString())
                        }else{
                            //有数据，但是请求返回的数据有问题
                            mView?.onError(response.message)
                        }

                    }else{
                        mView?.onNone()
                    }
                }
            },object : CurConsumer(){
                override fun accept(e: Throwable?) {
                    super.accept(e)
                    mView?.onError(error!!)
                }
            })
    }
}
