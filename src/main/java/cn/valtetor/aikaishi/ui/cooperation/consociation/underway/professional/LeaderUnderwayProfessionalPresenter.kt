/*
 * Fetches the actors for a requirement and status from the API and passes them to the fragment
 * view. initData reads the user number from preferences and must run before getActorList, or the
 * request sends -1. The request runs on the io scheduler and results come back on the main thread.
 * The subscription is dropped when the fragment is destroyed, and a missing view is skipped
 * through the safe calls.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway.professional

import android.util.Log

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeaderUnderwayProfessionalPresenter : BaseFragmentPresenter<LeaderUnderwayProfessionalContract.View>(), LeaderUnderwayProfessionalContract.Presenter {

    private var mUserNo: Int = -1

    override fun initData() {
        mUserNo = SPUtils.getInstance(getMView()?.findContext()!!, C.USERINFO_SP)!!
                .getInt(C.SP_USERNO)
    }

    override fun getActorList(requireId: String, status: Int) {
        mApiService.getActorListByStatus(
                requireId, mUserNo, status
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mLifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({ response ->
                    if (response.status == StateValue.RESPONSE_OK) {
                        Log.i("sssss", "${response.context}")
                        // Only the first actor is shown. For example, three returned actors still
                        // give one card.
                        if (response.context.isNotEmpty()) getMView()?.showMessage(response.context[0])

                        // Runs even for an empty list, so a response with no actors hides the
                        // status area.
                        getMView()?.showInfo(response.context.isNotEmpty())
                    } else {
                        // A non-OK status shows the server's message and leaves the card
                        // untouched.
                        getMView()?.showTip(response.message)
                    }

                }, { e ->
                    Log.i("sssss", "e:$e")
                    // Falls back to the exception's string form when it has no message.
                    getMView()?.showTip(e.message ?: e.toString())

                })
    }
}
