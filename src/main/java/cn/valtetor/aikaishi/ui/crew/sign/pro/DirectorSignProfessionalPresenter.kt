/*
 * Drives the professional sign screen for one actor requirement. init stores the require id, reads
 * the logged-in user number from the user-info preferences and takes the view's lifecycle
 * provider. showInfo records the role name and starts finishApply, which loads this requirement's
 * actor list with status 4, shows or hides the finished-apply section and keeps the first record.
 * wrapUp copies that record and the role name into a CrewScheduleModel bundle and hands it to the
 * view. init must run before the other calls, and wrapUp needs finishApply to have stored a record
 * first.
 */
package cn.valtetor.aikaishi.ui.crew.sign.pro

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatusModel
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.ui.cooperation.CrewScheduleModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.orhanobut.logger.Logger

class DirectorSignProfessionalPresenter : BasePresentImpl<DirectorSignProfessionalContract.View>(), DirectorSignProfessionalContract.Presenter {

    private val apiService: ApiService = RetrofitClient.getApiService()
    private lateinit var sp: SPUtils
    private lateinit var requireId: String
    private lateinit var lifeProvide: LifecycleProvider<ActivityEvent>
    private var userNo = 0

    private var mRecruitList: MutableList<CooperationLeader> = arrayListOf()
    private var mApplyList: MutableList<CooperationLeader> = arrayListOf()
    /**
     * Set only when the status-4 list comes back non-empty; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFinishApply: ActorListByStatus
    private var mRoleName: String? = null

    override fun init(requireId: String) {
        this.requireId = requireId
        // Both !! throw if mView is null or no preferences instance is returned, so init must run
        // while the view is attached.
        sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        userNo = sp.getInt(C.SP_USERNO)
        lifeProvide = mView!!.lifecycleProvide
    }


    override fun showInfo(info: ActorRequireInfo) {
        mRoleName = info.role_name
        finishApply()
    }

    override fun finishApply() {
        // The request runs on the IO scheduler and delivers results on the main thread.
        // bindUntilEvent disposes it at the DESTROY event, so no callback reaches a destroyed
        // activity.
        apiService.getActorListByStatus(requireId, userNo, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifeProvide.bindUntilEvent<ActorListByStatusModel>(ActivityEvent.DESTROY))
                .subscribe({
                    if (it?.status == StateValue.RESPONSE_OK) {
                        // An empty list hides the section; otherwise only the first record is kept
                        // for wrapUp, and any later records are ignored.
                        if (it.context.isEmpty()) {
                            mView?.hideFinishApply()
                        } else {
                            mView?.showFinishApply()
                            mFinishApply = it.context[0]

                        }
                    } else {
                        mView?.showTip(it.message)
                    }
                }, {
                    // Request errors are only logged, so the section keeps whatever state it had
                    // before.
                    Logger.i("getActorListByStatus $it")
                })
    }

    override fun wrapUp() {
        val b = Bundle()
        b.putString(IntentKey.ACTOR_REQUIRE_ID, requireId)
        // DirectorWrapUpProActivity reads a CrewScheduleModel, as ActorNoApplyActivity hands it.
        val a = mFinishApply
        // Fields the list record lacks are filled with empty strings, zeros or null. The nickname
        // fills nickname, real name and user name, and age is passed both as text and as a number.
        b.putParcelable(IntentKey.WRAP_UP_INFO, CrewScheduleModel(actor_apply_id = null, actor_photo_url = a.photo_url,
                actor_require_id = requireId, actor_nick_name = a.nickname, actor_real_name = a.nickname, actor_phone = "",
                actor_require_status = 4, actor_sex = a.sex, actor_user_no = a.user_no, age = "${a.age}", is_continu = 0,
                set_time = 0, cooperation_number = "", cooperation_times = "", create_time = "${a.create_time}", crew_id = "",
                order_id = a.order_id, crew_name = "", lead_user_name = "", lead_nick_name = "", live_place = a.live_place,
                role_name = mRoleName, grouping = null, lead_user_no = 0, people_num = 0, recruit_id = "", schedule_type = 0,
                sex = a.sex, type = 0, user_no = a.user_no, user_name = a.nickname, user_age = a.age))
        mView?.enterWrapUp(b)
    }

}
