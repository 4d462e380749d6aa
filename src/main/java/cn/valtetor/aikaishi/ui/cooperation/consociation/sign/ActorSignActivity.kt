/*
 * Shows a requirement's details above a three-page tab pager of sign states, and drives one action
 * button for the actor. initView reads the role type and the required extras, then places
 * ActorRequireFragment. Each time that fragment reports its info, the cancel flag resets and the
 * presenter is asked for the role type, which leads to showProfessional or showTemporary building
 * the pages. showProState and showTemState set mTag, which picks the button's text, its visibility
 * and what a click does: check in, cancel the application, or apply to finish work.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor.LeaderByActor
import cn.valtetor.aikaishi.ui.cooperation.consociation.sign.pro.ProfessionalSignFragment
import cn.valtetor.aikaishi.ui.cooperation.consociation.sign.tem.UnderWayTemporaryFragment
import cn.valtetor.aikaishi.ui.information.role.cooperation.ActorRequireFragment
import cn.valtetor.aikaishi.ui.qccode.QcCheckActivity
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_actor_sign.*

class ActorSignActivity : BaseMvpActivity<ActorSignContract.View
        , ActorSignPresenter>(), ActorSignContract.View
        , ProfessionalSignFragment.OnProfessionalListener
        , UnderWayTemporaryFragment.OnTemporaryStateListener
, UnderWayTemporaryFragment.OnDataChangeListener{
    // Action mode for tvSign: 0 is check in or cancel, 1 is apply to finish work, and 2 hides the
    // button and makes clicks do nothing.
    private var mTag = 0
    private lateinit var mRequireFragment: ActorRequireFragment
    private lateinit var mRequireId : String
    private lateinit var mOrderId : String
    // When true in mode 0, the button shows the cancel label and a click cancels the application
    // instead of opening the QR check.
    private var mCancelTag = false
    private val fragmentList : MutableList<UnderWayTemporaryFragment> = ArrayList()
    // Set to 1 when professional pages are built and 2 when temporary ones are; before that it
    // holds the stored user type.
    private var mRoleType = 1

    /*the initial page is only selected once*/
    private var mCurrentPage = -1
    override fun getLayoutId(): Int = R.layout.activity_actor_sign

    override fun initView() {
        showToolbarBack()
        val sp = SPUtils.getInstance(applicationContext, C.USERINFO_SP)
        mRoleType = sp!!.getInt(C.SP_USER_TYPE)

        // Both extras must be present; a missing one throws here and the screen does not open.
        mRequireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)!!
        mOrderId = intent.extras!!.getString(IntentKey.ORDER_ID)!!

        mRequireFragment = ActorRequireFragment()
        val b = Bundle()
        b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
        mRequireFragment.arguments = b

        mRequireFragment.setOnInfoListener(object : ActorRequireFragment.OnInfoListener{
            override fun infoListener(model: ActorRequireInfo) {
                mCancelTag = false
                mPresenter?.getRoleType()
            }

        })
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.flContainer, mRequireFragment)
                .commit()

        // A limit of 3 keeps all three pages created while the user swipes between them.
        vpSign.offscreenPageLimit = 3
        tlSign.setupWithViewPager(vpSign)
    }

    override fun bindView() {
        vpSign.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The button appears only on the page whose index equals mTag: with mTag 1,
                // swiping to page 0 hides it, and mode 2 hides it on every page.
                tvSign.visibility = if (mTag != 2 && position == mTag){
                    View.VISIBLE
                }else{
                    View.INVISIBLE
                }
            }
        })
        tvSign.setOnClickListener {
            if (mTag == 0){
                if (!mCancelTag){
                    val intent = Intent(this, QcCheckActivity::class.java)
                    val b = Bundle()
                    b.putString(IntentKey.ORDER_ID, mOrderId)
                    intent.putExtras(b)
                    startActivity(intent)

                }else{
                    mPresenter?.cancelApply(mRequireId)
                }
            }else if(mTag == 1){
                mPresenter?.applyWrapUp(mOrderId)
            }
        }
    }

    override fun showProfessional() {
        // This local list shadows the field, so professional pages are never stored there and
        // dataChange refreshes none of them.
        val fragmentList = ArrayList<BaseFragment>()
        mRoleType = 1
        /*reqId, state*/
        for (i in 1..3){
            val fragment = ProfessionalSignFragment()
            val b = Bundle()
            b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
            b.putInt(IntentKey.ACTOR_STATE, i)
            fragment.arguments = b
            fragmentList.add(fragment)
        }
        vpSign.adapter = ActorSignPageAdapter(supportFragmentManager, fragmentList)
    }

    override fun showTemporary() {
        mRoleType = 2
        // The pages are built once: FragmentPagerAdapter keeps reusing the first fragments by
        // position, so new ones would never be attached and dataChange would refresh nothing.
        if (fragmentList.isNotEmpty()) return
        for (i in 1..3){
            val fragment = UnderWayTemporaryFragment()
            val b = Bundle()
            b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
            b.putInt(IntentKey.ACTOR_STATE, i)
            fragment.arguments = b
            fragmentList.add(fragment)
        }
        vpSign.adapter = ActorSignPageAdapter(supportFragmentManager, fragmentList)
    }

    override fun cancelSuccess() {
        finish()
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    override fun showProState(state: Int) {
        // States 1 to 3 map to modes 0 to 2; for example, state 2 gives mode 1 and the finish-work
        // label.
        mTag = state - 1
        initButtonState()
    }

    override fun showLeaderInfo(model : LeaderByActor) {
        mRequireFragment.setSalary(model.salary.toInt())
    }

    override fun showCurrentPage(state: Int) {
        // Maps state to page index, so state 3 selects page 2; later calls leave the user's
        // current page alone.
        if (mCurrentPage == -1){
            mCurrentPage = state - 1
            vpSign.currentItem = mCurrentPage
        }
    }

    override fun showTemState(state: Int) {
        // Temporary states give only mode 0 for state 1 and mode 2 otherwise, so finish work is
        // never offered here. The pager also jumps to page state - 1.
        mTag = if (state == 1){
            0
        }else{
            2
        }
        vpSign.currentItem = state - 1
        initButtonState()
    }

    private fun initButtonState() {
        // Visibility here depends on the mode alone, not the current page; onPageSelected later
        // narrows it to the matching page.
        tvSign.visibility = if (mTag != 2){
            View.VISIBLE
        }else{
            View.INVISIBLE
        }
        tvSign.text = when(mTag){
            0 -> {
                if (mCancelTag){
                    "取消"
                }else{
                    "签到"
                }
            }

            1 -> "申请收工"
            else -> ""
        }
    }
    // Holds only the temporary pages; it stays empty when the professional pages are shown.
    fun getFragmentList() : List<UnderWayTemporaryFragment> = fragmentList

    override fun dataChange() {
        // Skipped when mRoleType is 3, a value that only the stored user type can give it.
        if (mRoleType != 3) for (fragment in fragmentList) fragment.refresh()
    }
}
