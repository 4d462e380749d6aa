package cn.valtetor.aikaishi.ui.information.compensation

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

/**
 * Groups the view and presenter interfaces for the compensation standard screen; neither adds
 * members.
 */
class CompensationStandardContract {
    interface View:BaseView {
    }
    interface Presenter:BasePresenter<View> {

    }
}
