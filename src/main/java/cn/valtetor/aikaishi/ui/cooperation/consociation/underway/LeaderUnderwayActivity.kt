/*
 * Shows the actors of one requirement that is in progress, split across three ViewPager pages. The
 * pages are built only after the presenter returns the requirement through showRequireInfo.
 * mRoleType chooses the page type: 1 gives temporary-actor fragments and any other value gives
 * professional fragments. Page 0 hides the bottom bar, page 1 opens a knock-off application and
 * page 2 opens a settlement for the selected actors. The shared select-all icon and the current
 * page's selection are kept in step in both directions: click handlers push the icon state down to
 * the page, and the fragments' selectAll callbacks push it back up.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.consociation.ActorStatePagerAdapter
import cn.valtetor.aikaishi.ui.cooperation.consociation.knockoff.LeaderKnockOffActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.single.LeaderSettleSingleActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.underway.professional.LeaderUnderwayProfessionalFragment
import cn.valtetor.aikaishi.ui.cooperation.consociation.underway.temporary.LeaderUnderwayTemporaryFragment
import cn.valtetor.aikaishi.ui.information.role.shrink.RoleRequireShrinkFragment

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_leader_state.*

/**
 * 项目：AiKaiShi.
 * 类描述：进行中-进行中的工单界面
 */
