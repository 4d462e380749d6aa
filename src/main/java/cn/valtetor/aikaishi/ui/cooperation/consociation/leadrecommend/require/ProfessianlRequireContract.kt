/*
 * Pairs a presenter that loads one actor requirement by its id with a fragment view that displays
 * the requirement the presenter returns.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.require

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo

object ProfessianlRequireContract {
    interface Presenter : BasePresenter<View> {
        //获取具体的演员要求
        fun getActorRequireInfo(requireId: String)
    }
    interface View : BaseFragmentView{
        //显示具体的演员要求
        fun showBasicInfo(model: ActorRequireInfo)
    }
}
