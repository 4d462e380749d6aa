/*
 * Loads application detail for the current user. initData reads the user number from the user info
 * preferences. getApplyInfo then sends that number with the requirement id on the io scheduler and
 * delivers the result on the main thread until the fragment is destroyed.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.applyinfo

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 达人申请信息界面
 */

class LeadApplyDetailPresenter: BaseFragmentPresenter<LeadApplyDetailContract.View>(),
    LeadApplyDetailContract.Presenter {

    /**
     * Stays -1 until initData runs, so a request made before that sends -1 as the user number.
     */
    private var mUserNo = -1

    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun getApplyInfo(requireId: String) {
        mApiService.getLeadApplyInfo(requireId, mUserNo).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(mLifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                // A non-OK status shows the server message as a tip. Network errors are only
                // logged, so the view stays unchanged.
                if (it.status == StateValue.RESPONSE_OK) {
                    mView?.showMessage(it.context)
                } else {
                    mView?.showTip(it.message)
                }
            }, { err ->
                Logger.i("LeadApplyDetailPresenter ___ getLeadApplyInfo\n$err")
            })
    }
}
