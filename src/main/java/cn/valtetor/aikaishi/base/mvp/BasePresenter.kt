package cn.valtetor.aikaishi.base.mvp

/**
 * MVP中Presenter接口
 */
interface BasePresenter<V : BaseView> {

    /**
     * 监听view
     */
    fun attachView(mView: V)

    /**
     * 分离view
     */
    fun detachView()
}
