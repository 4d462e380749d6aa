/*
 * Runs the home screen for one signed-in user. It loads the user's own crews, shows the selected
 * crew's header and a day-by-day pager of recruit lists, and fills a side drawer with identity
 * data. initView reads the user number and type from preferences before any request is made.
 * bindView relies on the sp that initView sets, fetches identity info and hands it through
 * mHandler to build the drawer. getCrewList fills three parallel lists and then starts the
 * schedule and detail requests, whose results both feed showCrewScheduleList. EventBus events and
 * child-fragment callbacks trigger reloads or toggle the empty view.
 */
package cn.valtetor.aikaishi.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.bean.ExitEventBean
import cn.valtetor.aikaishi.constant.ALIAS_TYPE
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.audit.credit.CreditActivity
import cn.valtetor.aikaishi.ui.contact.invite.InviteFriendActivity
import cn.valtetor.aikaishi.ui.cooperation.leader.LeaderCooperationActivity
import cn.valtetor.aikaishi.ui.cooperation.order.PerformOrderActivity
import cn.valtetor.aikaishi.ui.crew.ContinueTime
import cn.valtetor.aikaishi.ui.crew.CrewDetail
import cn.valtetor.aikaishi.ui.crew.CrewDetailModel
import cn.valtetor.aikaishi.ui.crew.DatePageAdapter
import cn.valtetor.aikaishi.ui.crew.state.RecruitListFragment
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.main.IdentityInfoModel
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.main.IndexBillListResponse
import cn.valtetor.aikaishi.ui.main.address.AddressPickActivity
import cn.valtetor.aikaishi.ui.main.cooperate.CrewCooperateFragment
import cn.valtetor.aikaishi.ui.main.local.CrewLocalFragment
import cn.valtetor.aikaishi.ui.main.message.MessageActivity
import cn.valtetor.aikaishi.ui.myplaybill.IndexRefreshEvent
import cn.valtetor.aikaishi.ui.myplaybill.MyBillActivity
import cn.valtetor.aikaishi.ui.myplaybill.current.CurrentBillActivity
import cn.valtetor.aikaishi.ui.publish.PublishNewbillActivity
import cn.valtetor.aikaishi.ui.qccode.QcCheckActivity
import cn.valtetor.aikaishi.ui.qccode.scan.ScanModel
import cn.valtetor.aikaishi.ui.setting.SettingActivity
import cn.valtetor.aikaishi.ui.user.InfoModel
import cn.valtetor.aikaishi.ui.user.edit.personal.PersonalInfoActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.LocateUtils
import cn.valtetor.aikaishi.utils.SHA1Util
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.StatusBarCompat
import cn.valtetor.aikaishi.utils.WheelUtils

import com.amap.api.location.AMapLocation
import com.orhanobut.logger.Logger
import com.umeng.message.PushAgent
import com.umeng.message.UTrack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

