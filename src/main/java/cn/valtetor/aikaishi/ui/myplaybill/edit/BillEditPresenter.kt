/*
 * Loads and saves one crew's details for the edit screen and forwards each result to the attached
 * view. initData reads the user number from shared preferences. getCrewInfo records the crew id,
 * so it must run before updateCrewInfo, which sends both values with the edit. Every request's
 * disposable is added to mDisposableList.
 */
package cn.valtetor.aikaishi.ui.myplaybill.edit

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.crew.CrewDetailModel
import cn.valtetor.aikaishi.ui.myplaybill.MyBillActivity
import cn.valtetor.aikaishi.utils.SPUtils

import java.io.UnsupportedEncodingException

import org.greenrobot.eventbus.EventBus

class BillEditPresenter : BasePresentImpl<BillEditContract.View>(), BillEditContract.Presenter {

    /**
     * Stays -1 until initData runs, and updateCrewInfo sends whatever value it holds at that
     * point.
     */
    private var mUserNo : Int = -1
    /**
     * Read by updateCrewInfo; calling it before getCrewInfo throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCrewId : String

    override fun initData() {
        // mView!! throws if this runs while no view is attached.
        val sp = SPUtils.getInstance(mView!!.findContext(),C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun getCrewInfo(crewId : String) {
        mCrewId = crewId
        val d = CrewRepository.getCrewInfo(crewId,object : Callback<CrewDetailModel> {
            override fun onSucceed(model: CrewDetailModel) {
                // Only the model's context field is handed to the view.
                mView?.showCrewInfo(model.context)
            }

            override fun onFailure(message: String) {
                // Failures reach the user as a tip, and the safe call skips them once the view has
                // detached.
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d)
    }

    @Throws(UnsupportedEncodingException::class)
    override fun updateCrewInfo(crewImage: String, crewName: String, crewTheme: String, crewType: Int,
                                bootTime: String, shootCycle: Int, showAddress: String, schedule: Int,
                                isHide: Int, crewAbout: String?) {
        val d = CrewRepository.updateCrewInfo(mCrewId,crewImage,crewName,crewTheme,crewType,
            bootTime,shootCycle,showAddress,schedule,isHide,crewAbout,mUserNo,mView!!.findContext(),
            object : Callback<ResponseModel> {
                override fun onSucceed(model: ResponseModel) {
                    // The refresh event is posted before the view is notified, so subscribers to
                    // MyBillRefreshEvent can reload the bill list.
                    EventBus.getDefault().post(MyBillActivity.MyBillRefreshEvent(true))
                    mView?.uploadSucceed()
                }

                override fun onFailure(message: String) {
                    mView?.showTip(message)
                }
            })
        mDisposableList.add(d)
    }

}
