/*
 * Loads the actor applications for one recruitment requirement and lets the view accept or reject
 * one of them by its list position. initData reads the user number from shared preferences.
 * getApplyList remembers the requirement id and caches the returned list. confirmActor and
 * refuseActor send a status update for the cached entry at that position, and on success reload
 * through getApplyList. Each request's disposable goes into mDisposableList, and every failure
 * message is shown as a tip.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.professional.actor

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatusModel
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

class DirectorApplyActorPresenter : BasePresentImpl<DirectorApplyActorContract.View>(),
    DirectorApplyActorContract.Presenter {

    private var mUserNo = 0

    private lateinit var mRequireId: String

    private var mDataList: MutableList<ActorApplyListByStatus> = arrayListOf()

    override fun initData() {
        // Must run before any request, or mUserNo stays 0 and is sent as is; the double-bang
        // throws if no view is attached.
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
    }

    override fun getApplyList(requireId: String) {
        // Kept so a later confirm or refuse can reload the same requirement.
        mRequireId = requireId
        val d = RecruitRepository.getActorApplyListByStatus(requireId, mUserNo, 0, 3, 0, object : Callback<ActorApplyListByStatusModel> {
            override fun onSucceed(model: ActorApplyListByStatusModel) {
                // Replacing the cache keeps later positions aligned with the list just shown.
                mDataList = model.context
                mView?.showApplyList(model.context)
                // An empty list passes false, so the top section shows only when there is at least
                // one application.
                mView?.showApplyTop(model.context.isNotEmpty())
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d)
    }

    override fun confirmActor(position: Int) {
        // The position must index the list from the last successful load, otherwise this throws;
        // the status value sent here is 1.
        val d = RecruitRepository.updateActorApplyStatus(mDataList[position].actor_apply_id, mUserNo, 1, 0, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                getApplyList(mRequireId)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d)
    }

    override fun refuseActor(position: Int) {
        // Works like confirmActor but sends status value 3, then reloads on success.
        val d = RecruitRepository.updateActorApplyStatus(mDataList[position].actor_apply_id, mUserNo, 3, 0, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                getApplyList(mRequireId)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d)
    }
}
