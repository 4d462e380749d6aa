/*
 * Presenter for settling one or more requirements for a crew: it loads the settlement entries,
 * shows them with salary totals, opens a subsidy list for one entry and submits the combined
 * result. initData must run first, since it sets the lifecycle and user number that later requests
 * use. getSettleList stores the ids and splits them into mRequireList, then loads the data.
 * getSubsidyList reads mRequireList and mDataList at the same position, so both lists must line
 * up.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.SettleRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray

class LeaderSettleMultiplePresenter : BasePresentImpl<LeaderSettleMultipleContract.View>(), LeaderSettleMultipleContract.Presenter{

    /**
     * Bound to the activity so the settle request is dropped on DESTROY.
     */
    private lateinit var lifecycle : LifecycleProvider<ActivityEvent>

    /**
     * Read from the user-info preferences in initData and sent with both requests.
     */
    private var mUserNo = -1

    private lateinit var mRequireId: String

    private lateinit var mCrewId: String

    private val mDataList: MutableList<GoSettle> = ArrayList()

    private val mRequireList: MutableList<String> = ArrayList()

    override fun initData() {
        lifecycle = mView!!.provide

        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
    }

    /**
     * 排班页数据获取
     * @param requireId     需求id，多个时以逗号分隔
     * @param crewId        要进行结算的班组人员
     */
    override fun getSettleList(requireId: String, crewId: String) {
        // 把数据给保存
        mRequireId = requireId

        mCrewId = crewId

        // "a,b" becomes ["a","b"] and a single id is added whole, giving one entry per
        // requirement.
        if (requireId.contains(",")) mRequireList.addAll(requireId.split(",")) else mRequireList.add(requireId)

        // 请求排班数据
        getLeaderApplyInfo()
    }

    /**
     * 获取排班数据
     */
    override fun getLeaderApplyInfo() {
        // Network work runs on the io scheduler and results are delivered on the main thread.
        mApiService
            .getGoSettleList(mRequireId, mCrewId, mUserNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : Consumer<GoSettleModel>{
                override fun accept(model: GoSettleModel) {
                    if (model.status == StateValue.RESPONSE_OK) {
                        // 先清除 dataList 的数据，然后确保数据正确性。
                        mDataList.clear()

                        // The view gets the entries before mDataList is refilled, but both get the
                        // same list.
                        mView?.showSettleInfo(model.context)

                        mDataList.addAll(model.context)

                        getLeaderSalary(model.context)

                    } else mView?.showTip(model.message)
                }

            }, Consumer<Throwable> { t -> mView?.showTip(t.message ?: t.toString()) })
    }

    /**
     * Entries with salary 100 and 200, where only the second has type 1 and percentage_salary 20,
     * give an allSalary of 300 and a leaderSalary of 20.
     */
    private fun getLeaderSalary(model: ArrayList<GoSettle>) {
        // 总薪资
        val allSalary = model.sumOf { it.salary.toInt() }
        // 领队薪资
        val leaderSalary = model.filter {
            it.type == 1
        }.sumOf {
            it.percentage_salary
        }

        val salaryList = model.map { it.salary }

        mView?.showSam(allSalary, leaderSalary, salaryList)
    }

    /**
     * 获取补助单
     * @param position      当前配置的position
     */
    override fun getSubsidyList(position: Int) {
        val b = Bundle()

        b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireList[position])
        // The salary is turned into an Int for the subsidy screen, as it is in getLeaderSalary.
        b.putInt(IntentKey.SALARY, mDataList[position].salary.toInt())
        mView?.goSubsidyList(b, position)
    }

    /**
     * 提交申请
     */
    override fun commitApply(map: HashMap<Int, JSONArray>) {
        val jsonArray = JSONArray()

        // Keys are ignored and the arrays are joined in the HashMap's iteration order, which is
        // not guaranteed to follow the keys.
        for ((_, v) in map) {
            for (i in 0 until v.length()){
                jsonArray.put(v.getJSONObject(i))
            }
        }

        val disposable = SettleRepository.addSettlement(mRequireId, mUserNo, jsonArray.toString(), null, object : Callback<ResponseModel>{
            override fun onSucceed(model: ResponseModel) {
                mView?.applySuccess()
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })

        // The disposable is kept in the base class's list rather than bound to the lifecycle.
        mDisposableList.add(disposable)
    }
}
