/*
 * Shows a role that is still recruiting. It hosts ActorRequireFragment and
 * LeadApplyDetailFragment, both fed from the intent extras, above two lists: applicants, which
 * have confirm and refuse buttons, and completed actors, which are read-only. initView attaches
 * the adapters and then hands the require id to the presenter. The presenter answers through
 * applyData, completeData and enterPersonInfo. The "completed/total" label combines two sources:
 * the completed count comes from completeData and the total from the EventBus RecruitNumberModel
 * event. Either update reuses the latest value of the other. The EventBus registration made in
 * initView is undone in onDestroy.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.tem

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.applyinfo.LeadApplyDetailFragment
import cn.valtetor.aikaishi.ui.information.role.cooperation.ActorRequireFragment
import cn.valtetor.aikaishi.ui.information.role.cooperation.RecruitNumberModel
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_lead_continue.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 角色招募中
 */
class LeadContinueActivity : BaseMvpActivity<LeadContinueContract.View, LeadContinuePresenter>(), LeadContinueContract.View {
    /**
     * This is the recruit total taken from getCount. It stays 0 until that event arrives, so the
     * label first reads "n/0".
     */
    private var mAllNumber = 0
    /**
     * This is the size of the last list passed to completeData.
     */
    private var mCompleteNumber = 0
    var mConfirmDialog: DeleteConfirmDialog? = null

    private lateinit var mFragment: ActorRequireFragment
    /**
     * The adapters are built with this activity as context. Passing true enables the refuse and
     * confirm buttons for applicants.
     */
    private val mApplyAdapter = ActorStateByLeaderAdapter(this, true)
    private val mCompleteAdapter = ActorStateByLeaderAdapter(this, false)

    override fun getLayoutId(): Int {
        return R.layout.activity_lead_continue
    }

    override fun initView() {
        showToolbarBack()
        EventBus.getDefault().register(this)

        val b = intent.extras
        val requireId = b.getString(IntentKey.ACTOR_REQUIRE_ID)

        // ActorRequireFragment receives the extras bundle b as its arguments.
        mFragment = ActorRequireFragment().apply {
            arguments = b
        }
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, mFragment).commit()

        // The detail fragment takes the intent extras and adds APPLY_INFO = 1 to them before it is
        // placed in flContainerApplyInfo.
        LeadApplyDetailFragment().apply {
            arguments = intent.extras
            arguments.putInt(IntentKey.APPLY_INFO, 1)

            supportFragmentManager.beginTransaction().replace(R.id.flContainerApplyInfo, this).commit()
        }

        rvComplete.layoutManager = LinearLayoutManager(this)
        rvApply.layoutManager = LinearLayoutManager(this)
        rvComplete.adapter = mCompleteAdapter
        rvApply.adapter = mApplyAdapter

        // This call runs after both adapters are attached, so lists delivered through applyData
        // and completeData land in views that are already set up.
        mPresenter?.init(requireId)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    override fun bindView() {
        // On applicant rows, the avatar opens the applicant's info and confirm calls operation
        // with state 1 straight away. Refuse calls operation with state 2 only after the dialog is
        // confirmed.
        mApplyAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivAvatar -> {
                        mPresenter?.goApplyInfo(position)
                    }
                    R.id.tvConfirm -> {
                        mPresenter?.operation(position, 1)
                    }
                    R.id.tvRefuse -> {
                        // Every refuse click builds a new dialog and replaces the field. The field
                        // is kept so the positive listener can dismiss the dialog after calling
                        // operation.
                        mConfirmDialog = DeleteConfirmDialog.build {
                            setContext(this@LeadContinueActivity)
                            setPositive("确定")
                            setNegative("取消")
                            setTitle("是否拒绝合作?")
                            setPositiveListener(View.OnClickListener {
                                mPresenter?.operation(position, 2)
                                mConfirmDialog!!.dismiss()
                            })
                        }

                        mConfirmDialog?.show()

                    }
                }
            }
        })

        // On completed rows, only the avatar is handled. Refuse and confirm are invisible there
        // and so cannot be clicked.
        mCompleteAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivAvatar -> {
                        mPresenter?.goCompleteInfo(position)
                    }
                }
            }
        })
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun completeData(model: MutableList<ActorApplyListByStatus>) {
        // For example, 3 completed actors with a total of 5 shows "3/5".
        mCompleteNumber = model.size
        tvCompleteNumber.text = "$mCompleteNumber/$mAllNumber"
        mCompleteAdapter.refreshData(model)
    }

    override fun applyData(model: MutableList<ActorApplyListByStatus>) {
        // tvAllNumber shows the number of applicants, not the recruit total.
        tvAllNumber.text = model.size.toString()
        mApplyAdapter.refreshData(model)
    }

    /**
     * The presenter's bundle is forwarded unchanged to PeopleCheckActivity.
     */
    override fun enterPersonInfo(b: Bundle) {
        val intent = Intent(this, PeopleCheckActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }

    /**
     * MAIN thread mode ensures the TextView is updated on the UI thread. For example, a count of 5
     * with 2 completed shows "2/5".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCount(model: RecruitNumberModel) {
        mAllNumber = model.count
        tvCompleteNumber.text = "$mCompleteNumber/$mAllNumber"
    }
}
