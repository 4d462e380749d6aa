/*
 * Sends group quit and delete requests through RetrofitClient and turns each reply into one
 * Callback call. Each method subscribes at once, runs the request on the IO scheduler and delivers
 * on the main thread. A status equal to StateValue.RESPONSE_OK goes to onSucceed, while any other
 * status or a thrown error goes to onFailure. The returned Disposable lets the caller stop
 * delivery.
 */
package cn.valtetor.aikaishi.http.retrofit

import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object CircleRepository {

    /**
     * 退出群聊
     */
    fun quitGroup(groupId: String, userNo: Int, callback: Callback<ResponseModel>): Disposable {
        // subscribeOn applies wherever it sits in the chain, so the request still runs on IO;
        // observeOn moves only the lambdas below it to the main thread.
        val disposable =
                RetrofitClient.getApiService().quitGroup(userNo, groupId)
                        .observeOn(AndroidSchedulers.mainThread())//异步线程请求网络，主线程返回结果
                        .subscribeOn(Schedulers.io())
                        .subscribe(Consumer { rep ->
                            if (rep.status == StateValue.RESPONSE_OK) {
                                callback.onSucceed(rep)
                            }else {
                                callback.onFailure(rep.message)
                            }
                        }, Consumer { e ->
                            Logger.i("quitGroup: $e")
                            // Falls back to toString when the throwable has no message, so
                            // onFailure never receives null here.
                            callback.onFailure(e.message ?: e.toString())
                        })

        return disposable
    }

    /**
     * 删除群聊
     */
    fun deleteGroup(groupId: String, callback: Callback<ResponseModel>): Disposable {
        val disposable =
                RetrofitClient.getApiService().deleteGroup(groupId)
                        .observeOn(AndroidSchedulers.mainThread())//异步线程请求网络，主线程返回结果
                        .subscribeOn(Schedulers.io())
                        .subscribe(Consumer { rep ->
                            if (rep.status == StateValue.RESPONSE_OK) {
                                callback.onSucceed(rep)
                            }else {
                                callback.onFailure(rep.message)
                            }
                        }, Consumer { e ->
                            Logger.i("deleteGroup:$e")
                            callback.onFailure(e.message ?: e.toString())
                        })

        return disposable
    }
}
