/*
 * Pairs a view told of successful sign-in with a presenter taking scanned order ids.
 */
package cn.valtetor.aikaishi.ui.qccode.scan

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

class QcScanContract {

    interface View : BaseView {
        fun scanSucceed()
    }

    interface Presenter : BasePresenter<View> {
        fun scan(orderId: String)
    }

}
