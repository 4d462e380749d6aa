/*
 * Loads circle pages from ApiService for the stored user number and pushes them to the view. init
 * must run first, because it sets the lateinit lifecycle and the user number. refreshData always
 * asks for page 1, and loadMore asks for mPage. Requests run on the io scheduler, replies are
 * handled on the main thread, and each subscription ends when the activity is destroyed. mDataList
 * holds only the latest reply's list.
 */
package cn.valtetor.aikaishi.ui.circle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CircleListPresenter : BasePresentImpl<CircleListContract.View>(), CircleListContract.Presenter {
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    private val apiService: ApiService = RetrofitClient.getApiService()
    private var mUserNo = -1
    private var mPage = 1
    private var mDataList: List<Circle> = ArrayList<Circle>()

    override fun init() {
        // Needs an attached view, since !! throws if mView is null.
        lifecycle = mView!!.getLifecycleProvide()
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        refreshData()
    }

    override fun refreshData() {
        // Requests the first page. Only a successful reply sets the page to 2, which the next
        // loadMore requests; a failed refresh keeps the page loadMore had reached.
        val observable = apiService.getCircles(1, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // Disposing at DESTROY keeps late replies from reaching a destroyed activity.
        observable.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        mView?.refresh(model.context)
                        mDataList = model.context
                        mPage = 2
                        mView?.showEmpty(model.context.isEmpty())
                    } else {
                        mView?.showTip(model.message)
                    }
                    // The spinner is cleared on the success path and on the error path.
                    mView?.hideRefresh()
                }, { e ->
                    Logger.i("CircleListPresenter __getCircles \n" + e)
                    mView?.hideRefresh()
                })
    }

    /**
     * After a refresh mPage is 2, so a successful call here fetches page 2 and moves to 3. A
     * failure keeps mPage, so the next scroll retries the same page.
     */
    override fun loadMore() {
        val observable = apiService.getCircles(mPage, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        mView?.loadMore(model.context)
                        mDataList = model.context
                        mPage++
                    } else {
                        mView?.showTip(model.message)
                    }
                }, { e ->
                    Logger.i("CircleListPresenter __getCircles \n" + e)
                })
    }
}
