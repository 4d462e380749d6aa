/*
 * Runs the invite screen's logic. initData reads the view's lifecycle provider and the user number
 * from SharedPreferences. getInviteData then loads the invite for a requirement and, on success,
 * chains a request for the leader's application details. Accept and refuse send status 1 or 2 for
 * the loaded invite and do nothing until an invite has loaded. Each request's disposable is added
 * to mDisposableList, and results reach the view through null-safe mView calls.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.http.retrofit.SettleRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationFreshModel
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfoModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import org.greenrobot.eventbus.EventBus

/**
 * 描述：领队/教授接受邀请/回复邀请信息
 */
class AgreeInvitePresenter : BasePresentImpl<AgreeInviteContract.View>(), AgreeInviteContract.Presenter {
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    /**
     * This stays -1 until initData runs, and getInviteData sends it unchanged, so initData has to
     * be called first.
     */
    private var mUserNo = -1
    /**
     * Set only by a successful getInviteData; confirm and refuse are ignored while it is null.
     */
    private var mInfo: InviteInfo? = null
    private var mLeaderNo = -1
    private lateinit var mRequireId: String

    override fun initData() {
        lifecycle = mView!!.getProvide()
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun getInviteData(requireId: String) {
        mRequireId = requireId
        mDisposableList.add(SettleRepository.getInviteInfo(requireId, mUserNo, object : Callback<InviteInfoModel> {
            override fun onSucceed(model: InviteInfoModel) {
                mInfo = model.context
                mLeaderNo = model.context!!.leadUserNo
                // Posts a refresh event to EventBus subscribers. getLeaderInfo below reads
                // mRequireId and mLeaderNo, and both are assigned before it is called.
                EventBus.getDefault().post(ConsociationFreshModel(true))
                getLeaderInfo()
                mView?.showConfirmBtn(true)
            }

            override fun onFailure(message: String) {
                // With no invite to act on, the buttons are hidden and the accepted-invite view is
                // shown instead.
                mView?.showConfirmBtn(false)
                mView?.showAgreeInvite()
            }
        }))
    }

    override fun confirm() {
        if (mInfo != null) {
            // Status 1 accepts. On success the buttons disappear and the leader info fragment
            // replaces the invite block; on failure only the message is shown.
            mDisposableList.add(SettleRepository.updateInviteStatus(mInfo!!.inviteId, 1, object : Callback<ResponseModel> {
                override fun onSucceed(model: ResponseModel) {
                    mView?.showTip("接受邀请")
                    mView?.showConfirmBtn(false)
                    mView?.showAgreeInvite()
                }

                override fun onFailure(message: String) {
                    mView?.showTip(message)
                }
            }))
        }
    }

    override fun refuse() {
        if (mInfo != null) {
            // Status 2 refuses, and on success response closes the screen.
            mDisposableList.add(SettleRepository.updateInviteStatus(mInfo!!.inviteId, 2, object : Callback<ResponseModel> {
                override fun onSucceed(model: ResponseModel) {
                    mView?.showTip("拒绝邀请")
                    mView?.response()
                }

                override fun onFailure(message: String) {
                    mView?.showTip(message)
                }
            }))
        }
    }

    private fun getLeaderInfo() {
        // Fetches the leader's application for the same requirement. Its result feeds
        // showInviteInfo, which computes the displayed salary.
        mDisposableList.add(RecruitRepository.getLeadApplyInfo(mRequireId, mLeaderNo, object : Callback<LeadApplyInfoModel> {
            override fun onSucceed(model: LeadApplyInfoModel) {
                mView?.showInviteInfo(model.context)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        }))
    }
}
