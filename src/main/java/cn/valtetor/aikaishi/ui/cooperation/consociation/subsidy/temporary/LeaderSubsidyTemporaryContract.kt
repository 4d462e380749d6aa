package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.temporary

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * Groups the view and presenter interfaces of the temporary-actor subsidy screen.
 */
class LeaderSubsidyTemporaryContract {

    interface View : BaseView {

        /**
         * 用于 Rxjava 的生命周期
         *
         * @return LifecycleProvider<ActivityEvent>
         */
        fun getProvide(): LifecycleProvider<ActivityEvent>

        /**
         * 领队信息
         *
         * @param avatar 头像
         * @param nickname 昵称
         * @param location 地点
         * @param age 年龄
         * @param sex 性别
         * @param userNo 用户 id
         */
        fun leaderInfo(avatar: String, nickname: String, location: String, age: Int, sex: Int, userNo: Int)

    }

    /**
     * Adds nothing beyond the base presenter.
     */
    interface Presenter : BasePresenter<View>

}
