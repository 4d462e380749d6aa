/*
 * Loads the bill list for the user number saved in shared preferences and turns the response into
 * a view call. The first bill is shown, an empty list hides the crew card, a non-OK status shows
 * its message, and a network error is only logged. The request runs on the io scheduler, delivers
 * on the main thread and is dropped when the fragment is destroyed.
 */
package cn.valtetor.aikaishi.ui.user.edit.director

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.orhanobut.logger.Logger

class DirectorInfoPresenter : BasePresentImpl<DirectorInfoContract.View>(), DirectorInfoContract.Presenter {

    private val apiService = RetrofitClient.apiService
    private lateinit var lifecycle: LifecycleProvider<FragmentEvent>

    /**
     * Stays -1 until init reads the stored user number.
     */
    private var mUserNo = -1

    override fun init() {
        // init needs an attached view because mView is forced here, while the callbacks below
        // tolerate a detached one.
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        lifecycle = mView!!.getProvide()
        apiService.getBillList(1, mUserNo.toString(), mUserNo.toString()).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                if (it.status == StateValue.RESPONSE_OK){
                    if (it.context.size != 0) mView?.showCurrentBill(it.context[0])
                    else mView?.hideCurrentBill()
                }else{
                    mView?.showTip(it.message)
                }
                       },{
                Logger.i("DirectorInfoPresenter __ getBillList $it")
                       })

    }
}
