/*
 * Loads a crew's detail from CrewRepository and passes the model's context to the attached view.
 * On failure it shows the message as a tip instead.
 */
package cn.valtetor.aikaishi.ui.information.crew

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.ui.crew.CrewDetailModel

class CrewInfoPresenter : BasePresentImpl<CrewInfoContract.View>(),  CrewInfoContract.Presenter {
    override fun getCrewInfo(crewId: String) {
        // The subscription is kept in mDisposableList; a result that arrives while mView is null
        // is dropped.
        mDisposableList.add(CrewRepository.getCrewInfo(crewId, object : Callback<CrewDetailModel>{
            override fun onSucceed(model: CrewDetailModel) {
                mView?.run {
                    showCrewInfo(model.context)
                }
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        }))
    }
}
