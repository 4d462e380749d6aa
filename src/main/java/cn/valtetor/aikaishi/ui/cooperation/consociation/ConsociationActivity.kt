/*
 * Shows a crew's info fragment above a pager with one UserStateFragment page per scheduled day.
 * initView reads the type and crew id, initialises the presenter and inserts CrewInfoFragment.
 * When that fragment reports loadSucceed, the crew detail is stored and the presenter fetches the
 * schedule. The result comes back through showCrewScheduleList, which builds the pages and lets
 * the presenter pick the page to show through showCurrentDay. EventBus events trigger partial or
 * full reloads, and the bottom bar's select-all and complete actions act on the page tracked in
 * mSelectPosition.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.CrewCoopScheduleTime
import cn.valtetor.aikaishi.ui.cooperation.consociation.settle.multiple.LeaderSettleMultipleActivity
import cn.valtetor.aikaishi.ui.cooperation.consociation.state.UserStateFragment
import cn.valtetor.aikaishi.ui.crew.CrewDetail
import cn.valtetor.aikaishi.ui.information.crew.CrewInfoFragment

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_consociation.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConsociationActivity :
    BaseMvpActivity<ConsociationContract.View, ConsociationPresenter>(), ConsociationContract.View,
    CrewInfoFragment.OnCrewLoadListener, UserStateFragment.OnDataChangeListener {

    /**
     * Set from the extras in initView and used for the presenter and the settlement bundle;
     * reading it earlier throws.
     */
    private lateinit var mCrewId: String

    /**
     * Stays null until loadSucceed. While it is null, page salary arguments fall back to 0 and
     * dataChange only stops the refresh spinner.
     */
    private var mCrewInfo: CrewDetail? = null

    /**
     * Index of the selected pager page, updated by onPageSelected. It is not reset when the
     * adapter is replaced, so selectAll and refreshList bound-check it.
     */
    private var mSelectPosition = 0

    /**
     * Stays -1 until initView, which uses 4 when the extras carry no INFO_TYPE.
     */
    private var mType = -1

    override fun getLayoutId() = R.layout.activity_consociation

    override fun initView() {
        // The check keeps a repeated initView from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        showToolbarBack()
        // The activity must be started with extras; the same bundle is later handed whole to
        // CrewInfoFragment.
        with(intent.extras!!) {
            mType = getInt(IntentKey.INFO_TYPE, 4)
            mCrewId = getString(IntentKey.CREW_ID)
        }
        mPresenter?.init(mCrewId, mType)
        // CrewInfoFragment's load callback, loadSucceed, is what starts the schedule fetch.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, CrewInfoFragment().apply {
                arguments = intent.extras
            })
            .commit()
    }

    override fun bindView() {
        vpConsociationPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mSelectPosition = position
            }
        })
        // The icon and the text toggle alike, and the complete button follows the icon's state
        // after the toggle.
        ivConsociationSelectAll.setOnClickListener {
            selectAll()
            tvConsociationComplete.isEnabled = ivConsociationSelectAll.isSelected
        }
        tvConsociationSelectAll.setOnClickListener {
            selectAll()
            tvConsociationComplete.isEnabled = ivConsociationSelectAll.isSelected
        }
        // The button starts disabled until selectAll or setIsSelect enables it.
        tvConsociationComplete.isEnabled = false
        tvConsociationComplete.setOnClickListener {
            applySettle()
        }
    }

    /**
     * The icon flips only if the selected page exists, and the new state is pushed to that page's
     * fragment. With 3 pages and position 2 it toggles; with 0 pages nothing happens.
     */
    private fun selectAll() {
        val pageAdapter = vpConsociationPager.adapter as ConsociationPagerAdapter
        if (pageAdapter.count != 0 && mSelectPosition < pageAdapter.count) {
            ivConsociationSelectAll.isSelected = !ivConsociationSelectAll.isSelected
            (pageAdapter.getItem(mSelectPosition) as UserStateFragment).selectAll(ivConsociationSelectAll.isSelected)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    override fun showBottom(isShow: Boolean) {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        llConsociationBottom.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    override fun showCrewScheduleList(modelList: ArrayList<CrewCoopScheduleTime>) {
        val fragmentList = arrayListOf<UserStateFragment>()
        val titleList = arrayListOf<String>()
        modelList.forEach {
            // The tab title is the text after the first dash, so "x-y-z" becomes "y-z"; text
            // without a dash is used whole.
            if (it.create_time.contains("-")) {
                titleList.add(
                    it.create_time.substring(
                        it.create_time.indexOf("-") + 1
                    )
                )
            } else titleList.add(it.create_time)
            // Each page receives the type, the salaries from mCrewInfo (0 if it is not loaded yet)
            // and that day's children list.
            fragmentList.add(UserStateFragment().apply {
                arguments = Bundle().apply {
                    putInt(
                        IntentKey.INFO_TYPE, mType
                    )
                    putInt(IntentKey.SALARY_TEMPORARY, mCrewInfo?.tActorSalary ?: 0)
                    putInt(IntentKey.SALARY_LEADER, mCrewInfo?.leaderSalary ?: 0)
                    putParcelableArrayList(IntentKey.RECRUIT_LIST, it.children)
                }
            })
        }
        // Setting a new adapter rebuilds every page. The tabs are then bound, and only after that
        // does the presenter choose the current page.
        vpConsociationPager.adapter = ConsociationPagerAdapter(
            supportFragmentManager, fragmentList, titleList
        )
        film_tab.setupWithViewPager(vpConsociationPager)
        mPresenter?.setCurrent(modelList)
    }

    override fun refreshList(modelList: ArrayList<CrewCoopScheduleTime>) {
        // Only the selected page is updated with its day's children; the other pages keep their
        // old data.
        if (mSelectPosition >= modelList.size) return
        ((vpConsociationPager.adapter as ConsociationPagerAdapter).getItem(mSelectPosition) as UserStateFragment).refreshData(
            modelList[mSelectPosition].children
        )
    }

    override fun loadSucceed(model: CrewDetail) {
        mCrewInfo = model
        mPresenter?.getCrewList()
    }

    /**
     * Public hook that lets other code enable or disable the complete button.
     */
    fun setIsSelect(isSelect: Boolean) {
        tvConsociationComplete.isEnabled = isSelect
    }

    /**
     * Both subscribers run on the main thread. This one calls freshCrewList, while freshAll
     * reloads through getCrewList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fresh(model: ConsociationFreshModel) {
        if (model.isFresh) mPresenter?.freshCrewList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshAll(model: ConsociationFreshAllModel) {
        if (model.isFresh) mPresenter?.getCrewList()
    }

    override fun showCurrentDay(current: Int) {
        vpConsociationPager.currentItem = current
    }

    //申请结算
    private fun applySettle() {
        // The settle list from the selected page is filtered to entries with schedule_type 4, and
        // their actor_require_id values are joined with commas, so ids a and b give "a,b". If none
        // match, a toast is shown and nothing opens.
        with(
            ((vpConsociationPager.adapter as ConsociationPagerAdapter).getItem(
                mSelectPosition
            ) as UserStateFragment).mAdapter.getSettleList()
        ) {
            var requireIds: String? = null
            filter { it.schedule_type.toInt() == 4 }.map { it.actor_require_id }.forEach {
                if (requireIds.isNullOrEmpty()) requireIds = it else requireIds += ",$it"
            }
            if (requireIds.isNullOrEmpty()) {
                showToast("没有可以结算角色")
                return
            }
            enterNext(LeaderSettleMultipleActivity::class.java, Bundle().apply {
                putString(IntentKey.ACTOR_REQUIRE_ID, requireIds)
                putString(IntentKey.CREW_ID, mCrewId)
            })
        }
    }

    /**
     * The list is reloaded only once the crew info exists; otherwise the swipe-refresh spinner is
     * simply stopped.
     */
    override fun dataChange() {
        if (mCrewInfo != null) {
            mPresenter?.getCrewList()
        } else {
            srlRefresh.isRefreshing = false
        }
    }

}