class MainActivity : BaseActivity(), CrewCooperateFragment.OnRefreshListener,
        CrewLocalFragment.OnRefreshListener, CrewCooperateFragment.OnEmptyListener,
        CrewLocalFragment.OnEmptyListener, RecruitListFragment.OnDataChangeListener {
    /**
     * Assigned only in mHandler once identity info arrives; as a lateinit property, reading it
     * before then throws.
     */
    lateinit var currIdInfo: IdentityInfo
    var city: String = "杭州"
    var userNo = 0
    /**
     * Read from preferences in initView. Values 1 to 4 pick the drawer label and which pair of
     * empty flags isLocalEmpty combines; any other value makes isLocalEmpty report not empty.
     */
    var userType = 0
    //是否显示欢迎页
    var isWelcome = 0
    var sp: SPUtils? = null
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private var mLastPress: Long = 0
    private var mIndentityInfo: IdentityInfo? = null
    /**
     * Emptiness flags reported by child fragments. Each starts false, so the empty view appears
     * only after both flags of the checked pair have been reported true.
     */
    private var mIsLocalEmpty: Boolean = false
    private var mIsCooperateEmpty: Boolean = false
    private var mIsPublishEmpty: Boolean = false
    private var mIsAboutMeEmpty: Boolean = false
    override fun onBackPressed() {
        if (indexDrawerLayout.isDrawerOpen(indexNavigationLayout)) {
            indexDrawerLayout.closeDrawer(indexNavigationLayout)
        } else {
            // Two presses within 2000 ms close the screen. Example: a press at 10000 shows the
            // hint and stores 10000; a press at 11500 differs by 1500, so finish runs; a press at
            // 12500 instead would show the hint again.
            val currentPress = System.currentTimeMillis()
            if (currentPress - mLastPress > 2000) {
                showToast("再按一次退出")
                mLastPress = currentPress
            } else {
                finish()
            }
        }
    }

    /**
     * Index into mCrewList of the selected crew. It is also the request code used when opening the
     * publish screen, which is how onActivityResult recognises that result.
     */
    var crewNum: Int = 0
    private var fragmentList: MutableList<RecruitListFragment> = mutableListOf()
    private var mFragmentList: ArrayList<BaseFragment> = arrayListOf()
    private var mFragmentSize: Int = 0
    private var mCrewList: ArrayList<IndexBill> = arrayListOf()
    private var mCrewDetail: CrewDetail? = null
    /**
     * nameList, crewIdList and mCrewList are filled in the same loop in getCrewList, so position i
     * in each refers to the same crew; the picker and crewNum depend on that alignment.
     */
    private var nameList: ArrayList<String> = arrayListOf()
    private var crewIdList: ArrayList<String> = arrayListOf()

    /**
     * Receives the identity result posted from bindView, and runs the delayed refresh Runnable
     * posted in initRefreshLayout.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Only what == 2 is handled, matching the message built in bindView; other codes are
            // ignored.
            when (msg!!.what) {
                2 -> {
                    currIdInfo = msg.obj as IdentityInfo
                    mIndentityInfo = currIdInfo
                    initLeftSlidingMenu(currIdInfo)
                    indexRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    override fun needRightImageBtn(): Boolean {
        return true
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The order matters here: sp must exist and userNo must be read before initCrew, because
     * getCrewList sends userNo with its request.
     */
    override fun initView() {
        Log.i("---sha1----", SHA1Util.sHA1(this))
        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        // Marks the user as logged in on every start of this screen.
        sp!!.put(C.SP_IS_LOGIN, true)
        userNo = sp!!.getInt(C.SP_USERNO)
        userType = sp!!.getInt(C.SP_USER_TYPE)
        isWelcome = sp!!.getInt(C.SP_IS_WELCOME)
        // Tabs take their titles from whatever adapter showCrewScheduleList later installs on
        // film_page.
        film_tab.setupWithViewPager(film_page)
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby days does not recreate their fragments.
        film_page.offscreenPageLimit = 4
        initCrew()
        val mPushAgent = PushAgent.getInstance(this)
        // Registers the user number as a push alias; the callback only logs whether it succeeded.
        mPushAgent.addAlias(userNo.toString(), ALIAS_TYPE.USERNO, object : UTrack.ICallBack {
            override fun onMessage(isSuccess: Boolean, message: String?) {
                Log.e("addAlias", isSuccess.toString())
            }
        })
        // Must happen before any posted event is expected; it is matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        // The welcome overlay shows until the stored flag equals 2.
        if (isWelcome != 2) {
            showWelcomeDialog()
            // The flag is stored immediately, so later starts skip the overlay even if it was
            // never tapped away.
            sp!!.put(C.SP_IS_WELCOME, 2)
        }
        // The overlay has two steps: tapping the first layer swaps it for the second, and tapping
        // the second hides it.
        fuceng.setOnClickListener {
            fuceng.visibility = View.GONE
            fuceng1.visibility = View.VISIBLE
        }
        fuceng1.setOnClickListener {
            fuceng1.visibility = View.GONE
        }
        tvNext.setOnClickListener {
            val b = Bundle()
            // With no crews loaded, crewNum has nothing to index, so only a toast is shown.
            if (mCrewList.isNotEmpty()) {
                b.putSerializable(IntentKey.CURRENT_CREW, mCrewList[crewNum])
                b.putInt(IntentKey.MEMBER_NUMBER, crewNum)
                val intent = Intent(this, PublishNewbillActivity::class.java)
                intent.putExtras(b)
                // Example: with crewNum 2 the request code is 2, and onActivityResult reloads when
                // a result comes back with that code.
                startActivityForResult(intent, crewNum)
            } else {
                showToast("暂无当前剧目")
            }
        }
        indexToolbarTitleLayout.setOnClickListener {
            // Empty nameList means getCrewList kept no crews, so there is nothing to pick.
            if (nameList.size == 0) {
                toast("您没有发布剧目")
            } else {
                hideBorad()
                //底部弹出供选择的类型
                WheelUtils.showNamePicker(this, nameList,
                        object : WheelUtils.OnGenderSelectListener {
                            // Switches the selection to picked index i, then reloads everything
                            // through initCrew. getCrewList clears the lists first and keeps
                            // crewNum only while it still fits.
                            override fun onSelect(i: Int) {
                                indexToolBarTitle.text = nameList[i]
                                mCurrentId = crewIdList[i]
                                crewNum = i
                                initCrew()
                                Log.e("--int--onSelect--:", i.toString())
                            }
                        })
            }

        }
        // Sends the current crew plus both parallel lists; mCurrentId is still empty if the crew
        // list has not loaded yet.
        saoYisao.setOnClickListener {
            val intent = Intent(this, QcCheckActivity::class.java)
            val b = Bundle()
            b.putString(IntentKey.CREW_ID, mCurrentId)
            b.putString(IntentKey.CREW_NAME, mCrewName)
            b.putInt(IntentKey.USER_NO, userNo)
            b.putStringArrayList(IntentKey.RECRUIT_LIST, crewIdList)
            b.putStringArrayList("nameList", nameList)
            intent.putExtras(b)
            startActivity(intent)
        }
        //initRefreshLayout
        initRefreshLayout()
    }

    /**
     * 补全图片地址并把下划线替换为斜杠
     * @param path
     * @return
     */
    private fun replaceOss(path: String): String {
        var cutImgPath = path
        if (!cutImgPath.startsWith(C.IMAGE_HEAD_URL)) {
            cutImgPath = C.IMAGE_HEAD_URL + cutImgPath
        }
        if (cutImgPath.contains("_")) {
            cutImgPath = cutImgPath.replace("_", "/")
        }
        return cutImgPath
    }

    /**
     * 获取当前用户的剧目列表并显示选中的剧目
     */
    private fun getCrewList() {
        // The lists are cleared before the request, so until the response arrives they are empty
        // and the picker reports no crews.
        nameList.clear()
        crewIdList.clear()
        mCrewList.clear()
        // Requests page 1 with a page size of 100; crews beyond that page are not listed.
        retrofit.getBillList(100, 1, userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { model: IndexBillListResponse ->
                            if (model.status == StateValue.RESPONSE_OK) {
                                // Keeps only bills owned by this user whose schedule is not 3.
                                // Example: is_my [1,0,1] with schedule [1,1,3] keeps only index 0.
                                val indexarr = (0 until model.context!!.size)
                                        .filter { model.context!![it].is_my == 1 && model.context!![it].schedule != 3 }
                                indexarr.forEach {
                                    nameList.add(model.context!![it].crew_name)
                                    crewIdList.add(model.context!![it].crew_id)
                                    mCrewList.add(model.context!![it])
                                }
                                Log.e("getBillList", model.context?.toString())
                                // With no matching crew, the status bar is made non-translucent
                                // and the blank layout replaces the crew header.
                                if (mCrewList?.size == 0) {
                                    StatusBarCompat.translucentStatusBar(this@MainActivity, false)
                                    showKongbai()
                                } else {
                                    StatusBarCompat.translucentStatusBar(this@MainActivity, true)
                                    // crewNum falls back to 0 when it is past the end of the
                                    // filtered list.
                                    if (crewNum >= mCrewList.size) crewNum = 0
                                    // Sets the id and name that the scan button, the detail
                                    // request and the schedule request read.
                                    mCurrentId = mCrewList?.get(crewNum)!!.crew_id
                                    mCrewName = mCrewList?.get(crewNum)!!.crew_name
                                    indexToolBarTitle.text = mCrewName
                                    crewName.text = mCrewList?.get(crewNum)!!.crew_name
                                    // crew_type is 1-based: type 1 reads sBillTypeList[0] and type
                                    // 3 reads sBillTypeList[2].
                                    crewTheme.text = CommonList.sBillTypeList[mCrewList?.get(crewNum)!!.crew_type - 1] + " | " + mCrewList?.get(crewNum)!!.crew_theme
                                    shootCycle.text = "拍摄周期: " + mCrewList?.get(crewNum)!!.shoot_cycle.toString() + "天"
                                    shootTime.text = "开机时间: " + mCrewList?.get(crewNum)!!.boot_time
                                    // A null image path is passed as an empty string.
                                    GlideLoader.loadCompress(applicationContext, ivImage, mCrewList?.get(crewNum)!!.crew_image
                                            ?: "", 240)
                                    GlideLoader.loadTransform(applicationContext, mainbg, mCrewList?.get(crewNum)!!.crew_image
                                            ?: "", 240)
                                    //数据填充
                                    getCrewScheduleList(mCurrentId)
                                    // Schedule and detail requests run in parallel. Whichever
                                    // response lands last, the pages end up built from the current
                                    // schedule with the detail's salaries, because each response
                                    // handler rebuilds them.
                                    getCrewDetail()
                                    Log.e("indexToolBarTitle", model.context.toString())
                                }

                            } else {
                                showKongbai()
                                toast(model.message)
                            }
                        },
                        { e: Throwable ->
                            Logger.i("DirectorInfoPresenter __ getBillList " + e)
                        }
                )
    }

    /**
     * 没有剧目
     */
    private fun showKongbai() {
        // Switches to the no-crew layout: it shows the blank panel, the second drawer button and
        // the overlay, and hides the header, the pager and the bottom bar.
        xia.setImageResource(R.drawable.address_select_bg)
        indexToolBarTitle.setTextColor(Color.parseColor("#000000"))
        rlKongbai.visibility = View.VISIBLE
        indexToolBarBackUp2.visibility = View.VISIBLE
        saoYisao.visibility = View.INVISIBLE
        viewTop.visibility = View.VISIBLE
        fuceng.visibility = View.VISIBLE
        indexToolBarBackUp.visibility = View.GONE
        llTop.visibility = View.GONE
        mainbg.visibility = View.GONE
        view.visibility = View.GONE
        llmiddle.visibility = View.GONE
        llPager.visibility = View.GONE
        ivImage.visibility = View.GONE
        film_bottom_ll.visibility = View.GONE
    }

    /**
     * Loads the day list for one crew; the third argument is sent as null.
     */
    private fun getCrewScheduleList(mCurrentId: String) {
        retrofit.newGetCrewScheduleList(mCurrentId, userNo.toString(), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { response ->
                            when (response.status) {
                                StateValue.RESPONSE_OK -> {
                                    // Keeps a copy so getCrewDetail can rebuild the pages once
                                    // salaries are known.
                                    mDataList.clear()
                                    mDataList.addAll(response.context!!)
                                    showCrewScheduleList(response.context!!)
                                }
                                else -> {
                                    toast(response.message!!)
                                }
                            }
                        },
                        { e ->
                            Logger.i(StateValue.MSG_TAG, e)
                        }
                )
    }

    private var mDataList: MutableList<ContinueTime> = mutableListOf()
    /**
     * 填充剧目的表单
     * @param modelList
     */
    private fun showCrewScheduleList(modelList: ArrayList<ContinueTime>) {
        // Both lists are cleared so that titles and fragments stay in step, one entry per day.
        mTitleList.clear()
        fragmentList.clear()
        val currentlist = (0 until modelList.size).map { modelList[it] }
        currentlist.forEach {
            mTitleList.add(it.create_time)
            val fragment = RecruitListFragment()
            val bundle = Bundle()
            // Before the crew detail arrives, both salaries are passed as 0; getCrewDetail
            // rebuilds the pages with the real values.
            bundle.putInt(IntentKey.SALARY_TEMPORARY, mCrewDetail?.tActorSalary ?: 0)
            bundle.putInt(IntentKey.SALARY_LEADER, mCrewDetail?.leaderSalary ?: 0)
            bundle.putParcelableArrayList(IntentKey.RECRUIT_LIST, it.children)
            bundle.putInt(IntentKey.IS_MY, 1)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        mFragmentSize = fragmentList.size
        // A new adapter is set each time, replacing the fragments of the previous crew or day
        // list.
        film_page.adapter = DatePageAdapter(supportFragmentManager, fragmentList, mTitleList)
        film_page.adapter.notifyDataSetChanged()
        // Moves to today's page after the new pages are installed.
        showCurrent(modelList)
    }

    private var mCurrentId: String = ""

    /**
     * Picks the page whose date equals today. Example: dates [d1, today, d3] give 1. With no
     * match, current stays at list.size, one past the last index, which ViewPager clamps to the
     * last page.
     */
    private fun showCurrent(list: List<ContinueTime>) {
        if (list.isNotEmpty()) {
            var current = list.size
            (0 until list.size)
                    .filter {
                        // create_time must be exactly in yyyy-MM-dd form to match; if several days
                        // match, the last one wins.
                        SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()) == list[it].create_time
                    }
                    .forEach {
                        current = it
                    }
            Logger.i("current position:" + current)
            showCurrentDay(current)
        }
    }

    /**
     * 显示当前的时间
     * @param current
     */
    private fun showCurrentDay(current: Int) {
        film_page.currentItem = current
    }

    private var mCrewName: String? = ""
    /**
     * Public entry point for reloading; the picker, the refresh gesture and activity results call
     * it.
     */
    fun initCrew() {
        getCrewList()
    }

    private fun getCrewDetail() {
        CrewRepository.getCrewInfo(mCurrentId, object : Callback<CrewDetailModel> {
            override fun onSucceed(model: CrewDetailModel) {
                mCrewDetail = model.context
                // Rebuilds the pages from the last schedule so the fragments get this detail's
                // salaries; with no schedule yet, the schedule response builds them later.
                if (mDataList.isNotEmpty()) showCrewScheduleList(ArrayList(mDataList))
                Log.e("mCrewDetail", mCrewDetail.toString())
            }

            override fun onFailure(message: String) {
                toast(message)
            }
        })
    }

    /**
     * Only reveals the first overlay layer; the listeners set in initView walk through the rest.
     */
    private fun showWelcomeDialog() {
        fuceng.visibility = View.VISIBLE
    }

    private var mTitleList: MutableList<String> = mutableListOf()

    private fun addFragmentData() {
        val crewName = indexToolBarTitle.text.toString()
        if (userType == 1) {
            (mFragmentList[0] as CrewLocalFragment).showData(crewName, 0)
        }
        (mFragmentList[1] as CrewLocalFragment).showData(crewName, 1)
    }

    override fun showSelectAll(isAll: Boolean) {
    }

    /**
     * Reloads only the day pages for mCurrentId; the header and crew detail stay as they are.
     */
    override fun onDataFresh() {
        getCrewScheduleList(mCurrentId)
    }

    /**
     * Passes the title currently shown in the toolbar to each local fragment. The as? casts mean
     * each child receives only the refresh call its type offers.
     */
    fun refreshData() {
        val crewName = indexToolBarTitle.text.toString()
        for (child in mFragmentList) {
            //填充剧目数据
            (child as? CrewLocalFragment)?.refresh(crewName)
            //填充合作和导演数据
            (child as? CrewCooperateFragment)?.refresh()
        }
    }

    /**
     * Shared API service used by every request on this screen.
     */
    val retrofit: ApiService = RetrofitClient.apiService

    /**
     * 初始化刷新效果
     */
    private fun initRefreshLayout() {
        indexRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Pulling down the list starts the reload sequence below.
        indexRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Reloads after a 500 ms delay and then clears the spinner.
                indexRefreshLayout.isRefreshing = true
                // The Runnable is run by mHandler itself and never reaches handleMessage.
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        refreshData()
                        initData(null)
                        initCrew()
                        // The spinner is cleared as soon as initCrew returns, which is before its
                        // asynchronous requests finish.
                        indexRefreshLayout.isRefreshing = false
                    }
                }, 500)
            }

        })
    }

    /**
     * Restores the saved city, falling back to the same default as the field, then loads identity
     * info for the drawer.
     */
    override fun bindView() {
        city = sp!!.getString(C.SP_USER_LOCTION_CITY, "杭州")
        retrofit.getIdentityInfo(userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            model: IdentityInfoModel ->
                            if (model.status == StateValue.RESPONSE_OK) {
                                // The identity info is handed to mHandler as message 2, which
                                // stores it and builds the drawer.
                                val message = mHandler.obtainMessage()
                                message.what = 2
                                message.obj = model.context
                                mHandler.sendMessage(message)
                            } else {
                                showToast(model.message)
                            }

                        },
                        { e: Throwable ->
                            Logger.i("InfoPresenter ___ getIdentityInfo \n" + e)
                        }
                )
    }

    /**
     * A non-null location is saved and wins. With null, the city is reloaded from preferences only
     * when it is empty. Example: null with city already set keeps the current value.
     */
    fun initData(location: AMapLocation?) {
        if (location != null) {
            savePositionData(location)
            city = location.city
        } else if (city == "") {
            // Here the default is empty, so city may remain empty after this call.
            city = sp!!.getString(C.SP_USER_LOCTION_CITY, "")
        }

    }

    /**
     * Longitude and latitude are stored as Float, so the doubles lose precision.
     */
    private fun savePositionData(location: AMapLocation) {
        sp!!.put(C.SP_USER_LOCTION_PROVINCE, location.province)
        sp!!.put(C.SP_USER_LOCTION_CITY, location.city)
        sp!!.put(C.SP_USER_LOCTION_LONGITUDE, location.longitude.toFloat())
        sp!!.put(C.SP_USER_LOCTION_LATITUDE, location.latitude.toFloat())
    }

    /**
     * 接收到上一个页面过来的数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReGetBill(event: IndexRefreshEvent) {
        // Reloads the child fragments but not the crew list itself.
        if (event.isNoEvent) {
            initData(null)
            refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBill(event: MyBillActivity.MyBillRefreshEvent) {
        if (event.boolean) {
            initData(null)
            refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressPick(event: AddressPickActivity.AddressPickEvent) {
        // Only updates city; nothing is reloaded here.
        if (event.isRefresh) {
            city = event.city
        }
    }

    /**
     * 退出登录修改，并且finish这个界面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitLogin(event: ExitEventBean) {
        Log.i("---finish---", "finish mainactivity")
        // Closes this screen only when the event marks an exit.
        if (event.isExit) {
            finish()
        }
    }


    /**
     * 加载左侧栏平显示
     * @param currIdInfo
     */
    @SuppressLint("SetTextI18n")
    private fun initLeftSlidingMenu(currIdInfo: IdentityInfo) {
        // Called each time identity info arrives. setOnClickListener replaces any earlier
        // listener, so the handlers do not stack up.
        messageCenter.setOnClickListener {
            startIntent(MessageActivity::class.java)
        }
        indexToolBarBackUp.setOnClickListener {
            indexDrawerLayout.openDrawer(Gravity.LEFT)
        }
        indexToolBarBackUp2.setOnClickListener {
            indexDrawerLayout.openDrawer(Gravity.LEFT)
        }
        indexLeftMenuUserName.text = currIdInfo.nickname
        // Fills the drawer header from the identity info; a null photo URL is passed as an empty
        // string.
        indexLeftMenuIdentityScore.text = "信用分" + currIdInfo.creditScore.toString()
        GlideLoader.loadAvatar(this, indexLeftMenuUserIcon, currIdInfo.photoUrl ?: "")
        Log.i("--usericon---", sp!!.getString(C.SP_USER_HEADERIMG, ""))
        // Only types 1 to 4 set a label; any other value leaves the text unchanged.
        when (userType) {
            1 -> indexLeftMenuIdentityTv.text = "副导演"

            2 -> indexLeftMenuIdentityTv.text = "演员协拍"

            3 -> indexLeftMenuIdentityTv.text = "专业演员"

            4 -> indexLeftMenuIdentityTv.text = "临时演员"
        }
        freenAdultPerson.setOnClickListener {
            startActivity(Intent(this@MainActivity, CreditActivity::class.java))
        }
        invitefriend.setOnClickListener {
            val intent = Intent(this@MainActivity, InviteFriendActivity::class.java)
            val b = Bundle()
            intent.putExtras(b)
            startActivity(intent)
        }
        setting.setOnClickListener {
            startActivity(Intent(this@MainActivity, SettingActivity::class.java))
        }
        myBill.setOnClickListener {
            startActivity(Intent(this@MainActivity, CurrentBillActivity::class.java))
            // This screen closes once the bill screen is opened.
            finish()
        }
        leaderCooperation.setOnClickListener {
            val i = Intent(this@MainActivity, LeaderCooperationActivity::class.java)
            val b = Bundle()
            // Both screens receive the parallel name and id lists under matching keys.
            b.putStringArrayList(IntentKey.CREW_NAME, nameList)
            b.putStringArrayList(IntentKey.CREW_ID, crewIdList)
            i.putExtras(b)
            startActivity(i)
        }
        joinAction.setOnClickListener {
            val i = Intent(this@MainActivity, PerformOrderActivity::class.java)
            val b = Bundle()
            b.putStringArrayList(IntentKey.CREW_NAME, nameList)
            b.putStringArrayList(IntentKey.CREW_ID, crewIdList)
            i.putExtras(b)
            startActivity(i)
        }
        llHeader.setOnClickListener {
            goPersonalInfo()
        }
    }

    private fun goPersonalInfo() {
        val intent = Intent()
        val b = Bundle()
        b.putInt(IntentKey.INFO_TYPE, 0)
        intent.putExtras(b)
        intent.setClass(this@MainActivity, PersonalInfoActivity::class.java)
        startActivity(intent)
    }

    /**
     * The drawer is closed when the screen goes to the background, so it is closed when the user
     * returns.
     */
    override fun onStop() {
        super.onStop()
        if (indexDrawerLayout.isDrawerOpen(indexNavigationLayout)) {
            indexDrawerLayout.closeDrawer(indexNavigationLayout)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocateUtils.destoryLocate()
        // Matches the register call in initView, so no events are delivered to a destroyed screen.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Request code checked in onActivityResult for the sign-in result.
         */
        val type_code = 0
    }

    /**
     * RESULT_OK results are matched first against 999 and then against crewNum. The when block
     * below runs independently of that check. With crewNum 0, code 0 matches both paths, and
     * resultCode tells them apart: RESULT_OK (-1) reloads, while 1 signs in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 999) {
                val isCurrent = data?.extras?.getBoolean(IntentKey.IS_CURRENT, false)
                if (isCurrent!!) {
                    initCrew()
                }
            } else if (requestCode == crewNum) {
                // The publish screen may return a different index; a missing extra resets the
                // selection to 0.
                crewNum = data!!.getIntExtra("crewNum", 0)
                initCrew()
            }
        }
        when (requestCode) {
            type_code -> {
                // Only result code 1 carries an order to sign into.
                if (resultCode == 1) {
                    var orderId: String? = null
                    if (data != null) {
                        val b = data.extras
                        if (b != null) {
                            orderId = b.getString(IntentKey.ORDER_ID)
                        }
                    }

                    val apiService = RetrofitClient.apiService
                    // Sends the order id and user number; the outcome is reported only by a toast
                    // or a log entry.
                    apiService.signIn(orderId!!, userNo)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    { model: ScanModel ->
                                        if (model.status == StateValue.RESPONSE_OK) {
                                            showToast("签到成功")
                                        } else {
                                            showToast(model.message)
                                        }
                                    },
                                    { e ->
                                        Logger.i("sign in " + e)
                                    }
                            )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadAvart(model: InfoModel) {
        if (!TextUtils.isEmpty(model.url)) {
            GlideLoader.loadRoundCompress(this@MainActivity, indexLeftMenuUserIcon, model.url!!, 60)
        }
        if (!TextUtils.isEmpty(model.name)) {
            indexLeftMenuUserName.text = model.name
        }
    }

    /**
     * 创建的合作数据刷新完成，接口回调
     */
    override fun refreshCooperateSucceed() {
        // Stops the pull-to-refresh spinner once a child fragment reports that it has finished
        // loading.
        indexRefreshLayout.isRefreshing = false
    }

    /**
     * 填充数据刷新完成，接口回调
     */
    override fun refreshSucceed() {
        indexRefreshLayout.isRefreshing = false
    }

    /**
     * 创建的合作，是否为空
     * @param isEmpty
     */
    override fun isEmpty(isEmpty: Boolean) {
        // Shows the empty view when both the cooperate list and the local list are empty, whatever
        // the user type.
        mIsCooperateEmpty = isEmpty
        showEmpty(mIsLocalEmpty && mIsCooperateEmpty)
    }

    /**
     * 创建的剧目是否为空
     * @param isEmpty
     */
    override fun isPublishEmpty(isEmpty: Boolean) {
        // Same rule as above, pairing the published list with the local list.
        mIsPublishEmpty = isEmpty
        showEmpty(mIsLocalEmpty && mIsPublishEmpty)
    }

    /**
     * The flag pair depends on the user type. Example: for type 3, the view shows only when both
     * the about-me and local flags are true.
     */
    override fun isLocalEmpty(isEmpty: Boolean) {
        mIsLocalEmpty = isEmpty
        val isAllEmpty: Boolean
        when (userType) {
            1 -> {
                //导演
                isAllEmpty = mIsLocalEmpty && mIsPublishEmpty
            }
            2, 4 -> {
                //临时演员，演员协拍
                isAllEmpty = mIsLocalEmpty && mIsCooperateEmpty
            }
            3 -> {
                //专业演员
                isAllEmpty = mIsAboutMeEmpty && mIsLocalEmpty
            }
            else -> isAllEmpty = false
        }
        showEmpty(isAllEmpty)
    }

    override fun isAboutMeEmpty(isEmpty: Boolean) {
        mIsAboutMeEmpty = isEmpty
        showEmpty(mIsAboutMeEmpty && mIsLocalEmpty)
    }

    private fun showEmpty(isShow: Boolean) {
        // INVISIBLE hides the empty view but keeps its space in the layout.
        llEmpty.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }
}
