/*
 * Presenter that fetches the cooperation leader list for a require id from RecruitRepository,
 * passes it to the view and derives the header figures from it.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.leader.cooperation

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeaderModel

class DirectorRecruitCooperationPresenter : BasePresentImpl<DirectorRecruitCooperationContract.View>(), DirectorRecruitCooperationContract.Presenter {
    private var mRequireId: String? = null

    override fun getCooperation(requireId: String) {
        mRequireId = requireId

        val d = RecruitRepository.getCooperationLeaderList(requireId, 1, object : Callback<CooperationLeaderModel> {
            override fun onSucceed(model: CooperationLeaderModel) {
                mView?.showCooperationList(model.context)
                showTop(model.context)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        // The returned subscription is kept in the shared mDisposableList.
        mDisposableList.add(d)
    }

    private fun showTop(list: List<CooperationLeader>) {
        // The header shows only for a non-empty list, with a fixed total of 5: three leaders give
        // showSignNum(true, 5, 3), and none hides it.
        mView?.showSignNum(list.isNotEmpty(), 5, list.size)
    }
}
