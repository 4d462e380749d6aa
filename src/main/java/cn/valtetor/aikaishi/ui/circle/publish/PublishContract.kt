/*
 * Declares the MVP contract for the publish screen. The view supplies the RxLifecycle provider
 * that binds the request and is told when publishing succeeds. The presenter takes a group ID, the
 * post text and the image paths.
 */
package cn.valtetor.aikaishi.ui.circle.publish

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * @Describe 	发布帖子
 *
 */
class PublishContract {

    interface View: BaseView {
        fun getProvide() : LifecycleProvider<ActivityEvent>

        /**
         * 发布成功
         */
        fun publishSecceed()

    }

    interface Presenter: BasePresenter<View> {

        /**
         * 发布
         * @param groupId 圈子ID
         * @param themeTxt 内容
         * @param imageList 图片
         */
        fun publish(groupId: String, themeTxt: String, imageList: MutableList<String>)

    }
}