class LeaderUnderwayActivity :
        BaseMvpActivity<LeaderUnderwayContract.View, LeaderUnderwayPresenter>(),
        LeaderUnderwayContract.View,
        LeaderUnderwayProfessionalFragment.OnSelectAllListener,
        LeaderUnderwayTemporaryFragment.OnDataChangeListener,
        LeaderUnderwayTemporaryFragment.OnSelectAllListener,
        RoleRequireShrinkFragment.OnCrewInfoListener{

    // The casts in the pager listener, the next-step click and selectAllView assume this value
    // matches the fragment type that showRequireInfo put into mFragmentList.
    private var mRoleType: Int = 0 //需求类型 1-2
    private lateinit var mRequireId: String //需求Id
    private var mRequireInfo: ActorRequireInfo? = null //需求信息
    // Stays empty until showRequireInfo replaces it. Indexing it by page position assumes the
    // three pages already exist.
    private var mFragmentList: MutableList<BaseFragment> = ArrayList() //各状态页Fragment
    private lateinit var mRequireFragment: RoleRequireShrinkFragment

    //演员布告列表参数
    private var mCurrentPosition: Int = 0 //演员布告列表当前页
    // Sent as APPLY_COUNT only when temporary actors go to LeaderKnockOffActivity from page 1.
    // Professional actors send a fixed 1 instead.
    private var mAllCount: Int = 0 //演员布告列表申请数量


    override fun getLayoutId(): Int = R.layout.activity_leader_state

    override fun initView() {

        showToolbarBack()

        //接收传递参数
        mRoleType = intent.extras.getInt(IntentKey.ROLE_TYPE)
        // Both values come straight from the launching intent's extras, so the caller must supply
        // ROLE_TYPE and ACTOR_REQUIRE_ID.
        mRequireId = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)

        // A limit of 3 is at least the page count minus one, so all three pages stay alive and
        // keep their selections while the user swipes.
        vpStatePager.offscreenPageLimit = 3
        tlStateTab.setupWithViewPager(vpStatePager) //联动

        // The response comes back later through showRequireInfo, which creates the pages. The
        // summary fragment below does not wait for it.
        mPresenter?.init(mRequireId) //获取需求工单信息
        initFragment()
    }

    override fun bindView() {

        //ViewPager滑动监听
        vpStatePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                mCurrentPosition = position

                // Page 0 has no next step. Pages 1 and 2 share one button whose label is switched
                // here.
                when (position) {
                    0 -> llStateBottom.visibility = View.GONE
                    1 -> {
                        llStateBottom.visibility = View.VISIBLE
                        tvStateNext.text = "申请收工"
                    }
                    2 -> {
                        llStateBottom.visibility = View.VISIBLE
                        tvStateNext.text = "申请结算"
                        // On entering page 2 the button is disabled until a selection re-enables
                        // it.
                        setIsSelect(false)
                    }
                }

                //获取下一页fragment是否全选
                when (mRoleType) {
                    1 -> mFragmentList[position].let { it as LeaderUnderwayTemporaryFragment }.isAll()
                    2 -> mFragmentList[position].let { it as LeaderUnderwayProfessionalFragment }.isAll()
                }

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        //下一步点击
        tvStateNext.setOnClickListener {
            // Both role branches follow the same flow: an empty selection only shows a toast. Page
            // 1 opens LeaderKnockOffActivity. Page 2 opens LeaderSettleSingleActivity with
            // ROLE_TYPE 0 for temporary actors and 1 for professional actors, which is not the
            // same numbering as mRoleType.
            when (mRoleType) {
                1 -> {
                    val list = mFragmentList[mCurrentPosition].let { it as LeaderUnderwayTemporaryFragment }.getSelectList()
                    if (list.isEmpty()) {
                        showToast("请选择演员")
                    } else {
                        val bundle = Bundle()
                        bundle.putParcelableArrayList(IntentKey.LEAD_APPLY_LIST, list)
                        if (mCurrentPosition == 1) {
                            bundle.putInt(IntentKey.APPLY_COUNT, mAllCount)
                            enterNext(LeaderKnockOffActivity::class.java, bundle)
                        } else if (mCurrentPosition == 2) {
                            // If the requirement info has not loaded yet, a click on page 2 does
                            // nothing.
                            mRequireInfo?.let { require ->
                                bundle.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
                                bundle.putParcelable(IntentKey.ACTOR_REQUIRE_INFO, require)
                                bundle.putInt(IntentKey.ROLE_TYPE, 0)
                                enterNext(LeaderSettleSingleActivity::class.java, bundle)
                            }
                        }
                    }
                }
                2 -> {
                    val list = mFragmentList[mCurrentPosition].let { it as LeaderUnderwayProfessionalFragment }.getSelectList()
                    if (list.isEmpty()) {
                        showToast("请选择演员")
                    } else {
                        val bundle = Bundle()
                        bundle.putParcelableArrayList(IntentKey.LEAD_APPLY_LIST, list)
                        if (mCurrentPosition == 1) {
                            bundle.putInt(IntentKey.APPLY_COUNT, 1)
                            enterNext(LeaderKnockOffActivity::class.java, bundle)
                        } else if (mCurrentPosition == 2) {
                            mRequireInfo?.let { require ->
                                bundle.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
                                bundle.putParcelable(IntentKey.ACTOR_REQUIRE_INFO, require)
                                bundle.putInt(IntentKey.ROLE_TYPE, 1)
                                enterNext(LeaderSettleSingleActivity::class.java, bundle)
                            }
                        }
                    }
                }
            }
        }

        //选中全部点击（通过图片）
        ivStateSelect.setOnClickListener {
            // Passes the icon state from before the toggle. For example, with the icon unselected
            // (false), selectAllView flips the icon to true and calls selectAll(true). The button
            // is then enabled because it reads the icon state after the flip.
            selectAllView(ivStateSelect.isSelected)
            tvStateNext.isEnabled = ivStateSelect.isSelected
        }

        //选中全部点击（通过文字）
        tvStateSelect.setOnClickListener {
            // Tapping the text does exactly what tapping the icon does.
            selectAllView(ivStateSelect.isSelected)
            tvStateNext.isEnabled = ivStateSelect.isSelected
        }

    }

    //显示获取到的角色信息
    override fun showRequireInfo(info: ActorRequireInfo?) {
        mRequireInfo = info

        // Any mRoleType other than 1, including a missing extra read as 0, builds professional
        // pages.
        if (mRoleType == 1) {
            showTemporary()
        } else {
            showProfessional()
        }
    }

    //履约演员列表全选
    private fun selectAllView(isSelectAll: Boolean) {
        // Flips the icon first. The fragment then receives the negated old state, which equals the
        // new icon state.
        ivStateSelect.isSelected = !ivStateSelect.isSelected

        when (mRoleType) {
            1 -> mFragmentList[mCurrentPosition].let { it as LeaderUnderwayTemporaryFragment }.selectAll(!isSelectAll)
            2 -> mFragmentList[mCurrentPosition].let { it as LeaderUnderwayProfessionalFragment }.selectAll(!isSelectAll)
        }
    }

    //设置下一步按钮是否可点击
    fun setIsSelect(isSelect: Boolean) {
        // Also called when page 2 is selected, to disable the button.
        tvStateNext.isEnabled = isSelect
    }

    //履约列表
    override fun selectAllProfessional(isAll: Boolean) {
        // Called by the professional fragment so the icon reflects whether every actor on that
        // page is selected.
        ivStateSelect.isSelected = isAll
    }

    //布告列表
    override fun selectAllTemporary(isAll: Boolean) {
        ivStateSelect.isSelected = isAll
    }

    //演员布告列表申请人数有变化
    override fun dataChange() {
        // The safe cast skips non-temporary fragments, so for professional pages this loop
        // refreshes nothing.
        mFragmentList.forEach {
            val fragment = it as? LeaderUnderwayTemporaryFragment
            fragment?.refresh()
        }
    }

    //加载需求信息
    private fun initFragment() {
        mRequireFragment = RoleRequireShrinkFragment()
        val bundle = intent.extras
        // Gives the summary fragment every launching extra plus CAN_SHRINK set to 1.
        bundle.putInt(IntentKey.CAN_SHRINK, 1)
        mRequireFragment.arguments = bundle
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.flRequireContainer, mRequireFragment)
                .commit()
    }

    //群演布告列表
    private fun showTemporary() {
        // Creates a new list on every call, so a repeated showRequireInfo rebuilds the pages
        // instead of adding to them. States 1 to 3 correspond to pages 0 to 2.
        mFragmentList = ArrayList()

        (1..3).forEach {
            mFragmentList.add(
                    LeaderUnderwayTemporaryFragment().apply {
                        arguments = Bundle().apply {
                            putInt(IntentKey.ACTOR_STATE, it)
                            putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
                            // Each page receives the requirement info that is current at this
                            // moment, which may be null if the presenter returned none.
                            putParcelable(IntentKey.ACTOR_REQUIRE_INFO, mRequireInfo)
                        }
                    })
        }
        vpStatePager.adapter = ActorStatePagerAdapter(supportFragmentManager, mFragmentList)
    }

    //演员履约列表
    private fun showProfessional() {
        // Same build as showTemporary, but with professional fragments. Page 0 gets ACTOR_STATE 1,
        // page 1 gets 2 and page 2 gets 3.
        mFragmentList = ArrayList()

        (1..3).forEach {
            mFragmentList.add(
                    LeaderUnderwayProfessionalFragment().apply {
                        arguments = Bundle().apply {
                            putInt(IntentKey.ACTOR_STATE, it)
                            putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
                            putParcelable(IntentKey.ACTOR_REQUIRE_INFO, mRequireInfo)
                        }
                    })
        }
        vpStatePager.adapter = ActorStatePagerAdapter(supportFragmentManager, mFragmentList)
    }

    // The activity is its own lifecycle provider, which the MVP base can use to bind streams to
    // activity events.
    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

}
