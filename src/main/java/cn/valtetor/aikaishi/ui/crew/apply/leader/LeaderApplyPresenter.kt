/*
 * Presenter for the leader application screen. initData reads the stored user number, phone and
 * nickname, and hands the phone and nickname to the view. getActorRequireInfo then loads the
 * requirement and leaderApply submits the application. Both network calls run on the IO scheduler,
 * deliver on the main thread and are disposed when the activity is destroyed. initData must run
 * first because it sets lifeProvide and userNo, and getActorRequireInfo must be called before
 * leaderApply, which sends the requireId stored there.
 */
package cn.valtetor.aikaishi.ui.crew.apply.leader

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeaderApplyPresenter : BasePresentImpl<LeaderApplyContract.View>(), LeaderApplyContract.Presenter {
    /**
     * Set by getActorRequireInfo: 1 selects the temporary display, and any other value selects the
     * professional one.
     */
    private var mActorType = 0
    private lateinit var requireId: String
    private lateinit var  lifeProvide : LifecycleProvider<ActivityEvent>
    private lateinit var sp: SPUtils
    private var userNo: Int = 0
    private val apiService = RetrofitClient.apiService

    override fun initData() {
        sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        userNo = sp.getInt(C.SP_USERNO)
        lifeProvide = mView!!.getLifecycleProvide()

        val phone = sp.getString(C.SP_USER_PHONE, "")
        val name = sp.getString(C.SP_USER_NICKNAME, "")
        mView?.showLeaderInfo(phone, name)
    }

    override fun getActorRequireInfo(requireId: String, type: Int) {
        mActorType = type
        this.requireId = requireId
        apiService.getActorRequireInfo(requireId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        if (mActorType == 1) {
                            mView!!.showActorTemporaryInfo(it.context)
                        } else {
                            mView?.showActorProfessionalInfo(it.context)
                        }
                    } else {
                        mView!!.showTip(it.message)
                    }
                }, {
                    // Failures here are only logged, so the view gets no tip, unlike a failed
                    // leaderApply.
                    Logger.i("getActorRequireInfo: $it")
                }
                )
    }

    override fun leaderApply(
            peopleNum: Int,
            proportional: Int,
            contacts_name: String,
            contacts_phone: String,
            crew_id: String
    ) {
        // userNo comes from initData and requireId from the last getActorRequireInfo call; the
        // other arguments pass through unchanged.
        apiService.leaderApply(
                peopleNum,
                proportional,
                contacts_name,
                contacts_phone,
                requireId, crew_id, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        mView!!.applySuccess()
                    } else {
                        mView!!.showTip(it.message)
                    }
                }, {
                    Logger.i("leaderApply: $it")
                    // Falls back to the throwable's string form when it has no message, so the tip
                    // text is never null.
                    mView?.showTip(it.message ?: it.toString())
                }
                )
    }
}
