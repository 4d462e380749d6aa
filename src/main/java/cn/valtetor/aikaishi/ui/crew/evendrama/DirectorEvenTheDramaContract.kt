/*
 * Links the screen and presenter: upload sends an order id, optional time and address, and image
 * paths; uploadSucceed reports success.
 */
package cn.valtetor.aikaishi.ui.crew.evendrama

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

class DirectorEvenTheDramaContract {
    interface View : BaseView {

        fun uploadSucceed()
    }

    interface Presenter : BasePresenter<View> {
        fun upload(
            orderId: String, setTime: String?, address: String?,
            script: List<String>
        )
    }
}
