/*
 * Loads one actor requirement by id and shows it as temporary or professional info. init must run
 * first: it sets the id and lifecycle provider, reads the user's type from preferences, then makes
 * the request. For a temporary result, the people count is also posted over EventBus as a
 * RecruitNumberModel.
 */
package cn.valtetor.aikaishi.ui.information.role.cooperation

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ActorRequirePresenter : BasePresentImpl<ActorRequireContract.View>(),
    ActorRequireContract.Presenter {

    private lateinit var lifecycle: LifecycleProvider<FragmentEvent>
    /**
     * Only init sets this; calling getActorRequireInfo earlier throws, because this field and
     * lifecycle are lateinit.
     */
    private lateinit var mRequireId: String
    private val apiService = RetrofitClient.getApiService()
    private var mUserNo = -1
    private var mType = -1

    override fun init(requireId: String) {
        mRequireId = requireId
        // The provider comes from the attached view, so mView!! throws if no view is set when init
        // runs.
        lifecycle = mView!!.getProvide()
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        // A missing type reads as 4, so the salary is hidden.
        mType = sp.getInt(C.SP_USER_TYPE, 4)
        getActorRequireInfo()
    }

    override fun getActorRequireInfo() {
        // Responses after the fragment's destroy event are dropped; network failures are logged
        // and shown as a tip.
        apiService.getActorRequireInfo(mRequireId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ model ->
                if (model.status == StateValue.RESPONSE_OK) {
                    // A null role_name marks a temporary requirement; any set name selects the
                    // professional layout instead.
                    if (model.context.role_name == null) {
                        mView?.temporaryInfo(model.context)
                        EventBus.getDefault().post(RecruitNumberModel(model.context.people_num))
                    } else {
                        mView?.professionalInfo(model.context)
                    }
                    // users of type 4 don't see the salary
                    if (mType == 4) {
                        mView?.hideSalary()
                    }
                } else {
                    mView?.showTip(model.message)
                }
            }, { e ->
                Logger.i("ApplyCancelPresenter___getActorRequireInfo \n${e}")
                // Falls back to the exception's toString when it has no message.
                mView?.showTip(e.message ?: e.toString())
            })
    }
}
