/*
 * Loads a crew's cooperation schedule for one user and type through CrewRepository and hands it to
 * the view. init must run first: it stores the crew id and type and reads the user number and user
 * type from shared preferences, which every request sends. Both loading methods issue the same
 * request and keep a copy of the result in mDataList. setCurrent then picks the list position
 * whose date is today's.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.CrewCoopScheduleResponse
import cn.valtetor.aikaishi.ui.cooperation.CrewCoopScheduleTime
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.text.SimpleDateFormat

class ConsociationPresenter : BasePresentImpl<ConsociationContract.View>(), ConsociationContract.Presenter {

    private val apiService: ApiService = RetrofitClient.apiService
    private lateinit var crewId: String
    private var userType = -1
    private var userNo = -1
    private var mType = -1
    /**
     * Holds the last list received by either loader and is replaced wholesale on each success.
     */
    private var mDataList = ArrayList<CrewCoopScheduleTime>()
    private lateinit var lifeCycle: LifecycleProvider<ActivityEvent>

    override fun init(crewId: String, type: Int) {
        mType = type
        this.crewId = crewId
        val sp: SPUtils = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        userNo = sp.getInt(C.SP_USERNO)
        userType = sp.getInt(C.SP_USER_TYPE)
        lifeCycle = mView!!.getProvide()
        // The bottom area is shown only when the stored user type is 2.
        mView?.showBottom(userType == 2)
    }

    override fun getCrewList() {
        Logger.i("${"type: ${mType}"}")
        val mDisposable = CrewRepository.getCooperationCrewScheduleList(crewId, userNo, mType, object : Callback<CrewCoopScheduleResponse> {
            override fun onSucceed(model: CrewCoopScheduleResponse) {
                mView?.showCrewScheduleList(model.context)
                mDataList.clear()
                mDataList.addAll(model.context)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        // Kept in the inherited mDisposableList with the presenter's other requests.
        mDisposableList.add(mDisposable)
    }

    override fun setCurrent(list: List<CrewCoopScheduleTime>) {
        if (list.isEmpty()) {
            return
        }
        // Last entry created today; list size when there is none
        var current = list.size
        // Matching needs create_time in exactly yyyy-MM-dd form. Each match overwrites current, so
        // the last one wins: with three entries and only index 1 dated today the result is 1, and
        // with none it is 3.
        list.indices.filter { SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()) == list[it].create_time }.forEach { current = it }
        Logger.i("${"current position:"}${current}")
        mView?.showCurrentDay(current)
    }

    override fun freshCrewList() {
        // Sends the same request as getCrewList; only the view callback differs, refreshList
        // instead of showCrewScheduleList.
        val mDisposable = CrewRepository.getCooperationCrewScheduleList(crewId, userNo, mType, object : Callback<CrewCoopScheduleResponse> {
            override fun onSucceed(model: CrewCoopScheduleResponse) {
                mView?.refreshList(model.context)
                mDataList.clear()
                mDataList.addAll(model.context)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(mDisposable)
    }
}
