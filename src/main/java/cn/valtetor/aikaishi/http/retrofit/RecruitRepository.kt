/*
 * Gathers thin wrappers around the shared Retrofit api service from RetrofitClient for recruitment
 * requirements, leader and actor applications, order sign-in, withdrawal and continued-booking
 * updates. Each method builds one request, subscribes to it at once and returns the Disposable, so
 * the caller owns cancellation and must keep the handle to use it. The object holds no state
 * between calls, so its methods can be called in any order and from any thread. Two methods pick
 * between api overloads depending on leaderNo. updateContinuInfo prepares its text and image
 * arguments before the request is created.
 */
package cn.valtetor.aikaishi.http.retrofit

import android.content.Context
import android.text.TextUtils

import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatusModel
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfoModel
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeaderModel
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActorModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfoModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.NewLeadApplyInfoModel
import cn.valtetor.aikaishi.ui.crew.joingroup.LeadGroupInfoModel
import cn.valtetor.aikaishi.ui.qccode.scan.ScanModel

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

/**
 * Every call here follows one pattern: the request runs on the io scheduler, the result comes back
 * on the main thread, a response whose status is StateValue.RESPONSE_OK goes to onSucceed, and any
 * other status, or a transport or parse error, passes its message to onFailure. Disposing the
 * returned handle stops any later delivery to the callback.
 */
object RecruitRepository {

