/*
 * Fetches the leader linked to a require id for the stored user and passes it to the view.
 * initData must run before getLeadInfo so that mUserNo holds the user number from shared
 * preferences instead of -1.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.agreeinvite.leadinfo

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActorModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeadInfoPresenter : BaseFragmentPresenter<LeadInfoContract.View>(), LeadInfoContract.Presenter {
    private var mUserNo = -1
    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun getLeadInfo(requireId: String) {
        // The call runs on the io scheduler, results arrive on the main thread, and the stream is
        // dropped when the fragment is destroyed; request errors are only logged.
        mApiService.getLeaderByActorUserNo(requireId, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mLifeCycle.bindUntilEvent<LeaderByActorModel>(FragmentEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Only the first entry of the response context is shown.
                        mView?.showLeadInfo(model.context[0])
                    } else {
                        // A non-OK status shows the server's message as a tip.
                        mView?.showTip(model.message)
                    }
                }, { t -> Logger.i("${"LeadInfoPresenter __ getLeaderByActorUserNo\n"}${t}") })
    }
}
