/*
 * Loads a recruitment requirement, chooses which layout the view uses, and sends cancellation
 * requests for it. initData reads the stored user type. showRoleInfo saves the id that
 * cancelRecruit later reuses, so cancelRecruit must only run after a load. Every request's
 * disposable is added to mDisposableList, and each outcome goes back to the view, with failure
 * messages shown as tips.
 */
package cn.valtetor.aikaishi.ui.information.role.director

import android.text.TextUtils
import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfoModel
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.crew.DitailFreshModel
import cn.valtetor.aikaishi.utils.SPUtils
import org.greenrobot.eventbus.EventBus

class DirectorRolePresenter : BasePresentImpl<DirectorRoleContract.View>(), DirectorRoleContract.Presenter {
    private var roleType = 4
    private lateinit var mRequireId: String

    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        // Until initData runs, roleType keeps its default of 4, and that default hides the salary
        // after a load.
        roleType = sp!!.getInt(C.SP_USER_TYPE, 4)
    }

    override fun showRoleInfo(requireId: String) {
        mRequireId = requireId
        val d = RecruitRepository.getActorRequireInfo(requireId, object : Callback<ActorRequireInfoModel> {
            override fun onSucceed(model: ActorRequireInfoModel) {
                // A requirement with an empty role_name is treated as a temporary-extra posting.
                // Any named role gets the role layout.
                if (TextUtils.isEmpty(model.context.role_name)) {
                    mView?.showTemInfo(model.context)
                } else {
                    mView?.showProInfo(model.context)
                }
                // Hiding happens after the show call, so it overrides the fragment's own salary
                // visibility rules.
                if (roleType == 4) {
                    mView?.hideSalary()
                }
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d)
    }

    override fun cancelRecruit() {
        // Relies on mRequireId from showRoleInfo. If no load has happened, reading the lateinit
        // property throws. The status sent is always 2.
        val d = RecruitRepository.updateRecruitStatus(mRequireId, 2, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                // The event is posted before the view is told, so other subscribers can refresh
                // even if the view has already been detached.
                EventBus.getDefault().post(DitailFreshModel(true))
                mView?.cancelSucceed()
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d)
    }
}
