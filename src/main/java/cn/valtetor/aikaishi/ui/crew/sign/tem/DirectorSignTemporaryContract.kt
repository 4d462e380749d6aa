/*
 * Pairs the view and presenter interfaces of the temporary sign screen: the presenter's
 * getLeaderInfo loads leaders for a require id, and the view gets the rows through showInfo and
 * the section state through showSignCount.
 */
package cn.valtetor.aikaishi.ui.crew.sign.tem

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader

class DirectorSignTemporaryContract {
    interface View: BaseView {
        fun showInfo(list: ArrayList<CooperationLeader>)
        /**
         * Both counts default to 0, so the section can be hidden by calling showSignCount(false).
         */
        fun showSignCount(isShow: Boolean, signCount: Int = 0, allCount: Int = 0)
    }

    interface Presenter: BasePresenter<View> {
        fun getLeaderInfo(requireId: String)
    }
}