    /**
     * 领队招募页面请求:结束招募
     */
    fun updateRecruitStatus(requireId: String, status: Int, callback: Callback<ResponseModel>): Disposable {
        // subscribeOn takes effect wherever it sits in the chain, so putting it after observeOn
        // still runs the request on the io scheduler. observeOn must stay above subscribe so that
        // both handlers run on the main thread. The same chain shape is repeated in every method
        // below.
        return RetrofitClient.getApiService().updateRecruitStatus(requireId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // status is compared with StateValue.RESPONSE_OK by equality, so any other
                    // value, including one that signals partial success, goes to onFailure.
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    // Transport and parse errors are logged and passed to onFailure.
                    Logger.i("SignTemporaryPresenter __updateRecruitStatus \n$it")
                    // A Throwable with no message falls back to toString. For example, a bare
                    // SocketTimeoutException created without a message reports its class name,
                    // java.net.SocketTimeoutException, instead of passing null.
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 获取团租招募信息详情
     */
    fun getActorRequireInfo(requireId: String, callback: Callback<ActorRequireInfoModel>): Disposable {
        // The result is passed to onSucceed unchanged as ActorRequireInfoModel. The caller reads
        // any details from that model.
        return RetrofitClient.getApiService().getActorRequireInfo(requireId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("getActorRequireInfo: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 领队招募页面请求:接受、拒绝拼团邀请
     */
    fun updateLeaderApplyStatus(applyId: String, status: Int, userNo: Int, callback: Callback<ResponseModel>): Disposable {
        // applyId, status and userNo are forwarded in the same order the method receives them.
        return RetrofitClient.getApiService().updateLeaderApplyStatus(applyId, status, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("updateLeaderApplyStatus: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 领队招募页面请求:接受、拒绝团队报名申请
     */
    fun updateActorApplyStatus(applyId: String, userNo: Int, status: Int, leaderNo: Int= 0, callback: Callback<ResponseModel>): Disposable {
        // The when expression only picks which Observable to build. The shared observeOn,
        // subscribeOn and subscribe chain then applies to whichever branch was taken.
        return when {
            // leaderNo defaults to 0, so callers that omit it take this branch. Because callback
            // comes after the defaulted leaderNo, a caller passing arguments by position must
            // supply leaderNo to reach callback.
            leaderNo == 0 -> {
                // This overload takes status before userNo, the reverse of this method's own
                // parameter order. Keep that order if either call is edited.
                RetrofitClient.getApiService().updateActorApplyStatus(applyId, status, userNo)
            }
            else -> {
                // Any non-zero leaderNo, for example 7, selects the four-argument overload. Here
                // userNo comes before leaderNo and status comes last.
                RetrofitClient.getApiService().updateActorApplyStatus(applyId, userNo, leaderNo, status)
            }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("updateActorApplyStatus: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 获取合作团队领队列表
     * requireId = 需要的角色id
     * status 需要的状态
     */
    fun getCooperationLeaderList(requireId: String, status: Int, callback: Callback<CooperationLeaderModel>): Disposable {
        // The api method takes status as a string, so an Int such as 2 is sent as "2".
        return RetrofitClient.getApiService().getCooperationLeaderList(requireId, status.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("getCooperationLeaderList: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 获取团队领队的角色申请列表，根据申请状态区分
     */
    fun getActorApplyListByStatus(requireId: String, userNo: Int, status: Int, userType: Int, leaderNo: Int= 0, callback: Callback<ActorApplyListByStatusModel>): Disposable {
        // The choice works the same way as in updateActorApplyStatus. A leaderNo of 0 drops the
        // leader argument, and any other value adds it.
        return when {
            leaderNo == 0 -> {
                // Without a leader, userType directly follows status.
                RetrofitClient.getApiService().getActorApplyListByStatus(requireId, userNo, status, userType)
            }
            else -> {
                // leaderNo is inserted between status and userType. For example, leaderNo 3 gives
                // (requireId, userNo, status, 3, userType).
                RetrofitClient.getApiService().getActorApplyListByStatus(requireId, userNo, status, leaderNo, userType)
            }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("getActorApplyListByStatus:$it")
                    callback.onFailure(it.message ?: it.toString())

                })
    }

    /**
     * 订单签到
     */
    fun signIn(orderId: String, userNo: Int, callback: Callback<ScanModel>): Disposable {
        // The response is delivered as a ScanModel. It is checked with the same status test as
        // every other call.
        return RetrofitClient.getApiService().signIn(orderId, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("sign in $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 领队退团页面：获取领队创建的团租已有成员的信息，与有拼团意愿人数信息
     */
    fun getLeadApplyInfo(requireId: String, userNo: Int, callback: Callback<LeadApplyInfoModel>): Disposable {
        // Takes requireId and userNo. The result arrives as LeadApplyInfoModel.
        return RetrofitClient.getApiService().getLeadApplyInfo(requireId, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("getLeadApplyInfo : $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 领队退团页面：获取领队创建的团租已有成员的信息，与有拼团意愿人数信息
     */
    fun newLeadApplyInfo(requireId: String, userNo: Int, callback: Callback<NewLeadApplyInfoModel>): Disposable {
        // Takes the same arguments as getLeadApplyInfo but calls a separate api method,
        // newGetLeadApplyInfo. It delivers NewLeadApplyInfoModel, so the two results are not
        // interchangeable.
        return RetrofitClient.getApiService().newGetLeadApplyInfo(requireId, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("getLeadApplyInfo : $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 团队领队退出团租
     */
    fun withdraw(requireId: String, userNo: Int, callback: Callback<ResponseModel>): Disposable {
        // The api method takes the user number as a string, so userNo 42 is sent as "42".
        return RetrofitClient.getApiService().withdraw(requireId, userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("withdraw: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 查询演员所在集团的领队
     */
    fun getLeaderByActorUserNo(requireId: String, userNo: Int, callback: Callback<LeaderByActorModel>): Disposable {
        // Looks up by requireId and the actor's userNo. It returns LeaderByActorModel through the
        // standard success and failure split.
        return RetrofitClient.getApiService().getLeaderByActorUserNo(requireId, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("getLeaderByActorUserNo:$it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 机构继续定租，修改演出团队上传信息数据
     */
    fun updateContinuInfo(orderId: String,
                          time: String?,
                          address: String?,
                          script: MutableList<String>,
                          userNo: Int, context: Context, callback: Callback<ResponseModel>): Disposable {

        //这里先把中文编码
        val timeNew = if (TextUtils.isEmpty(time)) {
            null
        } else {
            // TextUtils.isEmpty is true for both null and "", so either one sends null rather than
            // an empty value. Non-empty text is percent-encoded with UTF-8. For example, "10:00
            // am" becomes "10%3A00+am", where the space turns into a plus sign.
            URLEncoder.encode(time, "UTF-8")

        }
        // The address goes through the same null-or-encode rule as time.
        val addressNew = if (TextUtils.isEmpty(address)) {
            null
        } else {
            URLEncoder.encode(address, "UTF-8")

        }
        // An empty script list skips the upload entirely and passes null as the fourth argument.
        val strings = if (script.isEmpty()) {
            null
        } else {
            // A new OssUploader is created with the given context on every call. uploadInfoImage
            // receives userNo as a string together with the list. This call runs while
            // updateContinuInfo is executing, on the caller's thread, before the request below is
            // subscribed. Its result is what reaches the api as the script argument.
            OssUploader(context).uploadInfoImage(userNo.toString(), script)
        }
        // orderId is passed as is, while the other three arguments are the prepared values. Any of
        // those three may be null.
        return RetrofitClient.getApiService().updateContinuInfo(orderId, timeNew, addressNew, strings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("updateContinuInfo: $it")
                    callback.onFailure(it.message ?: it.toString())

                })
    }

    /**
     * 获取用户报名参与的活动列表，查询本用户是否已加入（是否加入团队），是否是领队（是否组建团队）
     */
    fun getLeadInfoAndGroup(requireId: String, userNo: Int, callback: Callback<LeadGroupInfoModel>): Disposable {
        // Takes requireId and userNo. Whether the user has joined or leads a group is read from
        // the returned LeadGroupInfoModel, not decided here.
        return RetrofitClient.getApiService().getLeadInfoAndGroup(requireId, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("getLeadInfoAndGroup : $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    //评估结束演绎
    fun evenTheEndOfPlay(evenPlayList: String,
                         onLine: String, callback: Callback<ResponseModel>): Disposable {
        // Both strings are forwarded as given. Unlike updateContinuInfo, no URL encoding or empty
        // check is applied here, so callers must already have them in the form the api expects.
        return RetrofitClient.getApiService().evenTheEndOfPlay(evenPlayList, onLine)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("getLeadInfoAndGroup : $it")
                    callback.onFailure(it.message ?: it.toString())
                })

    }
}
