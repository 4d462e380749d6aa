/*
 * Screen where a director follows a role's signing progress across three state tabs and can start
 * the wrap-up step. It reads the role and order ids from its intent, starts the presenter with the
 * role id, builds the tabs and embeds a role info fragment. The presenter drives the screen back
 * through the View methods: it toggles the finish bar, opens the wrap-up screen with a bundle it
 * supplies, and closes the screen on cancel. Role info reported by the embedded fragment is passed
 * on to the presenter.
 */
package cn.valtetor.aikaishi.ui.crew.sign.pro

import android.os.Bundle
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.crew.wrapup.pro.DirectorWrapUpProActivity
import cn.valtetor.aikaishi.ui.detail.director.signpro.state.StateFragment
import cn.valtetor.aikaishi.ui.information.role.director.DirectorRoleFragment
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_sign_professional.*

class DirectorSignProfessionalActivity :
        BaseMvpActivity<DirectorSignProfessionalContract.View, DirectorSignProfessionalPresenter>(),
        DirectorSignProfessionalContract.View, DirectorRoleFragment.RoleInfoListener {
    // Returns the activity itself so the presenter can bind its Rx streams to this screen's
    // lifecycle events.
    override val lifecycleProvide: LifecycleProvider<ActivityEvent>
        get() = this

    override fun hideFinishApply() {
        sign_finish_ll.visibility = View.GONE
    }

    private lateinit var mRequireId: String
    private lateinit var mOrderId: String
    private val mImageList = ArrayList<String>()

    override fun enterWrapUp(b: Bundle) {
        enterNext(DirectorWrapUpProActivity::class.java, b)
    }

    override fun showFinishApply() {
        sign_finish_ll.visibility = View.VISIBLE
    }

    // Asks the presenter again about the finish bar each time the screen becomes visible,
    // including on return from screens opened from here.
    override fun onStart() {
        super.onStart()
        mPresenter?.finishApply()
    }

    override fun getLayoutId(): Int = R.layout.activity_sign_professional


    override fun initView() {
        val bundle = intent.extras
        mRequireId = bundle.getString(IntentKey.ACTOR_REQUIRE_ID)
        mOrderId = bundle.getString(IntentKey.ORDER_ID)
        // The !! throws if the presenter is still null at this point.
        mPresenter!!.init(mRequireId)

        showToolbarBack()

        val fragmentList = ArrayList<StateFragment>()
        // Each of states 1, 2 and 3 gets its own fragment, which carries that state plus both ids.
        for (state in 1..3) {
            val stateFragment = StateFragment()
            val b = Bundle()
            b.putInt(IntentKey.ACTOR_STATE, state)
            b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
            b.putString(IntentKey.ORDER_ID, mOrderId)
            stateFragment.arguments = b
            fragmentList.add(stateFragment)
        }

        sign_pager.adapter = ActorStateAdapter(supportFragmentManager, CommonList.sSignStateList, fragmentList)
        // With three pages, a limit of 3 keeps every page alive while switching tabs.
        sign_pager.offscreenPageLimit = 3
        sign_tab.setupWithViewPager(sign_pager)

        val infoFragment = DirectorRoleFragment()
        infoFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, infoFragment)
                .commit()
    }


    override fun bindView() {
        sign_finish_ll.setOnClickListener {
            mPresenter?.wrapUp()
        }
    }

    override fun showRoleInfo(info: ActorRequireInfo) {
        mPresenter?.showInfo(info)
    }

    override fun cancelSucceed() {
        finish()
    }
}
