/*
 * Shows one crew's details and its recruit lists, one page per day, and lets the director select
 * actors and start settling them. initView reads the crew id from the intent and asks the
 * presenter for crew info. The answer arrives in loadSucceed, which stores the detail and requests
 * the schedule list. showCrewScheduleList then builds the day pages, and the presenter picks the
 * page to show through showCurrentDay. mIsDirector, set in showBottom, gates the select-all and
 * next-step buttons, and EventBus events from the pages keep those buttons and the lists up to
 * date.
 */
package cn.valtetor.aikaishi.ui.crew

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.empty.CrewEmptyFragment
import cn.valtetor.aikaishi.ui.crew.settle.DirectorSettleActivity
import cn.valtetor.aikaishi.ui.crew.state.RecruitListFragment
import cn.valtetor.aikaishi.ui.information.crew.CrewInfoFragment

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_film_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FilmDetailActivity : BaseMvpActivity<FilmDetailContract.View, FilmDetialPresenter>(), FilmDetailContract.View, CrewInfoFragment.OnCrewLoadListener, RecruitListFragment.OnDataChangeListener {

    /**
     * Read from the extras in initView; sent to the presenter and passed on to the settle screen.
     */
    private lateinit var crewId: String
    /**
     * Layout params of the collapsing toolbar; showEmpty rewrites their scroll flags.
     */
    private lateinit var apbLp: AppBarLayout.LayoutParams

    private lateinit var mMetrics: DisplayMetrics

    /**
     * Null until loadSucceed runs; its salaries go into every day page, and showEmpty hands it to
     * the empty fragment.
     */
    private var mCrewDetail: CrewDetail? = null

    override fun getLayoutId() = R.layout.activity_film_detail

    /**
     * mTitleList and mFragmentList are parallel lists: index i holds both the title and the
     * fragment of page i, and film_page.currentItem indexes them.
     */
    private var mTitleList = mutableListOf<String>()
    private var mFragmentList = mutableListOf<RecruitListFragment>()
    private var mFragmentSize = 0
    /**
     * Taken from the IS_MY extra, with 0 as the default; only the value 1 makes mIsDirector true.
     */
    private var isMy = 0

    private var mWinTag = 0
    /**
     * Stays false until showBottom runs, so the select-all and next-step clicks do nothing before
     * then.
     */
    var mIsDirector = false

    override fun initView() {
        crewId = intent.extras.getString(IntentKey.CREW_ID)
        isMy = intent.extras.getInt(IntentKey.IS_MY, 0)
        Logger.i("isMy: $isMy")
        showToolbarBack()
        // 绑定 TabLayout & ViewPager
        film_tab.setupWithViewPager(film_page)

        // The reply comes back through loadSucceed, which then requests the schedule list.
        mPresenter?.getCrewInfo(crewId)

        film_next_step_tv.isEnabled = true
        film_select_all_iv.isSelected = false
        // Keeps up to five pages on each side of the current one alive, so fragments reached
        // through mFragmentList keep their state while the user swipes.
        film_page.offscreenPageLimit = 5
        apbLp = ctlCollapsing.layoutParams as AppBarLayout.LayoutParams
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(mMetrics)
        val bottom = mMetrics.heightPixels

        // 空布局高度 = 屏幕高度 - AppBar 高度
        ablAppBar.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Runs once layout is done, so ablAppBar.height is the measured value. For example, a
            // 1920 px screen with a 600 px app bar gives an empty area 1320 px tall. Returning
            // true lets the frame draw.
            override fun onPreDraw(): Boolean {
                ablAppBar.viewTreeObserver.removeOnPreDrawListener { true }
                val top = ablAppBar.height
                val lp = flEmptyContainer.layoutParams
                lp.height = bottom - top
                return true
            }
        })

        // Gets the same extras as the activity and reports back through OnCrewLoadListener.
        val fragment = CrewInfoFragment()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    override fun bindView() {
        // The guard keeps repeated bindView calls from registering twice, which EventBus rejects.
        if (! EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        film_filtrate.setOnClickListener(FilmFiltrateClickListener(this))

        // Toggles the icon and applies the new state to the visible day page only.
        film_select_all_iv.setOnClickListener {
            if (mIsDirector) {
                film_select_all_iv.isSelected = !film_select_all_iv.isSelected
                // 全选
                mFragmentList[film_page.currentItem].selectAll(film_select_all_iv.isSelected)
            }
        }

        film_next_step_tv.setOnClickListener {
            if (mIsDirector) {
                // 下一步骤(结算流程)
                var ids: String? = null
                // Joins the actor_require_id of the selected items whose schedule_type is 3 with
                // commas. Selected items a (type 3), b (type 1) and c (type 3) give "a,c".
                mFragmentList[film_page.currentItem].getSelectItems().filter { it.schedule_type.toInt() == 3 }.map { it.actor_require_id }.forEach {
                    ids = if (TextUtils.isEmpty(ids)) {
                        it
                    } else {
                        "$ids,$it"
                    }
                }
                // If no selected item qualifies, a toast is shown instead of opening the settle
                // screen.
                if (TextUtils.isEmpty(ids)) {
                    showToast("没有待结算演员")
                } else {
                    val b = Bundle()
                    b.putString(IntentKey.CREW_ID, crewId)
                    b.putString(IntentKey.ACTOR_REQUIRE_ID, ids)
                    enterNext(DirectorSettleActivity::class.java, b)
                }
            }
        }

        // Tab 切换监听
        film_page.addOnPageChangeListener(FilmPageChangeListener())

        film_bottom_ll.setOnClickListener(FilmBottomClickListener)

    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override val lifecycleProvider: LifecycleProvider<ActivityEvent> get() = this


    /**
     * Clears both lists first, so each call replaces every page rather than appending. An empty
     * modelList leaves the pager with no pages. A new adapter is set on every call.
     */
    override fun showCrewScheduleList(modelList: ArrayList<ContinueTime>) {
        mTitleList.clear()
        mFragmentList.clear()
        modelList.forEach {
            // The whole day "yyyy-MM-dd" is the title, as DatePageAdapter shortens it to "MM-dd"
            // (and marks today, tomorrow and the day after) itself.
            mTitleList.add(it.create_time)
            val fragment = RecruitListFragment()
            val bundle = Bundle()
            // Both salaries fall back to 0 if the crew detail has not arrived yet.
            bundle.putInt(IntentKey.SALARY_TEMPORARY, mCrewDetail?.tActorSalary ?: 0)
            bundle.putInt(IntentKey.SALARY_LEADER, mCrewDetail?.leaderSalary ?: 0)
            bundle.putParcelableArrayList(IntentKey.RECRUIT_LIST, it.children)
            bundle.putInt(IntentKey.IS_MY, isMy)
            fragment.arguments = bundle
            mFragmentList.add(fragment)
        }

        mFragmentSize = mFragmentList.size

        film_page.adapter = DatePageAdapter(supportFragmentManager, mFragmentList, mTitleList)
        film_page.adapter.notifyDataSetChanged()
        // The presenter answers through showCurrentDay with the index of the page to select.
        mPresenter?.showCurrent(modelList)

    }

    /**
     * isShow true means there is data: the pager, filter and tabs are visible and the app bar
     * scrolls until collapsed. When it is false, the app bar only snaps and CrewEmptyFragment
     * fills flContainerEmpty.
     */
    override fun showEmpty(isShow: Boolean) {
        llPager.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        film_filtrate.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        film_tab.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        // The bottom bar needs data, director status and isMy equal to 1.
        val isOwner = isShow && mIsDirector && isMy == 1
        film_bottom_ll.visibility = if (isOwner) View.VISIBLE else View.INVISIBLE
        apbLp.scrollFlags = if (isShow) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED else AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

        if (!isShow) {
            val b = intent.extras
            b.putSerializable(IntentKey.CREW_DETAIL, mCrewDetail)
            val fragment = CrewEmptyFragment()
            fragment.arguments = b
            supportFragmentManager.beginTransaction().replace(R.id.flContainerEmpty, fragment).commit()
        }
    }

    override fun showBottom() {
        // Director status is derived only from isMy.
        mIsDirector = isMy == 1
        film_bottom_ll.visibility = if (mIsDirector) View.VISIBLE else View.GONE
        film_filtrate.visibility = if (mIsDirector) View.VISIBLE else View.GONE
    }

    override fun refreshScheduleList(model: ArrayList<ContinueTime>) {
        film_page.adapter.notifyDataSetChanged()
        // Refreshes only the current page, with the entry of model at the same index, so model
        // must be in page order.
        mFragmentList[film_page.currentItem].refresh(model[film_page.currentItem].children)
    }

    override fun loadSucceed(model: CrewDetail) {
        mCrewDetail = model
        mPresenter?.getCrewScheduleList()
    }

    override fun showCurrentDay(current: Int) {
        film_page.currentItem = current
    }

    override fun showFilterEmpty(isNotEmpty: Boolean) {
        film_next_step_tv.isEnabled = isNotEmpty
        film_select_all_iv.isEnabled = isNotEmpty
    }

    override fun showSelectAll(isAll: Boolean) {
        film_select_all_iv.isSelected = isAll
    }

    /**
     * Reloads the whole schedule, which goes back through showCrewScheduleList and rebuilds every
     * page.
     */
    override fun onDataFresh() {
        mPresenter?.getCrewScheduleList()
    }


    /**
     * Posted by the pages when their selection changes; it sets the next-step button and the
     * select-all icon on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun canNextStep(model: NextStepModel) {
        film_next_step_tv.isEnabled = model.canNext
        film_select_all_iv.isSelected = model.selectAll
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshModel(model: DitailFreshModel) {
        // Only events with isFresh set trigger a refresh of the current page.
        if (model.isFresh) {
            mPresenter?.refreshScheduleList()
        }
    }


    /**
     * Maps the zero-based list position to a filter type, so position 0 selects type 1. Select-all
     * is cleared because the filtered list changes.
     */
    class FiltrateItemClickListener(val activity: FilmDetailActivity) : BaseAdapterWrapper.OnItemClickListener {
        override fun itemClick(position: Int) {
            activity.mPresenter?.selectType(position + 1)
            activity.film_select_all_iv.isSelected = false
        }

    }

}
