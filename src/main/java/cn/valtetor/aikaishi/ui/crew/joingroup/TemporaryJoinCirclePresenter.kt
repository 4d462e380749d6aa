/*
 * Fetches the lead info and groups for a require id together with the logged-in user's number.
 * initData reads that number once from the user-info shared preferences. getCircleInfo then passes
 * the model's context list to the view on success, or shows the failure message as a tip.
 */
package cn.valtetor.aikaishi.ui.crew.joingroup

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.utils.SPUtils

class TemporaryJoinCirclePresenter: BasePresentImpl<TemporaryJoinCircleContract.View>()
    , TemporaryJoinCircleContract.Presenter {

    /**
     * Holds -1 until initData runs, so getCircleInfo called earlier sends -1 as the user number.
     */
    private var mUserNo = -1

    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun getCircleInfo(requireId: String) {
        val d = RecruitRepository.getLeadInfoAndGroup(requireId, mUserNo, object : Callback<LeadGroupInfoModel> {
            override fun onSucceed(model: LeadGroupInfoModel) {
                mView?.showCircleInfo(model.context)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        // The request's disposable goes into the inherited mDisposableList instead of being
        // dropped.
        mDisposableList.add(d)
    }
}
