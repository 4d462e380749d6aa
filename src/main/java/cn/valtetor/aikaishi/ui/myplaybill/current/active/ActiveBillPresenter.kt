/*
 * Sends the active bill list's actions through CrewRepository and passes each outcome back to the
 * view. On success it calls the matching view method, and on failure it shows the message as a
 * tip. Each request's disposable is added to mDisposableList. Because mView is called with ?.,
 * results that arrive while no view is attached are dropped.
 */
package cn.valtetor.aikaishi.ui.myplaybill.current.active

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

class ActiveBillPresenter : BasePresentImpl<ActiveBillContract.View>(), ActiveBillContract.Presenter {

    /**
     * Set by initData from the user info preferences; setCurrent sends 0 if initData has not run.
     */
    private var mUserNo: Int = 0


    override fun initData() {
        // Both !! throw if no view is attached or the preferences object is null.
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun deleteCrew(crewId: String, position: Int) {
        val d1 = CrewRepository.deleteCrew(crewId, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                mView?.deleteItem(position)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })
        mDisposableList.add(d1)
    }

    override fun setCurrent(crewId: String, position: Int) {

        val d1 = CrewRepository.setCurrentCrew(crewId, mUserNo, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                // The position is the one captured when the request started, so if the list
                // changed meanwhile it points at whichever row now sits there.
                mView?.setCurrentItem(position)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })
        mDisposableList.add(d1)
    }

    override fun setComplete(crewId: String, userNo: Int) {
        val d1 = CrewRepository.updateCrewInfo(crewId, userNo, 3, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                mView?.refreshData()
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })
        mDisposableList.add(d1)
    }
}
