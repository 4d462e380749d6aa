/*
 * Drives the settlement screen. getSettleList reads the user number from shared preferences,
 * fetches the list, shows it and sums its totals into mSalary. goSettle uploads the signature
 * images, submits the settlement, and reports mSalary to the view as a whole number. Because
 * mSalary is only set when a list loads, a settle before any successful load reports 0.
 */
package cn.valtetor.aikaishi.ui.crew.settle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.SettleRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.crew.hassettled.SettleListSettle
import cn.valtetor.aikaishi.ui.crew.hassettled.SettleModel
import cn.valtetor.aikaishi.utils.SPUtils

class DirectorSettlePresenter : BasePresentImpl<DirectorSettleContract.View>(), DirectorSettleContract.Presenter{
    private var mRequireId: String = ""
    private var mUserNo: Int = -1
    /**
     * Holds the total salary of the most recently loaded list; it is 0.0 until a load succeeds.
     */
    private var mSalary: Double = 0.0


    /**
     * 获取结算列表
     */
    override fun getSettleList(requireId: String, orderIds: String, type: Int) {
        // mView!! requires that a view is attached when this is called.
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        mRequireId = requireId

        SettleRepository.directGetActorSettlementList(requireId, orderIds, mUserNo, type, object : Callback<SettleModel> {
            override fun onSucceed(model: SettleModel) {
                mView?.showSettleList(model.context)
                sumSalary(model.context)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
    }

    /**
     * 计算总计收入
     */
    private fun sumSalary(list: List<SettleListSettle>) {
        // num!! throws if any item has a null num. For example, items with num 2 and 3 and
        // total_salary 100.0 and 50.5 give showSalary(5, 150.5).
        val size = list.sumBy{
            it.num!!
        }
        val salary = list.sumByDouble {
            it.total_salary
        }
        mSalary = salary
        mView?.showSalary(size, salary)
    }

    override fun goSettle(mCrewId: String, mLead_user_no: String, list: List<String>, onLine: String, requireId: String) {
        val userNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        // The upload runs inline and its result is passed on with !!, so a null signature throws
        // before the settle request is sent.
        val signature = OssUploader(mView!!.findContext()).uploadInfoImage(userNo.toString(), list)

        val disposable = SettleRepository.settle(onLine, requireId, mCrewId, mLead_user_no, signature!!, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                // toInt truncates the total, so 150.5 is reported as 150.
                mView?.settleSuccess(mSalary.toInt())
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        // The settle request's disposable is kept in mDisposableList alongside the presenter's
        // other requests.
        mDisposableList.add(disposable)
    }

}
