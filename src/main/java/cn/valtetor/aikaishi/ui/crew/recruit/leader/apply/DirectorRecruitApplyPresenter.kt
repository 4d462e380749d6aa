/*
 * Loads the leader applications for a requirement and sends accept or refuse status updates for
 * them, reloading the list after each successful update. The loaded list is kept in mDataList so
 * that the fragment's click positions map to application ids. The requirement id is stored so
 * reloads can reuse it, and the user number read in initData goes with each update.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.leader.apply

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeaderModel
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

class DirectorRecruitApplyPresenter : BasePresentImpl<DirectorRecruitApplyContract.View>(), DirectorRecruitApplyContract.Presenter {

    private var mDataList = arrayListOf<CooperationLeader>()

    private var mUserNo = 0

    private lateinit var mRequireId: String

    override fun initData() {
        // Uses mView!!, so this must run while a view is attached. mUserNo stays 0 until this
        // runs.
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
    }

    override fun getApplyList(requireId: String) {
        mRequireId = requireId
        mDisposableList.add(
                RecruitRepository.getCooperationLeaderList(requireId, 0, object : Callback<CooperationLeaderModel> {
                    override fun onSucceed(model: CooperationLeaderModel) {
                        mView?.showApplyList(model.context)
                        // This is replaced only on success, so after a failed load the positions
                        // still index the previous list.
                        mDataList = model.context
                        mView?.showApplyTop(model.context.isNotEmpty())
                    }

                    override fun onFailure(message: String) {
                        mView?.showTip(message)
                    }
                })
        )
    }

    override fun confirmApply(position: Int) {
        // The position indexes the last loaded list, so it must match what the adapter shows. A
        // position past its end throws.
        val applyId = mDataList[position].lead_apply_id
        mDisposableList.add(
                RecruitRepository.updateLeaderApplyStatus(applyId, 1, mUserNo, object : Callback<ResponseModel> {
                    override fun onSucceed(model: ResponseModel) {
                        getApplyList(mRequireId)
                        mView?.onRefresh()
                    }

                    override fun onFailure(message: String) {
                        mView?.showTip(message)
                        mView?.onFail()
                    }
                })
        )
    }

    override fun refuseApply(position: Int) {
        val applyId = mDataList[position].lead_apply_id
        mDisposableList.add(
                RecruitRepository.updateLeaderApplyStatus(applyId, 3, mUserNo, object : Callback<ResponseModel> {
                    override fun onSucceed(model: ResponseModel) {
                        // Unlike confirmApply, success only reloads. The view gets no onRefresh,
                        // so the host is not notified.
                        getApplyList(mRequireId)
                    }

                    override fun onFailure(message: String) {
                        mView?.showTip(message)
                    }
                })
        )
    }
}
