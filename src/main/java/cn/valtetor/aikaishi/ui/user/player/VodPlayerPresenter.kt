/*
 * Fetches a video's play credential from the API service on an IO thread, handles it on the main
 * thread, and stops listening once the activity is destroyed. An OK status sends the credential to
 * the view to play; other statuses and errors become a tip.
 */
package cn.valtetor.aikaishi.ui.user.player

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.StateValue

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VodPlayerPresenter :BasePresentImpl<VodPlayerContract.View>(),VodPlayerContract.Presenter {


    private lateinit var lifecycler: LifecycleProvider<ActivityEvent>

    override fun initData() {
        // getAuthInfo relies on this provider, so initData must run first or the lateinit access
        // throws.
        lifecycler = mView!!.getProvide()
    }


    override fun getAuthInfo(vodId: String) {
        mApiService.getAuthInfoById(vodId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK){
                        mView?.startPlay(it.context)
                    }else{
                        mView?.showTip(it.message)
                    }
                }, { error ->
                    mView?.showTip(error.message ?: "")
                })
    }

}
