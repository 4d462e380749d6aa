/*
 * Fetches the actors of a requirement with a given status for the signed-in user and hands the
 * result to the view. initData must run before getActorList, because it loads the user number from
 * shared preferences into mUserNo, which is sent with every request. The request runs on an IO
 * thread, and its result arrives on the main thread. The subscription ends at the fragment's
 * DESTROY event.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway.temporary

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatusModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeaderUnderwayTemporaryPresenter : BaseFragmentPresenter<LeaderUnderwayTemporaryContract.View>()
    , LeaderUnderwayTemporaryContract.Presenter {

    /**
     * Stays -1 until initData reads the stored user number.
     */
    private var mUserNo = -1
    override fun initData() {
        val sp = SPUtils.getInstance(getMView()!!.findContext() ,C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)

    }


    override fun getActorList(requireId: String, status: Int) {
        mApiService.getActorListByStatus(requireId, mUserNo , status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this@LeaderUnderwayTemporaryPresenter.mLifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({ model: ActorListByStatusModel? ->
                    if (model!!.status == StateValue.RESPONSE_OK){
                        getMView()?.addData(model.context)
                        // Called after addData, with true when the returned context list has no
                        // entries.
                        getMView()?.isEmpty(model.context.isEmpty())

                    }else {
                        getMView()?.showTip(model.message)
                    }

                } ,{
                    // Failures are only logged, and the view gets no tip.
                    Logger.i("LeaderStateTemporaryPresenter___getActorList\n"+it)
                })
    }

}
