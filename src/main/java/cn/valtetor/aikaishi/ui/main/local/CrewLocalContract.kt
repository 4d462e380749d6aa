/*
 * Pairs a crew list view, which shows items and toggles its header, with a presenter that loads
 * lists by place and, on init, by crew type.
 */
package cn.valtetor.aikaishi.ui.main.local

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.main.IndexBill

class CrewLocalContract{

  interface View : BaseFragmentView{
    fun showCrewList(list: List<IndexBill>)

    fun showCrewTop(isShow: Boolean)
  }

  interface Presenter: BasePresenter<View> {
    fun getCrewList(place: String)

    fun init(place: String, crewType: Int)
  }


}
