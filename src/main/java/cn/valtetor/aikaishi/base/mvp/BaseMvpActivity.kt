/*
 * Activity base that creates its presenter, attaches itself as that presenter's view, and serves
 * as its own RxLifecycle provider by sending each lifecycle callback into a BehaviorSubject.
 * CREATE is emitted in initPresenter before attachView, so streams bound during the presenter's
 * initData already see it. START and RESUME are emitted after the super call. PAUSE, STOP and
 * DESTROY are emitted before it, so bound streams end before the activity winds down. The
 * presenter is detached last in onDestroy, which disposes its tracked subscriptions.
 */
package cn.valtetor.aikaishi.base.mvp

import android.content.Context
import android.support.annotation.CheckResult

import cn.valtetor.aikaishi.base.BaseToolbarActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Activity-MVP中Activity基类
 */
abstract class BaseMvpActivity<V : BaseView, T : BasePresentImpl<V>> : BaseToolbarActivity(),
        BaseView, LifecycleProvider<ActivityEvent> {

    var mPresenter: T? = null

    @JvmName("mPresenterOf") fun getMPresenter() = mPresenter

    override fun initPresenter() {
        mPresenter = getInstance(this)
        lifecycleSubject.onNext(ActivityEvent.CREATE)
        // Unchecked cast: each subclass must itself implement V.
        mPresenter?.attachView(this as V)
    }

    override fun needToolbar(): Boolean {
        return false
    }

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    override fun onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP)
        super.onStop()
    }

    /**
     * Created during construction, before any lifecycle callback runs. It replays the latest event
     * to each new subscriber.
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    @CheckResult
    override fun lifecycle(): Observable<ActivityEvent> {
        // hide() exposes a read-only Observable, so callers can't push events into the subject.
        return lifecycleSubject.hide()
    }

    @CheckResult
    override fun <T> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    @CheckResult
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // Ends the stream at the event paired with the current one: a stream bound after RESUME
        // ends on PAUSE, and one bound after CREATE ends on DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject)
    }

    override fun findContext(): Context {
        return this
    }

    override fun showTip(msg: String) {
        showToast(msg)
    }
}
