/*
 * Shows the performers tied to the signed-in user's cooperation orders as six pager pages, each a
 * PerformOrderFragment, under a row of six tabs whose highlight follows the pager. initView reads
 * the user number and the crew names and ids from the intent, then starts two requests whose
 * results fill the time/role list and the leader list. bindView turns the crew lists into play
 * filter choices, so initView has to run first for that filter to have entries. Those lists, plus
 * fixed sex and age choices, go to a SelectPopWindow opened from the toolbar menu. A chosen filter
 * refreshes every fragment and tints the menu to show whether any filter is active.
 */
package cn.valtetor.aikaishi.ui.cooperation.order

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.widget.popwindow.PlayDataBean
import cn.valtetor.aikaishi.widget.popwindow.RoleDataBean
import cn.valtetor.aikaishi.widget.popwindow.Role_list
import cn.valtetor.aikaishi.widget.popwindow.SelectPopWindow
import cn.valtetor.aikaishi.widget.popwindow.SelectTimeAndRole

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.perform_order_layout.*

class PerformOrderActivity : BaseActivity(), SelectPopWindow.SelectCategory, SelectPopWindow.DeleteAll {
    override fun needRightImageBtn(): Boolean = false

    override fun needToolbar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.perform_order_layout

    // Preferences store for the logged-in user, read here only for the user number.
    private var sp: SPUtils? = null
    // Stays 0 until initView reads it, and is sent as a string to both requests.
    private var userNo: Int? = 0
    // Creation times with the year removed, index-aligned with the entries of the latest
    // cooperation response.
    private var timeList: ArrayList<String> = ArrayList()
    // Parallel to crewIdList: entry i of each describes the same crew.
    private var nameList: ArrayList<String> = ArrayList()
    private var crewIdList: ArrayList<String> = ArrayList()
    // Filter choices handed to the popup. playList, sexList and ageList are filled in bindView,
    // and leadList and roleList are filled when the requests return.
    private var playList: ArrayList<PlayDataBean> = ArrayList()
    private var sexList: ArrayList<PlayDataBean> = ArrayList()
    private var leadList: ArrayList<PlayDataBean> = ArrayList()
    private var ageList: ArrayList<PlayDataBean> = ArrayList()
    // Scratch holders reused while building entries. Each loop iteration assigns a fresh object
    // before adding it, so entries already added are not overwritten.
    private var roleBean: Role_list? = null
    private var role: MutableList<Role_list>? = null
    private var roleList: ArrayList<RoleDataBean> = ArrayList()
    private var roleDataBean: RoleDataBean? = null
    private var playDataBean: PlayDataBean? = null
    // Index i is page i of the pager and the target of one tab, so the order here fixes which
    // fragment each tab shows.
    private val fragmentList = ArrayList<PerformOrderFragment>()
    // Created on the first menu tap and reused after that.
    private var mPopupWindow: SelectPopWindow? = null

    override fun initView() {
        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        userNo = sp!!.getInt(C.SP_USERNO)
        toolBarBackUp.setImageResource(R.drawable.backup_black_bg)
        toolBarTitle.text = "参演人员"
        // Both extras must be present. These properties are non-null, so a missing list fails at
        // this assignment.
        nameList = intent.extras.getStringArrayList(IntentKey.CREW_NAME)
        crewIdList = intent.extras.getStringArrayList(IntentKey.CREW_ID)
        // Both requests run at the same time. Their results arrive later on the main thread.
        getLeadCoopList()//合作列表
        getLeadList()//领队列
    }

