/*
 * Sets out the two roles for the settlement screen. The presenter loads the settlement by require
 * id. The view then receives the list rows, and separately the first row together with the total
 * salary.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.pro

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.crew.hassettled.ProfessionalSettle

interface DirectorSettledProfessionalContract {
    interface View : BaseView {
        fun showSettleList(list: List<ProfessionalSettle>)
        fun showActorInfo(model: ProfessionalSettle, salary: Int)


    }

    interface Presenter : BasePresenter<View> {
        fun getSettle(requireId: String)

    }
}
