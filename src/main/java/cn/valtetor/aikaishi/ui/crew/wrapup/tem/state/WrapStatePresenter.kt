/*
 * Fetches the actors for one requirement, lead and state and passes them to the fragment's
 * showMsg(). Each init() call starts a new request on the io scheduler, which delivers on the main
 * thread and is cut off at the fragment's DESTROY.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.tem.state

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WrapStatePresenter : BasePresentImpl<WrapStateContract.View>(), WrapStateContract.Presenter {
    private lateinit var lifecycle: LifecycleProvider<FragmentEvent>
    private val apiService = RetrofitClient.apiService

    override fun init(requireId: String, leadNo: Int, state: Int) {
        // Read again on every call; the view must be attached, or the !! throws.
        lifecycle = getMView()!!.lifecycleProvide

        //临时演员申请列表，根据状态和拉主演的ID
        apiService.getActorListByStatus(requireId, leadNo, state).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK) {
                        // An empty list still reaches showMsg(), which then shows a count of 0.
                        getMView()?.showMsg(it.context)
                    } else {
                        getMView()?.showTip(it.message)
                    }
                }, Consumer {
                    // Errors are logged and shown as a tip; the list keeps its previous rows.
                    Logger.i("WrapStatePresenter ___getActorApplyListByStatus\n$it ")
                    getMView()?.showTip(it.message ?: it.toString())
                })
    }
}
