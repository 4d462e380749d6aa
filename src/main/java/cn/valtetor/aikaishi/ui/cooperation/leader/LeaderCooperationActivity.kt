/*
 * Shows a leader's cooperation orders in three swipeable tabs (pending, accepted, refused), each
 * backed by a LeaderCooperationFragment, plus a filter popup. initView reads the user number from
 * shared preferences and the crew names and ids from intent extras, then requests the cooperation
 * list, whose entries become time and role options in roleList. bindView keeps the tab headers and
 * the ViewPager in step and builds playList from the crew lists. Choosing a filter calls back into
 * selectCategory, which passes the chosen crew and state to every fragment and recolors the filter
 * button.
 */
package cn.valtetor.aikaishi.ui.cooperation.leader

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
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

import kotlinx.android.synthetic.main.leader_cooperation_layout.*

/**
 * 我的 负责人合作订单
 */
class LeaderCooperationActivity : BaseActivity(), SelectPopWindow.SelectCategory, SelectPopWindow.DeleteAll {
    private var sp: SPUtils? = null
    // Starts at 0 and is replaced in initView by the stored value, which is sent as a string in
    // the request.
    private var userNo: Int? = 0
    // One entry per response item, in the same order as the response context, so index x here
    // matches context[x].
    private var timeList = ArrayList<String>()
    private var nameList = ArrayList<String>()
    private var crewIdList = ArrayList<String>()
    private var playList = ArrayList<PlayDataBean>()
    // Appended to by each successful response and handed to the popup as its time and role
    // options.
    private var roleList = ArrayList<RoleDataBean>()//角色
    private var mPopupWindow: SelectPopWindow? = null
    private var playDataBean: PlayDataBean? = null
    private var roleDataBean: RoleDataBean? = null
    private var role: MutableList<Role_list>? = null
    private var roleBean: Role_list? = null
    // Index 0, 1 and 2 are the pending, accepted and refused tabs; VpAdapter overwrites entries
    // with the instances it actually attaches, so refresh calls reach the fragments on screen.
    private val fragmentList = ArrayList<LeaderCooperationFragment>()
    private var currentItem = 0
    override fun needRightImageBtn(): Boolean = true
    override fun needToolbar(): Boolean = true
    override fun getLayoutId(): Int {
        return R.layout.leader_cooperation_layout
    }

    override fun initView() {
        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        userNo = sp!!.getInt(C.SP_USERNO)
        toolBarBackUp.setImageResource(R.drawable.backup_black_bg)
        toolBarTitle.text = "协拍合作订单"
        // Names and ids are paired by index in bindView, so the id list must be at least as long
        // as the name list.
        nameList = intent.extras.getStringArrayList(IntentKey.CREW_NAME)
        crewIdList = intent.extras.getStringArrayList(IntentKey.CREW_ID)
        // The request is asynchronous, so roleList may still be empty when bindView runs.
        getLeadCoopList()
    }

