/*
 * Pairs a fragment view that shows or hides the current bill with a presenter whose init starts
 * loading it.
 */
package cn.valtetor.aikaishi.ui.user.edit.director

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.main.IndexBill

class DirectorInfoContract {
    interface View: BaseFragmentView{

        fun showCurrentBill(model: IndexBill)

        fun hideCurrentBill()

    }

    interface Presenter: BasePresenter<View> {

        fun init()

    }
}
