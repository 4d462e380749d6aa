/*
 * Screen for cancelling a lead application. It passes the actor-require id to the presenter and
 * embeds an ActorRequireFragment that gets the same extras. The presenter reports back through the
 * contract view: showApplyInfo fills in the application details, and cancelSucceed closes the
 * screen.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.information.role.cooperation.ActorRequireFragment

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_lead_cancel.*

class LeadCancelActivity : BaseMvpActivity<LeadCancelContract.View, LeadCancelPresenter>(), LeadCancelContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_lead_cancel
    }

    override fun initView() {
        showToolbarBack()
        val bundle = intent.extras
        val requireId = bundle.getString(IntentKey.ACTOR_REQUIRE_ID)//演员征集Id
        mPresenter?.init(requireId)
        val fragment = ActorRequireFragment()
        // The fragment receives the whole bundle, so it sees the same require id.
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment)
            .commit()

    }

    override fun bindView() {
        tvCancel.setOnClickListener {
            mPresenter?.cancel()
        }
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        // The activity itself serves as the lifecycle provider for presenter requests.
        return this
    }

    override fun showApplyInfo(model: LeadApplyInfo) {
        tvApplyCount.text = "申请人数: ${model.peopleNum}人"
        // proportional is shown as a whole percentage, so 15 displays as 15%.
        tvApplyRate.text = "提成比例: ${model.proportional}%"
        tvConnect.text = "${getString(R.string.contact_person)} ${model.contactsName}"
        tvConnectWay.text = "联系方式: ${model.contactsPhone}"
    }

    override fun cancelSucceed() {
        showToast("取消成功")
        finish()
    }
}
