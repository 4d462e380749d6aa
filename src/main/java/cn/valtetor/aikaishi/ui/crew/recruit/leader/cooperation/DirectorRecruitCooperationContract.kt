/*
 * Declares the screen contract: the view shows cooperation leaders and a signed-count header, and
 * the presenter loads leaders for one require id.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.leader.cooperation

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader

class DirectorRecruitCooperationContract {
    interface View : BaseView {
        fun showCooperationList(list: List<CooperationLeader>)
        /**
         * Both counts default to zero, so hiding the header needs only false.
         */
        fun showSignNum(isShow: Boolean, allNum: Int = 0, signNum: Int = 0)
    }

    interface Presenter : BasePresenter<View> {
        fun getCooperation(requireId: String)
    }
}
