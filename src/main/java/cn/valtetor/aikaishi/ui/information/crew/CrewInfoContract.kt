/*
 * Declares the view and presenter pair that loads one crew's details by crew id and displays them.
 */
package cn.valtetor.aikaishi.ui.information.crew

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.crew.CrewDetail

class CrewInfoContract {

    interface View : BaseView {
        fun showCrewInfo(model : CrewDetail)
    }

    interface Presenter : BasePresenter<View> {
        fun getCrewInfo(crewId: String)
    }

}
