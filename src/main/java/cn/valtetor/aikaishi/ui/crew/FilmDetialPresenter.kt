/*
 * Loads a crew member's schedule from the API, caches the result and lets the view filter it
 * locally by schedule type. initData must run first because it supplies the user number, user type
 * and lifecycle. getCrewInfo must then set crewId before either list request runs. Each successful
 * response replaces mDataList, and selectType only reads that cache, so filtering never makes a
 * network call.
 */
package cn.valtetor.aikaishi.ui.crew

import android.annotation.SuppressLint

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList

class FilmDetialPresenter :
        BasePresentImpl<FilmDetailContract.View>(), FilmDetailContract.Presenter {
    /**
     * Set only by getCrewInfo; a list request made before that throws, because the property is
     * lateinit and still unset.
     */
    private lateinit var crewId: String
    private var lifeCycle: LifecycleProvider<ActivityEvent>? = null
    /**
     * Stays -1 until initData reads it from the user-info preferences, which also applies to
     * userType.
     */
    private var userNo = -1
    private val apiService: ApiService = RetrofitClient.getApiService()
    private var userType = -1
    /**
     * Remembered so refreshScheduleList repeats the same type filter as the last
     * getCrewScheduleList call.
     */
    private var mScheduledType = ""
    /**
     * Holds the full list from the last successful response; selectType builds filtered copies
     * from it and leaves it unchanged.
     */
    private var mDataList: MutableList<ContinueTime> = ArrayList()

    /**
     * 初始化所有信息
     */
    override fun initData() {
        // Needs an attached view, because mView is force-unwrapped to get a context.
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        userNo = sp.getInt(C.SP_USERNO)
        userType = sp.getInt(C.SP_USER_TYPE)
        lifeCycle = mView?.lifecycleProvider
    }

    /**
     * 获取戏人信息
     */
    override fun getCrewInfo(crewId: String) {
        this.crewId = crewId
        // Only a user type of 1 makes the view show its bottom section.
        if (userType == 1) {
            mView?.showBottom()
        }
    }

    /**
     * 获取戏人档期列表
     */
    override fun getCrewScheduleList(scheduledType: String) {
        mScheduledType = scheduledType
        var observable: Observable<ContinueModel>
        // An empty type is sent to the API as null, so the request carries no type filter.
        if (scheduledType == "") {
            observable = apiService.newGetCrewScheduleList(
                    crewId,
                    userNo.toString(),
                    null
            )
        } else {
            observable = apiService.newGetCrewScheduleList(
                    crewId,
                    userNo.toString(),
                    scheduledType
            )
        }
        // Runs the request on the IO scheduler and delivers the result on the main thread. The
        // lifecycle binding stops delivery once the activity is destroyed, and it needs initData
        // to have set lifeCycle.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeCycle!!.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        mDataList.clear()
                        mDataList.addAll(model.context)
                        // The argument is true when the response has entries.
                        mView?.showEmpty(model.context.isNotEmpty())
                        mView?.showCrewScheduleList(model.context)
                    } else {
                        mView?.showTip(model.message!!)
                    }
                }, { e ->
                    Logger.i(StateValue.MSG_TAG, e)
                    mView?.showTip("网络异常，请稍后重试")
                })
    }

    /**
     * 跳转到当前日期
     */
    @SuppressLint("SimpleDateFormat")
    override fun showCurrent(list: List<ContinueTime>) {
        if (list.isNotEmpty()) {
            // Defaults to list.size, one past the last index, when no entry's create_time equals
            // today's date. If several entries match, the last one wins. For example, with 5
            // entries and today at index 2, the result is 2; with no match, it is 5.
            var current = list.size
            list.withIndex().filter {
                SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()) == it.value.create_time
            }.map {
                current = it.index
            }
            Logger.i("current position:$current")
            mView?.showCurrentDay(current)
        }
    }

    /**
     * 刷新档期信息
     */
    override fun refreshScheduleList() {
        // Repeats the last request with the stored type. Unlike the first load, it calls
        // refreshScheduleList on the view before showEmpty.
        var observable: Observable<ContinueModel>
        observable = if (mScheduledType == "") {
            apiService.newGetCrewScheduleList(
                    crewId,
                    userNo.toString(),
                    null
            )
        } else {
            apiService.newGetCrewScheduleList(
                    crewId,
                    userNo.toString(),
                    mScheduledType
            )
        }
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeCycle!!.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        mDataList.clear()
                        mDataList.addAll(model.context)
                        mView?.refreshScheduleList(model.context)
                        mView?.showEmpty(model.context.isNotEmpty())
                    } else {
                        mView?.showTip(model.message!!)
                    }
                }, { e ->
                    Logger.i(StateValue.MSG_TAG, e)
                    mView?.showTip("网络异常，请稍后重试")
                })
    }

    /**
     * 进行条件筛选
     */
    override fun selectType(type: Int) {
        // Keeps each day whose children include the chosen type, rebuilt as a new ContinueTime
        // that holds only those children. For example, a day with child types "1", "2" and "1",
        // filtered on type 1, keeps two children. Days with no match are dropped. toInt throws if
        // schedule_type is not numeric.
        val dataList = ArrayList<ContinueTime>()
        for (i in mDataList) {
            val crewList = ArrayList<RecruitDetail>()
            for (j in i.children) {
                if (j.schedule_type.toInt() == type) {
                    crewList.add(j)
                }
            }
            if (crewList.isNotEmpty()) {
                val continueTime = ContinueTime(i.create_time, crewList)
                dataList.add(continueTime)
            }
        }
        mView?.showCrewScheduleList(dataList)
        // The view's filter-empty indicator receives false when nothing matched or when type is 6,
        // and true otherwise.
        if (dataList.isEmpty() || type == 6) {

            mView?.showFilterEmpty(false)
        } else {
            mView?.showFilterEmpty(true)
        }
    }
}
