/*
 * Hosts three fragments for one recommended requirement, each in its own container: the
 * requirement details, the lead's application details and the confirmed actors. All three get
 * their arguments from the starting intent's extras. When the activity comes back after being
 * stopped, the confirmed list is refreshed.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.pro

import android.os.Bundle
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.applyinfo.LeadApplyDetailFragment
import cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.hasconfirm.ActorHasConfirmedFragment
import cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.require.ProfessinalRequireFragment

class LeadRecommendProfessionalActivity : BaseMvpActivity<RecommendProfessionalContract.View, RecommendPrefessionalPresenter>(),
     RecommendProfessionalContract.View{
    override fun bindView() {
    }

    override fun initView() {
        showToolbarBack()
        // initFragment reads b, so this assignment has to run before it.
        b = intent.extras
        initFragment()
    }

    override fun getLayoutId(): Int = R.layout.activity_lead_recommend_professional

    private var confirmFragment: ActorHasConfirmedFragment? = null
    private lateinit var b: Bundle
    private lateinit var mRequireFragment: ProfessinalRequireFragment
    private fun initFragment() {
        mRequireFragment = ProfessinalRequireFragment()
        mRequireFragment.arguments = b
        supportFragmentManager.beginTransaction().replace(R.id.flRequireContainer, mRequireFragment).commit()

        val leadInfoFragment = LeadApplyDetailFragment()
        val infoBundle = intent.extras
        // The lead details fragment gets APPLY_INFO set to 1 in its arguments bundle.
        infoBundle.putInt(IntentKey.APPLY_INFO, 1)
        leadInfoFragment.arguments = infoBundle

        supportFragmentManager.beginTransaction().replace(R.id.flLeadInfoContainer, leadInfoFragment).commit()

        confirmFragment = ActorHasConfirmedFragment()
        confirmFragment?.arguments = b
        supportFragmentManager.beginTransaction().replace(R.id.flConfirmContainer, confirmFragment).commit()
    }

    /**
     * Runs when the activity returns after being stopped, for example from a screen a fragment
     * opened, so the confirmed actors can be reloaded.
     */
    override fun onRestart() {
        super.onRestart()
        if (confirmFragment!=null){
            confirmFragment?.refresh()
        }
    }
}
