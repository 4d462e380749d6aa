package cn.valtetor.aikaishi.ui.crew.wrapup.pro

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class DirectorWrapUpProContract {
    interface View : BaseView {
        /**
         * The presenter binds its requests to this provider, so they are disposed once the
         * activity reaches DESTROY.
         */
        val provide: LifecycleProvider<ActivityEvent>
        fun confirmSucceed()
        fun refuseSucceed()
    }

    /**
     * confirmResult skips the image upload when img is empty. addScore turns isSatisfaction into a
     * numeric score.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 确认收工
         * @param isContinue         是否继续
         * @param ordId              订单id
         * @param setTime            集合时间
         * @param collectiveAddress  集合地址
         * @param img                收工图片
         */
        fun confirmResult(isContinue: Int, ordId: String, setTime: String?, collectiveAddress: String?, img: List<String>)

        /**
         * 拒绝收工
         * @param ordId     订单id
         */
        fun refuseWrapUp(ordId: String)

        /**
         * 添加评分
         * @param requireId     通告id
         * @param userNo        用户id
         * @param isSatisfaction 是否满意
         */
        fun addScore(requireId: String, userNo: Int, isSatisfaction: Boolean)
    }
}
