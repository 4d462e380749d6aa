/*
 * Declares the view and presenter contract for a screen that loads circle info by a require id and
 * shows the returned list of LeadGroupInfo.
 */
package cn.valtetor.aikaishi.ui.crew.joingroup

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

class TemporaryJoinCircleContract {
    interface View: BaseView {
        fun showCircleInfo(list: List<LeadGroupInfo>)
    }

    interface Presenter: BasePresenter<View> {
        fun getCircleInfo(requireId: String)
    }
}
