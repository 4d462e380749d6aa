/*
 * Loads the cooperation leader list for one requirement and hands the entries to the view. It then
 * totals sign_num and people_num over all entries so the view can show them. A failure passes its
 * message to the view as a tip.
 */
package cn.valtetor.aikaishi.ui.crew.sign.tem

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeaderModel

class DirectorSignTemporaryPresenter : BasePresentImpl<DirectorSignTemporaryContract.View>(), DirectorSignTemporaryContract.Presenter {


    override fun getLeaderInfo(requireId : String) {
        // The request's return value is kept in mDisposableList with the presenter's other
        // requests.
        mDisposableList.add(
            RecruitRepository.getCooperationLeaderList(requireId, 1, object : Callback<CooperationLeaderModel> {
                override fun onSucceed(model : CooperationLeaderModel) {
                    // mView may be null, and then each view call is skipped.
                    mView?.showInfo(model.context)
                    // Example: entries with sign_num 2 and 3 and people_num 5 and 4 give max 5 and
                    // count 9. An empty list gives 0 and 0, with the flag false.
                    var max = 0
                    var count = 0
                    model.context.forEach { l ->
                        max += l.sign_num
                        count += l.people_num
                    }
                    mView?.showSignCount(model.context.isNotEmpty(), max, count)
                }

                override fun onFailure(message : String) {
                    mView?.showTip(message)
                }
            })
        )
    }
}
