/*
 * Wraps the settlement and invite endpoints of the Retrofit API service so that a screen gets one
 * callback per request. Each method starts its request on the RxJava io scheduler and delivers the
 * result on the Android main thread. An OK status goes to onSucceed, any other status passes the
 * server's message to onFailure, and a thrown error passes its text to onFailure. The returned
 * Disposable lets the caller cancel the request. The object keeps no state of its own between
 * calls.
 */
package cn.valtetor.aikaishi.http.retrofit

import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem.InviteInfoModel
import cn.valtetor.aikaishi.ui.crew.hassettled.ProfessionalSettleModel
import cn.valtetor.aikaishi.ui.crew.hassettled.SettleModel
import cn.valtetor.aikaishi.ui.crew.hassettled.TemporarySettleModel
import cn.valtetor.aikaishi.ui.crew.settle.LeadSettleModel

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import android.util.Log

import java.net.URLEncoder

/**
 * Every callback parameter is declared with `in`, so a callback written for a supertype of the
 * model type is also accepted.
 */
object SettleRepository {

    //1.获取邀请信息
    fun getInviteInfo(requireId: String, userno: Int, callback: Callback<in InviteInfoModel>
    ): Disposable {
        // subscribeOn applies to the whole upstream wherever it sits in the chain, so the request
        // still runs on io even though it is written after observeOn. observeOn moves only the
        // callbacks to the main thread, so UI code inside them can run there.
        return RetrofitClient.getApiService().getInviteInfo(requireId, userno)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Only this method also checks the payload. An OK status with a null
                        // context still reports failure, with no message text, so the caller
                        // cannot tell this case apart by its message.
                        if (model.context != null) {
                            callback.onSucceed(model)
                        } else {
                            callback.onFailure("")
                        }
                    } else {
                        callback.onFailure(model.message)
                    }
                },
                { e ->
                    callback.onFailure(e.toString())
                })
    }


    //2.更新邀请状态
    fun updateInviteStatus(
        inviteId: String,
        status: Int,
        callback: Callback<in ResponseModel>
    ): Disposable {
        // As in getInviteInfo, a thrown error is passed to onFailure; here it is also logged.
        // This holds for every method below.
        return RetrofitClient.getApiService().updateInviteStatus(inviteId, status)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Unlike getInviteInfo, success here does not look at the payload: an OK
                        // status alone is enough.
                        callback.onSucceed(model)
                    } else {
                        callback.onFailure(model.message)
                    }
                },
                { e: Throwable ->
                    Logger.i("updateInviteStatus: $e")
                    callback.onFailure(e.toString())
                })
    }


    //3.录入结算信息
    fun addSettlement(
        requireId: String,
        userno: Int,
        subsidyList: String,
        userNos: String?,
        callback: Callback<in ResponseModel>
    ): Disposable {
        // The subsidy list is URL-encoded as UTF-8 before it is sent, so a space becomes "+" and
        // '[' becomes "%5B". The raw value is used only in the log line below.
        val subsidy = URLEncoder.encode(subsidyList, "UTF-8")
        Logger.i("actor_require_ids="+requireId)
        Logger.i("user_no="+userno)
        Logger.i("user_nos="+userNos)
        Logger.i("subsidyList="+subsidy)
        Logger.i("subsidyListOld="+subsidyList)


        // userno is sent as its decimal string and userNos may be null. The encoded subsidy goes
        // last, after userNos, which is a different order from this method's own parameters.
        return RetrofitClient.getApiService()
            .addSettlement(requireId, userno.toString(), userNos, subsidy)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(model)
                    } else {
                        callback.onFailure(model.message)
                    }
                },
                { e: Throwable ->
                    Logger.i("addSettlement:${e}")
                    callback.onFailure(e.toString())

                })
    }


    //4.查看队长结算单
    fun getLeadSettlementList(
        requireId: String,
        callback: Callback<in LeadSettleModel>
    ): Disposable {
        return RetrofitClient.getApiService().getLeadSettlementList(requireId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(model)
                    } else {
                        callback.onFailure(model.message)
                    }
                },
                { e: Throwable ->
                    Logger.i("getLeadSettlementList: $e")
                    callback.onFailure(e.toString())

                })
    }


    //5.签名确认
    fun settle(
        onLine: String,
        requireId: String,
        crewId: String,
        mLead_user_no: String,
        signature: String,
        callback: Callback<in ResponseModel>
    ): Disposable {
        // The API takes its arguments in a different order from this method: requireId, the lead
        // user number, crewId, signature, and onLine last. All of them are Strings, so a swap
        // would still compile; keep this mapping in step when editing either side.
        return RetrofitClient.getApiService().settle(requireId,mLead_user_no,crewId,signature,onLine)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(model)
                    } else {
                        callback.onFailure(model.message)
                    }
                },
                { e: Throwable ->
                    Logger.i("settle: $e")
                    callback.onFailure(e.toString())

                })
    }


    //6.获取演员结算列表
    fun getSettleActorListOne(
        requireId: String,
        userno: Int,
        callback: Callback<in TemporarySettleModel>
    ): Disposable {
        // userno stays an Int here, whereas addSettlement converts it to a string.
        return RetrofitClient.getApiService().getSettleActorListOne(requireId,userno)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(model)
                    } else {
                        callback.onFailure(model.message)
                    }
                },
                { e: Throwable ->
                    Logger.i("getSettleActorListOne:$e")
                    callback.onFailure(e.toString())

                })
    }


    //7.获取结算单
    fun getSettleActorListTwo(
        requireId: String,
        callback: Callback<in ProfessionalSettleModel>
    ): Disposable {
        // Only requireId is sent. The reply is parsed as ProfessionalSettleModel, whereas
        // getSettleActorListOne's reply is TemporarySettleModel.
        return RetrofitClient.getApiService().getSettleActorListTwo(requireId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(model)
                    } else {
                        callback.onFailure(model.message)
                    }
                },
                { e: Throwable ->
                    Logger.i("getSettleActorListTwo: $e")
                    callback.onFailure(e.toString())

                })
    }


    //8.查看演员结算单
    fun directGetActorSettlementList(
        requireId: String,
        orderIds: String,
        userNo: Int,
        type: Int,
        callback: Callback<in SettleModel>
    ): Disposable {
        // type goes before userNo here, the reverse of this method's parameter order. Both are
        // Int, so the compiler would not catch a swap.
        return RetrofitClient.getApiService().directGetActorSettlementList(requireId,orderIds,type,userNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(model)
                    } else {
                        callback.onFailure(model.message)
                    }
                },
                { e: Throwable ->
                    Log.i("directGe", "directGetActorSettlementList: $e")
                    callback.onFailure(e.toString())

                })
    }


}
