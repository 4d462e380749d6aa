/*
 * Presenter for a requirement's recommended actors. init loads the leader's identity info and then
 * two applicant lists from RecruitRepository: status 1 ("confirmed") and status 0 ("unconfirmed").
 * Each list is pushed to the view and cached, so that positions the view reports in confirm and
 * cancel index the same items. Every successful change, whether confirm, confirmSelect or cancel,
 * reloads both lists. Retrofit streams stop at the activity's DESTROY event, and repository calls
 * are collected in mDisposableList.
 */
package cn.valtetor.aikaishi.ui.crew.recommend.temporary

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatusModel
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendPresenter : BasePresentImpl<RecommendContract.View>(), RecommendContract.Presenter {

    /**
     * Both lateinit fields are set only in init. Any method here that reads them before init
     * throws.
     */
    private lateinit var lifeProvide: LifecycleProvider<ActivityEvent>
    private lateinit var mRequireId: String

    private val apiService = RetrofitClient.getApiService()
    /**
     * Both numbers stay -1 until init sets them.
     */
    private var mLeadNo = -1
    private var mUserNo = -1

    /**
     * Holds the last confirmed list shown. cancel indexes it by position.
     */
    private val mConfirmList: MutableList<ActorApplyListByStatus> = mutableListOf()
    /**
     * Holds the last unconfirmed list shown. confirm indexes it by the positions it receives.
     */
    private val mApplyList: MutableList<ActorApplyListByStatus> = mutableListOf()

    override fun init(requireId: String, userNo: String) {

        lifeProvide = mView!!.getLifecycleProvide()
        mRequireId = requireId
        // userNo must be numeric, or toInt throws NumberFormatException.
        mLeadNo = userNo.toInt()
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        // The signed-in user's number, read from the user-info shared preferences.
        mUserNo = sp!!.getInt(C.SP_USERNO)

        // The request runs on the io scheduler and its result is handled on the main thread. A
        // failure is only logged.
        apiService.getIdentityInfo(mLeadNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status==StateValue.RESPONSE_OK){
                        mView?.showLeaderMsg(it.context)
                    } else{
                        mView?.showTip(it.message)
                    }
                }, {
                    Logger.i("LeadRecommendPresenter___getIdentityInfo: $it")
                })

        // The two list requests are started back to back without waiting, so either may answer
        // first.
        getConfirmList()
        getApplyList()

    }


    override fun confirm(list: List<Int>) {

        // With exactly one applicant, list[0] is used as its index, so an empty list throws.
        // Otherwise indices are kept in ascending order. For example, five applicants and list [3,
        // 1] give the ids of items 1 and 3 joined as "id1,id3".
        val ids = if (mApplyList.size == 1) {
            mApplyList[list[0]].actor_apply_id
        } else {
            mApplyList.indices.filter { list.contains(it) }
                    .map { mApplyList[it].actor_apply_id }
                    .joinToString(",")
        }

        //执行网络请求
        apiService.updateActorApplyStatus(ids, 1, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status==StateValue.RESPONSE_OK){
                        getConfirmList()
                        getApplyList()
                    } else{
                        mView?.showTip(it.message)
                    }
                }, {
                    Logger.i("LeadRecommendPresenter___updateActorApplyStatus: $it")
                })

    }

    /**
     * 确认已选用的
     */
    override fun confirmSelect(list: List<ActorApplyListByStatus>) {

        // Joins the ids with commas: ids 5 and 9 give "5,9", and an empty list gives an empty
        // string.
        val sb = StringBuffer()
        for (i in list.indices){
            if (i!=0){
                sb.append(",")
            }
            sb.append(list[i].actor_apply_id)
        }

        val ids = sb.toString()


        //确认选择
        val d1 = RecruitRepository.updateActorApplyStatus(ids, mUserNo, 1, 0, object :Callback<ResponseModel>{
            // On success, both lists are reloaded so the view reflects the new statuses.
            override fun onSucceed(model: ResponseModel) {
                getConfirmList()
                getApplyList()
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })
        mDisposableList.add(d1)

    }

    override fun cancel(position: Int) {

        // The position refers to mConfirmList. The withdrawal is sent for that entry's user_no
        // under this requirement.
        val userNo = mConfirmList[position].user_no
        apiService.withdraw(mRequireId, userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status==StateValue.RESPONSE_OK){
                        getConfirmList()
                        getApplyList()
                    } else{
                        mView?.showTip(it.message)
                    }
                },{
                    Logger.i("LeadRecommendPresenter___getActorApplyListByStatus: $it")
                    // Unlike the other Retrofit calls here, a failure is also shown to the user,
                    // falling back to toString when the message is null.
                    mView?.showTip(it.message ?: it.toString())
                })


    }

    private fun getConfirmList(){

        //获取已确认的
        val d1 = RecruitRepository.getActorApplyListByStatus(mRequireId, mUserNo, 1, 4, mLeadNo, object :Callback<ActorApplyListByStatusModel>{
            override fun onSucceed(model: ActorApplyListByStatusModel) {
                // The view receives the list before the cache is replaced. Both end up holding the
                // same entries.
                mView?.showConfirmList(model.context)
                mConfirmList.clear()
                mConfirmList.addAll(model.context)

                // The confirmed header is shown only when at least one entry came back.
                if (model.context.isNotEmpty()){
                    mView?.showConfirmHead()
                } else{
                    mView?.hideConfirmHead()
                }

            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })
        mDisposableList.add(d1)

    }

    private fun getApplyList(){

        //获取未确认的
        val d1 = RecruitRepository.getActorApplyListByStatus(mRequireId, mUserNo, 0, 4, mLeadNo, object :Callback<ActorApplyListByStatusModel>{
            override fun onSucceed(model: ActorApplyListByStatusModel) {
                // Mirrors getConfirmList, but for status 0 and the apply header.
                mView?.showApplyList(model.context)
                mApplyList.clear()
                mApplyList.addAll(model.context)

                if (model.context.isNotEmpty()){
                    mView?.showApplyHead()
                } else{
                    mView?.hideApplyHead()
                }

            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })
        mDisposableList.add(d1)

    }


}
