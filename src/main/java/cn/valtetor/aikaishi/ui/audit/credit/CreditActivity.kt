/*
 * Shows a two-tab screen of credit staff in which a ViewPager holds two CreditFragment pages, for
 * index 0 and 1. The leader and actor tab labels stay in step with the pager both ways: a tab
 * click moves the pager, and a page change recolours the tabs. On startup the user number is read
 * from shared preferences and the free-examine list is fetched in the background. The result is
 * then split on the main thread by type into two lists, and an empty-state image is shown when the
 * list comes back empty.
 */
package cn.valtetor.aikaishi.ui.audit.credit

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.audit.FreeExamine
import cn.valtetor.aikaishi.ui.audit.FreeExamineModel
import cn.valtetor.aikaishi.utils.SPUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.credit_layout.*

class CreditActivity : BaseActivity() {
    override fun needRightImageBtn(): Boolean =false

    override fun needToolbar(): Boolean=true
    // Holds the pager's pages in order; bindView adds index 0 then index 1, so the leader tab
    // matches page 0 and the actor tab page 1.
    private var fragmentList = ArrayList<CreditFragment>()
    override fun getLayoutId(): Int=R.layout.credit_layout
    //当前页面
    private var currentItem:Int = 0
    override fun initView() {
        // The !! throws if the base class returns null for either view.
        getBackUpView()!!.setImageResource(R.drawable.backup_black_bg)
        getTitleTv()!!.setText("授信人员")
        sp = SPUtils.getInstance(this@CreditActivity,C.USERINFO_SP)
        // userNo has to be set before getList runs, because the request is keyed by it.
        userNo = sp!!.getInt(C.SP_USERNO)
        getList()
    }
    private var sp:SPUtils? = null
    private var userNo:Int? =0
    override fun bindView() {
        // A tab click recolours the tabs and then moves the pager; the resulting onPageSelected
        // runs the same recolouring again, which leaves the same state.
        actor.setOnClickListener{
            initActor()
            myCoopVp.setCurrentItem(1)
        }
        leader.setOnClickListener { initLeader()
            myCoopVp.setCurrentItem(0) }
        // Tapping the empty-state image dismisses it; it only comes back when a later successful
        // response is empty.
        ivCredit.setOnClickListener {
            ivCredit.visibility = View.GONE
        }
        fragmentList.add(CreditFragment.newInstance(0))
        fragmentList.add(CreditFragment.newInstance(1))
        val tadapter =
            VpAdapter(supportFragmentManager, fragmentList)
        myCoopVp.adapter = tadapter
        // A limit of 2 covers both pages, so neither fragment is torn down while swiping between
        // them.
        myCoopVp.offscreenPageLimit = 2
        myCoopVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                currentItem = p0
                myCoopVp.setCurrentItem(p0)
                Log.i("--currpage---", "$currentItem")
                // Page 0 highlights the leader tab and page 1 the actor tab; the adapter holds
                // only these two pages.
                when (p0) {
                    0 -> {
                        initLeader()
                    }
                    1 -> {
                        initActor()
                    }
                    else -> {
                    }
                }
            }

        })
    }
    private fun getList(){
        // The request runs on the IO scheduler, and its result or error is delivered on the main
        // thread because initData changes views.
        RetrofitClient
            .apiService
            .getFreeExamineList(userNo!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::initData, this::initError)
    }
    // A failed request is only logged: no toast is shown, and both lists keep their previous
    // contents.
    private fun initError(t: Throwable?){
        Log.e("getFreeExamineList", "AuditAvoidPresenter __ getFreeExamineList \n $t")
    }
    private fun initData(model:FreeExamineModel){
        // Any status other than RESPONSE_OK shows the server message as a toast and leaves both
        // lists and the empty-state image unchanged.
        if (model.status == StateValue.RESPONSE_OK){
            if (model.context.size == 0){
                ivCredit.visibility = View.VISIBLE
            }else{
                ivCredit.visibility = View.GONE
            }
            // Both lists are cleared before refilling, so a repeated load replaces entries instead
            // of appending duplicates.
            mDataList.clear()
            nDataList.clear()
            // Collects the indices of type-2 entries and maps them back to entries in server
            // order; for types [2, 1, 2] this takes entries 0 and 2.
            mDataList.addAll(model.context.mapIndexedNotNull { index, freeExamine ->
                if (freeExamine.type == 2){
                    index
                }else{
                    null
                }
            }.map { index -> model.context[index] })
            // This is the complement of the split above: with types [2, 1, 2] only entry 1 lands
            // here, so each entry goes to exactly one list.
            nDataList.addAll(model.context.mapIndexedNotNull { index, freeExamine ->
                if (freeExamine.type != 2){
                    index
                }else{
                    null
                }
            }.map { index -> model.context[index] })
        }else{
            showToast(model.message)
        }
    }
    private var mDataList = ArrayList<FreeExamine>()
    private var nDataList = ArrayList<FreeExamine>()
    // Highlights the first tab with the base colour and a visible underline, and greys the second;
    // INVISIBLE keeps the hidden underline's space, so the layout does not shift.
    private fun initLeader(){
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myCoopWaitSubmitLine.visibility = View.VISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopProcessingLine.visibility = View.INVISIBLE
    }
    // Mirror of initLeader, highlighting the second tab for page 1.
    fun initActor(){
        myCoopWaitSubmitTv.setTextColor(baseGetColor(R.color.gray_color)!!)
        myCoopWaitSubmitLine.visibility = View.INVISIBLE
        myCoopProcessingTv.setTextColor(baseGetColor(R.color.base_color)!!)
        myCoopProcessingLine.visibility = View.VISIBLE
    }
    class VpAdapter(
        fm: FragmentManager,
        val fragmentList: ArrayList<CreditFragment>
    ) :
        FragmentStatePagerAdapter(fm){
        /**
         * Returning POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds
         * all fragments instead of keeping the existing ones.
         */
        override fun getItemPosition(`object`: Any?): Int {
            return POSITION_NONE
        }
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }
}