    override fun bindView() {
        toolBarBackUp.setOnClickListener {
            finish()
        }
        refused.setOnClickListener {
            initRefused()
            // The header click updates its own styling first; the page change then fires
            // onPageSelected, which applies the same styling again.
            myCoopVp.currentItem = 2
        }
        accepted.setOnClickListener {
            initAccepted()
            myCoopVp.currentItem = 1
        }
        confirm.setOnClickListener {
            initConfirm()
            myCoopVp.currentItem = 0
        }
        //待确认
        fragmentList.add(LeaderCooperationFragment.newInstance(0))
        //已接受
        fragmentList.add(LeaderCooperationFragment.newInstance(1))
        //已拒绝
        fragmentList.add(LeaderCooperationFragment.newInstance(2))
        myCoopVp.adapter = VpAdapter(supportFragmentManager, fragmentList)
        // With only three pages and a limit of 3, every page stays alive while the pager is shown.
        myCoopVp.offscreenPageLimit = 3
        myCoopVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swipes reach the header styling only through this callback, so each position must
            // map to the matching init method.
            override fun onPageSelected(position: Int) {
                currentItem = position
                myCoopVp.currentItem = position
                Log.i("--currpage---", currentItem.toString())
                when (position) {
                    0 -> {
                        initConfirm()
                    }
                    1 -> {
                        initAccepted()

                    }
                    2 -> {
                        initRefused()
                    }
                }
            }
        })
        // One unselected PlayDataBean per crew, e.g. names [A, B] with ids [1, 2] give (A, 1) and
        // (B, 2).
        for (i in 0 until nameList.size) {
            playDataBean = PlayDataBean()
            playDataBean!!.name = nameList[i]
            playDataBean!!.crewId = crewIdList[i]
            playDataBean!!.isSelect = false
            playList.add(playDataBean!!)
        }
        //设置筛选点击事件
        toolBarRightTextMenu.setOnClickListener {
            // Created on the first tap and reused afterwards, so the popup keeps its selection
            // between openings.
            if (mPopupWindow == null) {
                mPopupWindow = SelectPopWindow(this, R.layout.layout_quyu_choose_view, playList, roleList, this, this)
                mPopupWindow!!.hideIds(true)//隐藏年龄，教龄、人数
            }
            mPopupWindow!!.showAsDropDown(rightTextMune, -5, 10)
        }
    }

    // The call runs on the IO scheduler and its result is handled on the main thread; the
    // disposable goes into mDisposableList.
    private fun getLeadCoopList() {
        mDisposableList.add(RetrofitClient.apiService.getDirectorAndLeaderCooperation(userNo.toString()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        timeList.clear()
                        // A create_time that starts with four digits and a hyphen loses those five
                        // characters; any other value is kept unchanged.
                        for (x in 0 until it.context.size) {
                            // Removes the leading year from create_time.
                            timeList.add(it.context[x].create_time.replaceFirst(Regex("^\\d{4}-"), ""))

                        }
                        for (x in 0 until timeList.size) {
                            // The HashSet keeps each crew id once, so children with crew ids a, b,
                            // a yield a two-item crewList, in no guaranteed order.
                            val list = HashSet<String>()
                            role = ArrayList()
                            roleDataBean = RoleDataBean()
                            roleDataBean!!.time = timeList[x]
                            roleDataBean!!.isSelect = false
                            for (y in 0 until it.context[x].children.size) {
                                roleBean = Role_list()
                                roleBean!!.role = it.context[x].children[y].role_name
                                roleBean!!.actorRequireId = it.context[x].children[y].actor_require_id
                                roleBean!!.crewId = it.context[x].children[y].crew_id
                                // Sex and type are stored as strings; type becomes the state that
                                // selectCategory later passes to the fragments.
                                roleBean!!.sex = it.context[x].children[y].sex.toString()
                                roleBean!!.state = it.context[x].children[y].type.toString()
                                roleBean!!.isSelect = false
                                role!!.add(roleBean!!)
                                list.add(it.context[x].children[y].crew_id)
                            }
                            roleDataBean!!.crewList = list.toList()
                            roleDataBean!!.role_list = role
                            roleList.add(roleDataBean!!)
                        }
                    } else {
                        // A null message shows an empty toast.
                        showToast(it.message ?: "")
                    }
                }, {
                    // Failures are only logged; no lists are changed.
                    Logger.i("AuditAvoidPresenter __ getFreeExamineList \n " + it)
                }))
    }

    // Dismisses the popup, then refreshes all three fragments with the same crew and state, so
    // switching tabs keeps the filter.
    override fun selectCategory(selectPlay: String?, selectTimeAndRole: SelectTimeAndRole?, selectSex: String?, selectAge: String?, selectLeadNo: String?) {
        mPopupWindow!!.dismiss()
        for (x in 0 until fragmentList.size) {
            fragmentList[x].refresh(selectPlay, selectTimeAndRole?.state)
        }
        // TextUtils.isEmpty treats null and empty alike, so the button is highlighted when either
        // the crew or the state is a non-empty string, and reset otherwise.
        if (selectPlay != "" && !TextUtils.isEmpty(selectPlay)
                || selectTimeAndRole?.state != "" && !TextUtils.isEmpty(selectTimeAndRole?.state)) {
            toolBarRightTextMenu.setTextColor(baseGetColor(R.color.base_color)!!)
            toolBarRightImageMenu.setImageResource(R.drawable.filte)
        } else {
            toolBarRightTextMenu.setTextColor(baseGetColor(R.color.color_333333)!!)
            toolBarRightImageMenu.setImageResource(R.drawable.bfilter)
        }
    }

    // Only resets the filter button's look; the fragments are not refreshed here.
    override fun deleteAll() {
        toolBarRightTextMenu.setTextColor(baseGetColor(R.color.color_333333)!!)
        toolBarRightImageMenu.setImageResource(R.drawable.bfilter)
    }

    class VpAdapter(fm: FragmentManager, val fragmentList: ArrayList<LeaderCooperationFragment>) : FragmentStatePagerAdapter(fm) {
        /**
         * Returning POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
         * called.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // After state restoration the manager may hand back a restored fragment instead of the
            // list's instance; storing it keeps fragmentList pointing at what is displayed.
            val fragment = super.instantiateItem(container, position) as LeaderCooperationFragment
            fragmentList[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            // Always three, matching the fragments added in bindView.
            return fragmentList.size
        }


    }

    /**
     * 待确认
     */
    private fun initConfirm() {
        // Highlights the first header and shows its underline while graying the other two; each of
        // the three init methods highlights exactly one header this way.
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myCoopWaitSubmitLine.visibility = View.VISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopProcessingLine.visibility = View.INVISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopCompleteLine.visibility = View.INVISIBLE
    }

    /**
     * 已接受
     */
    fun initAccepted() {
        // Same pattern with the middle header highlighted.
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopWaitSubmitLine.visibility = View.INVISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myCoopProcessingLine.visibility = View.VISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopCompleteLine.visibility = View.INVISIBLE
    }

    /**
     *  已拒绝
     */
    fun initRefused() {
        // Same pattern with the last header highlighted.
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopWaitSubmitLine.visibility = View.INVISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopProcessingLine.visibility = View.INVISIBLE
        myCoopCompleteTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myCoopCompleteLine.visibility = View.VISIBLE

    }


}
