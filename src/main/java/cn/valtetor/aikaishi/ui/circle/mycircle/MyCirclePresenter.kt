/*
 * Loads the current user's circles page by page for a CircleListContract view, using Retrofit with
 * RxJava. init must run after the view is attached, because it reads the view's lifecycle provider
 * and the user number stored in SharedPreferences before refreshing. refreshData and loadMore
 * share mPage: a successful refresh resets it to 2, and each successful loadMore advances it by
 * one. Every request runs on the IO scheduler, delivers its result on the main thread and is
 * disposed when the activity is destroyed.
 */
package cn.valtetor.aikaishi.ui.circle.mycircle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.circle.Circle
import cn.valtetor.aikaishi.ui.circle.CircleListContract
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Describe 我的圈子
 *
 */
class MyCirclePresenter : BasePresentImpl<CircleListContract.View>() , CircleListContract.Presenter{

    private val apiService = RetrofitClient.getApiService()
    /**
     * Assigned only in init, so calling refreshData or loadMore before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycle : LifecycleProvider<ActivityEvent>
    /**
     * Stays -1 until init reads the stored user number.
     */
    private var mUserNo = -1
    /**
     * Next page that loadMore will request. It starts at 1, so a loadMore before any successful
     * refresh asks for page 1.
     */
    private var mPage = 1
    private var mDataList: MutableList<Circle> = ArrayList()

    override fun init() {
        lifecycle = mView!!.getLifecycleProvide()
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        refreshData()
    }

    override fun refreshData() {
        // Requests page 1; only a successful refresh makes the next loadMore ask for page 2.
        val rxApiManager =  apiService.getCircles(1, mUserNo)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // callback reaches a destroyed view.
        rxApiManager.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        {
                            if (it.status == StateValue.RESPONSE_OK){
                                mView?.refresh( it.context)
                                mDataList = it.context
                                mPage = 2
                                mView?.showEmpty( it.context.isEmpty())
                            } else {
                                mView?.showTip(it.message)
                            }
                            // Hidden for any server reply. A thrown error is logged, shown as a tip
                            // and also hides the indicator in the handler below.
                            mView?.hideRefresh()
                        },
                        {
                            Logger.i("CircleListPresenter __getCircles \n$it")
                            mView?.showTip(it.toString())
                            mView?.hideRefresh()
                        }
                )
    }

    override fun loadMore() {
        val rxApiManager =  apiService.getCircles(mPage, mUserNo)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        rxApiManager.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        {
                            // A non-OK status shows the server message. Unlike refreshData, a
                            // thrown error here only goes to the logger, and the view gets no tip.
                            if (it.status == StateValue.RESPONSE_OK){
                                mView?.loadMore( it.context)
                                mDataList = it.context
                                // Advanced only on success. For example, after a refresh mPage is
                                // 2, so a successful loadMore fetches page 2 and leaves 3. A
                                // failed one leaves 2, so the next call asks for that page again.
                                mPage++
                            } else {
                                mView?.showTip(it.message)
                            }
                        },
                        { Logger.i("CircleListPresenter __getCircles \n$it") }
                )
    }
}
