/*
 * Loads the confirmed applicants of a requirement for the current user. initData reads the user
 * number from the user info preferences. getConfirmMessage requests the list with the fixed
 * arguments 1 and 4 and observes the result on the main thread until the fragment is destroyed.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.hasconfirm

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 已选主演
 */

class ActorHasConfirmedPresenter: BaseFragmentPresenter<ActorHasConfirmedContract.View>(),
    ActorHasConfirmedContract.Presenter {

    /**
     * Stays -1 until initData runs, so requests made earlier send -1.
     */
    private var mUserNO = -1

    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNO = sp!!.getInt(C.SP_USERNO)
    }

    override fun getConfirmMessage(requireId: String) {
        mApiService.getActorApplyListByStatus(requireId, mUserNO, 1, 4).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(mLifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                if (it.status == StateValue.RESPONSE_OK) {
                    // An empty list hides the block. Otherwise only the first element is shown and
                    // any further entries are ignored. Network errors are only logged.
                    if (it.context.isEmpty()) {
                        mView?.hideMessage()
                    } else {
                        mView?.showMessage(it.context[0])
                    }
                } else {
                    mView?.showTip(it.message)
                }
            }, { err ->
                Logger.i("ActorHasConfirmedPresenter __ getActorApplyListByStatus\n$err")
            })
    }
}
