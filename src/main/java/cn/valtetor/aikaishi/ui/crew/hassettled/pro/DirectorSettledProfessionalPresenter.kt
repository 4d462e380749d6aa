/*
 * Loads one actor's settlement rows from SettleRepository. On success it sends the header (first
 * row plus summed salary) before the list. On failure it shows the message as a tip.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.pro

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.SettleRepository
import cn.valtetor.aikaishi.ui.crew.hassettled.ProfessionalSettle
import cn.valtetor.aikaishi.ui.crew.hassettled.ProfessionalSettleModel

class DirectorSettledProfessionalPresenter :
    BasePresentImpl<DirectorSettledProfessionalContract.View>(),
    DirectorSettledProfessionalContract.Presenter {
    override fun getSettle(requireId: String) {
        val disposable = SettleRepository.getSettleActorListTwo(requireId, object :
            Callback<ProfessionalSettleModel> {
            override fun onSucceed(model: ProfessionalSettleModel) {
                // An empty list skips the header step, because sumSalary reads list[0]. The empty
                // list is still passed on to showSettleList.
                if (model.context.isNotEmpty()) {
                    sumSalary(model.context)
                }
                mView?.showSettleList(model.context)

            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

        })
        // The request's disposable is kept in mDisposableList along with the presenter's other
        // requests.
        mDisposableList.add(disposable)
    }

    /**计算金额*/
    private fun sumSalary(list: List<ProfessionalSettle>) {
        var sum = 0
        for(it in list){
            sum += it.salary
        }
        // The header takes the actor fields from the first row and the total from every row. For
        // example, rows of 300 and 200 give 500.
        mView?.showActorInfo(list[0], sum)

    }
}
