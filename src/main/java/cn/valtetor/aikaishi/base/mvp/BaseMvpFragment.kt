package cn.valtetor.aikaishi.base.mvp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CheckResult
import android.view.View

import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.lang.reflect.ParameterizedType

/**
 * Fragment-MVP中Fragment基类: creates the presenter named by the second type argument, attaches
 * itself as its view and is its own LifecycleProvider<FragmentEvent>.
 */
abstract class BaseMvpFragment<V : BaseView, P : BasePresentImpl<V>> : BaseFragment(),
        BaseFragmentView, LifecycleProvider<FragmentEvent> {

    var mPresenter: P? = null

    /**
     * BehaviorSubject hands the latest event to each new subscriber, so bindToLifecycle knows the
     * current state.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        // The activity is attached by now, so the presenter's initData can use findContext();
        // initView runs later and can already call the presenter.
        mPresenter = getInstance(this)
        mPresenter?.attachView(this as V)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onPause() {
        // Stop-type events are sent before super, start-type events after it, as in BaseMvpActivity.
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    @CheckResult
    override fun lifecycle(): Observable<FragmentEvent> {
        return lifecycleSubject.hide()
    }

    @CheckResult
    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    @CheckResult
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    override fun getProvide(): LifecycleProvider<FragmentEvent> {
        return this
    }

    override fun findContext(): Context {
        return activity!!
    }

    override fun showTip(msg: String) {
        showToast(msg)
    }

    /**
     * Starts cls; extras are attached only when a bundle is given.
     */
    fun goNext(cls: Class<*>, b: Bundle?) {
        val intent = Intent(activity, cls)
        b?.let {
            intent.putExtras(b)
        }
        startActivity(intent)
    }

    /**
     * Opens the personal page of a user; the user number is passed under IntentKey.USER_NO.
     */
    fun goPersonal(userNo: Int) {
        val b = Bundle()
        b.putInt(IntentKey.USER_NO, userNo)
        goNext(PeopleCheckActivity::class.java, b)
    }

    /**
     * Instantiates the second type argument of the direct generic superclass of o through its
     * no-argument constructor; null when that cannot be done.
     */
    private fun <T> getInstance(o: Any): T? {
        try {
            return ((o.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<T>).newInstance()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassCastException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
        return null
    }
}
