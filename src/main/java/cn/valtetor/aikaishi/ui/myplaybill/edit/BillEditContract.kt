/*
 * Defines the MVP pair for editing a crew bill. The presenter loads a crew's details by id and
 * sends edits back. The view receives the loaded details or a success notice.
 */
package cn.valtetor.aikaishi.ui.myplaybill.edit

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.crew.CrewDetail

import java.io.UnsupportedEncodingException

class BillEditContract {

    interface View : BaseView {
        fun showCrewInfo(model: CrewDetail)
        fun uploadSucceed()
    }

    interface Presenter : BasePresenter<View> {
        fun getCrewInfo(crewId : String)
        /**
         * Implementations may throw this while encoding fields. crewAbout is the only parameter
         * allowed to be null.
         */
        @Throws(UnsupportedEncodingException::class)
        fun updateCrewInfo(crewImage: String, crewName: String, crewTheme: String, crewType: Int,
                           bootTime: String, shootCycle: Int, showAddress: String, schedule: Int,
                           isHide: Int, crewAbout: String?)
    }
}
