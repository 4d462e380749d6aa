/*
 * Fragment presenter base that, in attachView, stores the view's fragment lifecycle provider so
 * subclasses can tie their Rx streams to fragment events.
 */
package cn.valtetor.aikaishi.base.mvp

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

/**
 * Fragment-MVP中Presenter基类
 */
open class BaseFragmentPresenter<V : BaseFragmentView> : BasePresentImpl<V>() {

    protected lateinit var mLifeCycle: LifecycleProvider<FragmentEvent>

    override fun attachView(mView: V) {
        super.attachView(mView)
        mLifeCycle = mView.getProvide()
    }

}