    // Wires six tabs to pager pages: confirm 0, sign 1, stop 2, willBalance 3, lianxi 4, balanced
    // 5. It then builds the pages and the fixed filter choices, and hooks the toolbar menu to the
    // filter popup.
    override fun bindView() {
        toolBarBackUp.setOnClickListener { finish() }

        //已结算
        balanced.setOnClickListener {
            initBalanced()
            myCoopVp.currentItem = 5
        }
        //未结算/联系中
        lianxi.setOnClickListener {
            initLianxi()
            myCoopVp.currentItem = 4
        }
        //将如结算
        willBalance.setOnClickListener {
            initWillBalance()
            myCoopVp.currentItem = 3
        }
        //终止
        stop.setOnClickListener {
            initStop()
            myCoopVp.currentItem = 2
        }
        //签约
        sign.setOnClickListener {
            initSign()
            myCoopVp.currentItem = 1
        }
        //确认
        confirm.setOnClickListener {
            initConfirm()
            myCoopVp.currentItem = 0
        }

        //初始化Fragment
        fragmentList.add(PerformOrderFragment.newInstance(0))//1
        fragmentList.add(PerformOrderFragment.newInstance(1))//2
        fragmentList.add(PerformOrderFragment.newInstance(2))//3
        fragmentList.add(PerformOrderFragment.newInstance(4))//4
        fragmentList.add(PerformOrderFragment.newInstance(6))//5
        fragmentList.add(PerformOrderFragment.newInstance(5))//6

        // With six pages, an offscreen limit of 5 keeps every page attached whichever one is
        // selected.
        myCoopVp.adapter = VpAdapter(supportFragmentManager, fragmentList)
        myCoopVp.offscreenPageLimit = 5
        myCoopVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swipes also land here, so the tab highlight follows the pager whether the page
            // changed by swipe or by tab tap. For a tap, this repeats the highlight the tab
            // listener already set.
            override fun onPageSelected(position: Int) {
                currentItem = position
                myCoopVp.setCurrentItem(position)
                Log.i("--currpage---", "" + currentItem)
                when (position) {
                    0 -> initConfirm()
                    1 -> {
                        initSign()
                    }
                    2 -> {
                        initStop()
                    }
                    3 -> {
                        initWillBalance()
                    }
                    4 -> {
                        initLianxi()
                    }
                    5 -> {
                        initBalanced()
                    }
                }
            }
        })

        //歌剧名筛选
        for (i in 0 until nameList.size) {
            playDataBean = PlayDataBean()
            playDataBean!!.name = nameList[i]
            playDataBean!!.crewId = crewIdList[i]
            playDataBean!!.isSelect = false
            playList.add(playDataBean!!)
        }

        //性别筛选
        for (j in 0 until 2) {
            playDataBean = PlayDataBean()
            playDataBean!!.name = j.toString()
            playDataBean!!.isSelect = false
            sexList.add(playDataBean!!)
        }

        //年龄分类
        for (k in 0 until 7) {
            playDataBean = PlayDataBean()
            playDataBean!!.name = (k * 10).toString() + "~" + (k * 10 + 10).toString()
            playDataBean!!.isSelect = false
            ageList.add(playDataBean!!)
        }

        // Requires the toolbar's right text menu to exist. The popup receives these list objects
        // on the first tap, and later taps show the same instance.
        getRightTextMune()!!.setOnClickListener {
            if (mPopupWindow == null) {
                mPopupWindow = SelectPopWindow(this, R.layout.layout_quyu_choose_view, playList, roleList, sexList, ageList,
                        leadList, this, this)
                mPopupWindow!!.hideIds(false)
            }
            mPopupWindow!!.showAsDropDown(getRightTextMune(), -5, 10)
        }
    }


    //获取时间与班次列表
    private fun getLeadCoopList() {
        // The request runs on the io scheduler and the subscriber on the main thread, so the lists
        // and toasts are touched only on the main thread. The disposable is kept in
        // mDisposableList.
        mDisposableList.add(RetrofitClient.getApiService().getDirectorAndLeaderCooperation(userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    when (model.status) {
                        // Any other status shows the server message, or an empty toast when the
                        // message is null, and leaves the lists unchanged. Errors are only logged.
                        StateValue.RESPONSE_OK -> {
                            timeList.clear()
                            // Removes the leading year from each create_time. Entry i of timeList
                            // stays aligned with model.context[i], which the next loop relies on.
                            for (i in 0 until model.context.size) {
                                timeList.add(model.context[i].create_time.replaceFirst(Regex("^\\d{4}-"), ""))
                            }
                            // One RoleDataBean is added to roleList per response entry. It carries
                            // the trimmed time, one Role_list per child, and the child crew ids.
                            for (i in 0 until timeList.size) {
                                // A hash set drops repeated crew ids and does not keep their
                                // order. For example, children with crew ids a, b, a give a
                                // crewList of a and b.
                                val crewList = hashSetOf<String>()
                                // A fresh list for each entry, so beans never share a role list.
                                role = mutableListOf()
                                roleDataBean = RoleDataBean()
                                roleDataBean!!.time = timeList[i]
                                roleDataBean!!.isSelect = false
                                val children = model.context[i].children
                                for (j in 0 until children.size) {
                                    roleBean = Role_list().apply {
                                        role = children[j].role_name
                                        actorRequireId = children[j].actor_require_id
                                        crewId = children[j].crew_id
                                        sex = children[j].sex.toString()
                                        state = children[j].type.toString()
                                        isSelect = false
                                    }
                                    role!!.add(roleBean!!)
                                    crewList.add(children[j].crew_id)
                                }
                                roleDataBean!!.crewList = crewList.toList()
                                roleDataBean!!.role_list = role
                                roleList.add(roleDataBean!!)
                            }
                        }
                        else -> showToast(model.message ?: "")
                    }
                }, { e ->
                    Logger.i("AuditAvoidPresenter __ getFreeExamineList \n " + e)

                }))
    }

    //获取领队列表
    private fun getLeadList() {
        // Fills leadList with one choice per leader returned, replacing earlier results. Errors
        // are only logged.
        mDisposableList.add(RetrofitClient.getApiService().getLeaderInformation(userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    when (model.status) {
                        StateValue.RESPONSE_OK -> {
                            leadList.clear()
                            for (i in 0 until model.context.size) {
                                playDataBean = PlayDataBean()
                                playDataBean!!.name = model.context[i].real_name
                                // The leader's user number is stored in the crewId field, as a
                                // string.
                                playDataBean!!.crewId = model.context[i].user_no.toString()
                                playDataBean!!.isSelect = false
                                leadList.add(playDataBean!!)
                                Log.e("SelectPopWindow", "$playDataBean")
                            }

                        }
                        else -> showToast(model.message ?: "")
                    }
                }, { e ->
                    Logger.i("AuditAvoidPresenter __ getFreeExamineList \n " + e)

                }))
    }

    // Called by the popup when a filter is confirmed: it closes the popup, refreshes the pages and
    // updates the menu tint.
    override fun selectCategory(selectPlay: String?, selectTimeAndRole: SelectTimeAndRole?, selectSex: String?,
                                selectAge: String?, selectLeadNo: String?) {
        mPopupWindow!!.dismiss()
        // Every fragment is refreshed, including pages not on screen. From SelectTimeAndRole only
        // its state is passed, and null when nothing was chosen.
        for (i in 0 until fragmentList.size) {
            fragmentList[i].refresh(selectPlay, selectTimeAndRole?.state, selectSex, selectAge, selectLeadNo)
        }
        // && binds tighter than ||, so each clause reads as "this value is non-null and
        // non-empty", and TextUtils.isEmpty treats null as empty. If any one clause holds, the
        // menu is tinted base_color. For example, only selectAge "20~30" set gives the active
        // tint, while all values null or "" give the grey one.
        if (selectPlay != "" && !TextUtils.isEmpty(selectPlay) || selectTimeAndRole?.state != "" && !TextUtils.isEmpty(selectTimeAndRole?.state)
                || selectSex != "" && !TextUtils.isEmpty(selectSex) || selectAge != "" && !TextUtils.isEmpty(selectAge)
                || selectLeadNo != "" && !TextUtils.isEmpty(selectLeadNo)) {
            toolBarRightTextMenu.setTextColor(baseGetColor(R.color.base_color)!!)
            toolBarRightImageMenu.setImageResource(R.drawable.filte)
        } else {
            toolBarRightTextMenu.setTextColor(baseGetColor(R.color.color_333333)!!)
            toolBarRightImageMenu.setImageResource(R.drawable.bfilter)
        }
    }

    // Resets only the menu tint to its inactive look. The fragments keep whatever filter they last
    // received.
    override fun deleteAll() {
        toolBarRightTextMenu.setTextColor(baseGetColor(R.color.color_333333)!!)
        toolBarRightImageMenu.setImageResource(R.drawable.bfilter)
    }

    // Serves pages from a shared fragment list. It also writes back the instance the pager really
    // uses, so selectCategory refreshes the attached fragments.
    class VpAdapter(fm: FragmentManager, val fragmentList: ArrayList<PerformOrderFragment>) : FragmentStatePagerAdapter(fm) {


        /**
         * POSITION_NONE makes the pager drop and re-create every page whenever
         * notifyDataSetChanged is called.
         */
        override fun getItemPosition(obj: Any?): Int {
            return POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        /**
         * super may hand back an existing or state-restored fragment rather than the list entry.
         * Storing it keeps fragmentList pointing at the fragment actually in the pager.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as PerformOrderFragment
            fragmentList[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

    }


    // Last selected page index, written by onPageSelected and only logged.
    private var currentItem = 0


    // Each of the six highlight functions colours its own tab base_color and shows its underline.
    // It greys the other five and hides their underlines, so exactly one tab looks selected. This
    // one marks page 0 (confirm) via myCoopWaitSubmitTv.
    private fun initConfirm() {
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myCoopWaitSubmitLine.visibility = View.VISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopProcessingLine.visibility = View.INVISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopCompleteLine.visibility = View.INVISIBLE
        balance.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalaceLine.visibility = View.INVISIBLE
        myBalancedTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalancedTvLine.visibility = View.INVISIBLE
        myLianxiTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myLianxiTvLine.visibility = View.INVISIBLE
    }

     // Marks page 1 (sign) via myCoopProcessingTv.
     fun initSign() {
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopWaitSubmitLine.visibility = View.INVISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myCoopProcessingLine.visibility = View.VISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopCompleteLine.visibility = View.INVISIBLE
        balance.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalaceLine.visibility = View.INVISIBLE
        myBalancedTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalancedTvLine.visibility = View.INVISIBLE
        myLianxiTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myLianxiTvLine.visibility = View.INVISIBLE
    }

     // Marks page 2 (stop) via myCoopCompleteTv.
     fun initStop() {
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopWaitSubmitLine.visibility = View.INVISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopProcessingLine.visibility = View.INVISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myCoopCompleteLine.visibility = View.VISIBLE
        balance.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalaceLine.visibility = View.INVISIBLE
        myBalancedTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalancedTvLine.visibility = View.INVISIBLE
        myLianxiTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myLianxiTvLine.visibility = View.INVISIBLE
    }

     // Marks page 3 (willBalance) via the balance text.
     fun initWillBalance() {
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopWaitSubmitLine.visibility = View.INVISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopProcessingLine.visibility = View.INVISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopCompleteLine.visibility = View.INVISIBLE
        balance.setTextColor(baseGetColor(R.color.base_color)!!)
        myBalaceLine.visibility = View.VISIBLE
        myBalancedTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalancedTvLine.visibility = View.INVISIBLE
        myLianxiTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myLianxiTvLine.visibility = View.INVISIBLE
    }

     // Marks page 4 (lianxi) via myLianxiTv.
     fun initLianxi() {
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopWaitSubmitLine.visibility = View.INVISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopProcessingLine.visibility = View.INVISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopCompleteLine.visibility = View.INVISIBLE
        balance.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalaceLine.visibility = View.INVISIBLE
        myBalancedTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalancedTvLine.visibility = View.INVISIBLE
        myLianxiTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myLianxiTvLine.visibility = View.VISIBLE
    }

     // Marks page 5 (balanced) via myBalancedTv.
     fun initBalanced() {
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopWaitSubmitLine.visibility = View.INVISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopProcessingLine.visibility = View.INVISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopCompleteLine.visibility = View.INVISIBLE
        balance.setTextColor(baseGetColor(R.color.gray_color)!!)
        myBalaceLine.visibility = View.INVISIBLE
        myBalancedTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myBalancedTvLine.visibility = View.VISIBLE
        myLianxiTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myLianxiTvLine.visibility = View.INVISIBLE
    }


}
