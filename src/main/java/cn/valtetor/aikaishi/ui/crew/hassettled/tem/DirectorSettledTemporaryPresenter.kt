/*
 * Loads the settlement list for one requirement and works out the header's total pay. initData
 * reads the user number from shared preferences, and getSettle then sends that number with the
 * request. On success, the view gets the whole list first. The header is added only when the list
 * has at least one entry.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.tem

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.SettleRepository
import cn.valtetor.aikaishi.ui.crew.hassettled.ActorSettle
import cn.valtetor.aikaishi.ui.crew.hassettled.TemporarySettle
import cn.valtetor.aikaishi.ui.crew.hassettled.TemporarySettleModel
import cn.valtetor.aikaishi.utils.SPUtils

class DirectorSettledTemporaryPresenter : BasePresentImpl<DirectorSettledTemporaryContract.View>(), DirectorSettledTemporaryContract.Presenter {

    override fun initData() {
        // mView is dereferenced with !!, so initData needs a view to be attached first.
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
    }

    override fun getSettle(requireId: String) {
        // mUserNo is still 0 if initData has not run before this call.
        val task1 = SettleRepository.getSettleActorListOne(requireId,mUserNo,object : Callback<TemporarySettleModel> {
            override fun onSucceed(model: TemporarySettleModel) {
                mView?.showSettleList(model.context)
                if (model.context.isNotEmpty()){
                    showTitle(model.context)
                }
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })

        // The subscription is kept in mDisposableList so the base presenter can manage its
        // lifetime.
        mDisposableList.add(task1)
    }
    private fun showTitle(context: List<TemporarySettle>) {
        // Adds each entry's own salary to the salaries of its actors, counting null as 0. For
        // example, salary 100 with actors [50, null] gives 150.
        val payNum={ temSettle: TemporarySettle, actorSettleList:List<ActorSettle>-> (temSettle.salary?:0)+ actorSettleList.sumBy { actorSettle -> actorSettle.salary?:0 }}
        // Sums payNum over every entry. Entries of 150 and 30 give a header pay of 180.
        val pay=context.sumBy {
            temSettle->
            payNum.invoke(temSettle,temSettle.settleActorList)
        }

        // The header takes its title data from the first entry only. The caller guarantees that
        // the list is not empty.
        mView?.addHeader(context[0],pay)
    }
    private var mUserNo: Int = 0


}
