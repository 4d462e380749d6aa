/*
 * Loads the settlement screen's data through mApiService. getActorList records the leader number,
 * then starts a profile request and a settlement-list request that run independently. Each runs on
 * the io scheduler, delivers on the main thread and is bound to the activity's DESTROY event, so
 * no callback reaches a destroyed view. Responses whose status equals RESPONSE_OK go to the view,
 * while other responses and errors show their message as a tip. initData must run before
 * getActorList, because it sets the lateinit lifecycle that both requests use.
 */
package cn.valtetor.aikaishi.ui.crew.salary.leader

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.StateValue

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DirectorLeaderSalaryPresenter :  BasePresentImpl<DirectorLeaderSalaryContract.View>(),DirectorLeaderSalaryContract.Presenter {

    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    /**
     * Set only by getActorList and read by getLeaderInfo.
     */
    private var mLeaderNo: String? = null

    override fun initData() {
        lifecycle = mView!!.getProvide()
    }

    override fun getActorList(requireId: String, userNo: String, ordIds: String?) {
        mLeaderNo = userNo
        // Runs after mLeaderNo is assigned, since getLeaderInfo reads it.
        getLeaderInfo()

        // The arguments pass through unchanged, including a null ordIds.
        mApiService.getActorSettlementList(requireId, userNo, ordIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        mView?.showActorList(model.context)
                    } else {
                        mView?.showTip(model.message)
                    }
                }, { e -> mView?.showTip(e.message ?: e.toString()) })
    }

    override fun refuseSettle(requireId: String, userNo: Int) {

    }


    private fun getLeaderInfo() {
        // Throws if getActorList has not stored a number yet, or if the stored number is not
        // numeric.
        mApiService.getIdentityInfo(mLeaderNo!!.toInt())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        mView?.showBasicInfo(model.context)
                    } else {
                        mView?.showTip(model.message)
                    }
                }, { e -> mView?.showTip(e.message ?: e.toString()) })
    }

}
