/*
 * MVP contract for the professional subsidy screen: the view must expose an Activity lifecycle
 * provider, and the presenter declares nothing beyond BasePresenter.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.professional

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class LeaderSubsidyProfessionalContract {

    interface View : BaseView {
        val provide: LifecycleProvider<ActivityEvent>

    }

    interface Presenter : BasePresenter<View> {

    }

}
