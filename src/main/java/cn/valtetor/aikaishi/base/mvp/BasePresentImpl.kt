/*
 * Presenter base that holds the attached view, an ApiService taken from RetrofitClient, and a list
 * of subscriptions. attachView stores the view before it calls initData, so subclass loading code
 * can use mView. detachView disposes each Disposable in the list that is still active and then
 * clears the view.
 */
package cn.valtetor.aikaishi.base.mvp

import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient

import io.reactivex.disposables.Disposable

/**
 * MVP中Presenter基类
 */
open class BasePresentImpl<V : BaseView> : BasePresenter<V> {

    var mView: V? = null
        protected set

    @JvmName("mViewOf") fun getMView() = mView

    protected val mApiService: ApiService = RetrofitClient.getApiService()

    protected val mDisposableList = ArrayList<Disposable>()

    @JvmName("mDisposableListOf") protected fun getMDisposableList() = mDisposableList

    override fun attachView(mView: V) {
        this.mView = mView
        initData()
    }

    /**
     * 初始化所有数据
     */
    open fun initData() {}

    override fun detachView() {
        for (disposable in mDisposableList.filter { it -> !it.isDisposed }) {
            disposable.dispose()
        }
        mView = null
    }
}
