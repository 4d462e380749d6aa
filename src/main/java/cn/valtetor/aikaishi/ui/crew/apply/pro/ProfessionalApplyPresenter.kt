/*
 * Loads the data needed to apply to an actor requirement and sends the application.
 * getActorRequireInfo must run first, because it sets the lifecycle provider, requirement id, mode
 * and user number that apply reads. In non-professional mode it also fetches the leader list,
 * shows it, and keeps a copy in mDataList so apply can turn the chosen row position into a leader
 * number. Both network calls run on the IO scheduler, deliver results on the main thread, and are
 * disposed when the activity is destroyed.
 */
package cn.valtetor.aikaishi.ui.crew.apply.pro

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.LeaderListByUserNo
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ProfessionalApplyPresenter: BasePresentImpl<ProfessionalApplyContract.View>(),
    ProfessionalApplyContract.Presenter{
    private val apiService = RetrofitClient.apiService
    /**
     * Set only in getActorRequireInfo, so calling apply before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifeProvide: LifecycleProvider<ActivityEvent>
    private lateinit var sp: SPUtils
    /**
     * Read from the user-info shared preferences under C.SP_USERNO on every getActorRequireInfo
     * call.
     */
    private var userNo: Int = 0
    private lateinit var requireId: String
    /**
     * Holds the last successfully loaded leader list in the order shown to the view, so a row
     * position from the view indexes the matching leader here.
     */
    private var mDataList = mutableListOf<LeaderListByUserNo>()
    private var isProfessional = true

    override fun getActorRequireInfo(requireId: String, isProfessional: Boolean) {
        lifeProvide = mView!!.lifecycleProvider
        this.requireId = requireId
        this.isProfessional = isProfessional
        sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        userNo = sp.getInt(C.SP_USERNO)
        // Professional mode only stores state here and makes no request.
        if (!isProfessional) {
            //临演演员
            apiService.getLeaderListByUserNo(requireId, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer {
                    Logger.i("state: ${it.status}")
                    if (it.status == StateValue.RESPONSE_OK){
                        mView!!.showLeaderListByUserNo(it.context)
                        // Clearing before adding replaces the previous list instead of appending
                        // duplicates after a reload.
                        mDataList.clear()
                        mDataList.addAll(it.context)
                    } else {
                        mView!!.showTip(it.message)
                    }
                }, Consumer {
                    Logger.i("getLeaderListByUserNo: $it")
                    mView!!.showTip("网络异常，请稍后重试")
                })
        }
    }

    override fun apply(crewId: String, position: Int) {
        var observable: Observable<ResponseModel>
        // Professional applications send no leader number, so the three-argument overload is used.
        if (isProfessional) {
            observable = apiService.actorApply(requireId, crewId, userNo)
        } else {
            // -1 means no leader row is selected, so the request is not sent.
            if (position == -1) {
                mView!!.showTip("请选择演员协拍")
                return
            }
            // If the leader list never loaded, mDataList is empty and any position other than -1
            // throws IndexOutOfBoundsException.
            val leaderNo = mDataList[position].user_no
            observable = apiService.actorApply(requireId, crewId, userNo, leaderNo)
        }

        observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifeProvide.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(Consumer {
                if (it.status == StateValue.RESPONSE_OK) {
                    mView!!.applySuccess()
                } else {
                    mView!!.showTip(it.message)
                }
            }, Consumer{
                Logger.i("applyActor: $it")
                mView!!.showTip("网络异常，请稍后重试")
            })
    }

}
