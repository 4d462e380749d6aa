/*
 * Extends the view contract with a fragment lifecycle provider, which BaseFragmentPresenter reads
 * when it attaches.
 */
package cn.valtetor.aikaishi.base.mvp

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

/**
 * Fragment-MVP中View基类
 */
interface BaseFragmentView : BaseView {
    fun getProvide(): LifecycleProvider<FragmentEvent>
}
