/*
 * Shows an actor requirement with an invitation and lets the user accept or refuse it. initView
 * installs an ActorRequireFragment whose info callback asks the presenter for the invite data. The
 * presenter answers through showConfirmBtn, showInviteInfo, showAgreeInvite or response. The
 * accept and refuse buttons pass straight to the presenter. The invite block reads its salary from
 * the requirement fragment, so that fragment must exist before showInviteInfo runs.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.tem

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.consociation.agreeinvite.leadinfo.LeadInfoFragment
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.LeadApplyInfo
import cn.valtetor.aikaishi.ui.information.role.cooperation.ActorRequireFragment

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * 领队/教授接受邀请/回复邀请信息
 */
class AgreeInviteActivity : BaseMvpActivity<AgreeInviteContract.View, AgreeInvitePresenter>(), AgreeInviteContract.View {
    private lateinit var mRequireFragment: ActorRequireFragment
    private lateinit var requireId: String

    override fun getLayoutId(): Int {
        return R.layout.activity_agree_invite
    }

    override fun initView() {
        showToolbarBack()
        initFragment()
        intent.apply {
            // The intent must carry extras holding ACTOR_REQUIRE_ID. Assigning it after
            // initFragment still works because requireId is read only when the fragment's listener
            // fires.
            requireId = extras.getString(IntentKey.ACTOR_REQUIRE_ID)
            Logger.i("requireId: $requireId")
        }
    }

    override fun bindView() {
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            mPresenter?.confirm()
        }
        findViewById<TextView>(R.id.tvRefuse).setOnClickListener {
            mPresenter?.refuse()
        }
    }

    private fun initFragment() {
        mRequireFragment = ActorRequireFragment().apply {
            setOnInfoListener(object : ActorRequireFragment.OnInfoListener {
                // Invite data is requested only after the requirement info arrives. By the time
                // showInviteInfo reads the salary, the fragment has already reported its info.
                override fun infoListener(model: ActorRequireInfo) {
                    /*******
                     * 邀请信息,数据返回后再显示
                     ********/
                    this@AgreeInviteActivity.mPresenter?.getInviteData(requireId)
                }
            })
            // Both fragments on this screen receive the activity's full extras, including
            // ACTOR_REQUIRE_ID.
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, mRequireFragment)
            .commit()
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun showConfirmBtn(isShow: Boolean) {
        val llNext = findViewById<LinearLayout>(R.id.llNext)
        // GONE hides the whole accept/refuse bar and frees its layout space.
        llNext.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun showInviteInfo(model: LeadApplyInfo) {
        findViewById<RelativeLayout>(R.id.rlLeaderInfo).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvConnectLeader).text = "演员协拍: ${model.contactsName}"
        findViewById<TextView>(R.id.tvConnectPhone).text = "联系方式: ${model.contactsPhone}"
        mRequireFragment.getSalary()
        // The shown pay is the requirement salary less the percentage in proportional. For
        // example, a salary of 300 with proportional 10 gives 300 * (100 - 10) / 100 = 270.
        val manySalary = (mRequireFragment.getSalary() * (100 - model.proportional) / 100)
        findViewById<TextView>(R.id.tvSalary).text = "¥$manySalary / 工"
    }

    override fun showAgreeInvite() {
        findViewById<RelativeLayout>(R.id.rlLeaderInfo).visibility = View.GONE
        // The invite block is hidden and LeadInfoFragment goes into its own container. This
        // happens after a successful accept or when loading the invite data fails.
        val mAgrInfoFragment = LeadInfoFragment().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.flLeaderContainer, mAgrInfoFragment)
            .commit()
    }

    override fun response() {
        // The presenter calls this only after a refusal succeeds, so the screen closes.
        finish()
    }
}
