/*
 * Loads the user number from shared preferences in initData, then getStateInfo fetches the actor
 * list for a require id, that user and a status. The request runs on the io scheduler and results
 * arrive on the main thread. It is bound to the fragment's DESTROY event. An OK response with data
 * calls showMessage before showInfo. A non-OK status shows the server message. Failed requests are
 * only logged, so the view gets no callback.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign.pro

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfessionalSignPresenter : BaseFragmentPresenter<ProfessionalSignContract.View>(), ProfessionalSignContract.Presenter {

    /**
     * Stays -1, and is sent as the user number, unless initData has run first.
     */
    private var mUserNo: Int = -1

    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
    }

    override fun getStateInfo(requireId: String, status: Int) {
        mApiService.getActorListByStatus(requireId, mUserNo, status).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
                .compose(mLifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        Logger.i("actorlistsize:${it.context.size}")
                        if (it.context.isNotEmpty()) {
                            mView?.showMessage(it.context[0])
                        }
                        // Called even for an empty list, passing false so the fragment hides its
                        // record area.
                        mView?.showInfo(it.context.isNotEmpty())
                    } else {
                        mView?.showTip(it.message)
                    }
                }, {
                    Logger.e(it, "getActorListByStatus failed")
                })
    }
}
