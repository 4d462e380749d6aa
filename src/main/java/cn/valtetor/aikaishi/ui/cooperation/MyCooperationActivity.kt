/*
 * Hosts three cooperation tabs in a ViewPager: wait-submit, processing and complete, each backed
 * by a MyCoopFragment. bindView creates fragments of type 0, 1 and 2, so each page index equals
 * the type its fragment requests. Tapping a tab header highlights it and moves the pager. Swiping
 * fires onPageSelected, which highlights the header for the new page. initSubmit, initProcessing
 * and initComplete each give one header the base color and show its underline, while graying the
 * other two and hiding their lines.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity

class MyCooperationActivity : BaseActivity() {

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.my_cooperation_layout
    }

    override fun initView() {
        // Swaps the back button's image and sets the toolbar title text.
        getBackUpView()!!.setImageResource(R.drawable.backup_black_bg)
        getTitleTv()!!.text = "我的合作"
    }

    /**
     * Filled once in bindView; each fragment's index in this list is its page position.
     */
    private var fragmentList = ArrayList<MyCoopFragment>()
    /**
     * Last selected page index, read here only for logging.
     */
    private var currentItem = 0

    override fun bindView() {
        // A header click applies the highlight first and then selects the page. If the page
        // actually changes, onPageSelected applies the same highlight again.
        findViewById<RelativeLayout>(R.id.myCoopCompleteLayout).setOnClickListener {
            initComplete()
            findViewById<ViewPager>(R.id.myCoopVp).setCurrentItem(2)
        }
        findViewById<RelativeLayout>(R.id.myCoopProcessingLayout).setOnClickListener {
            initProcessing()
            findViewById<ViewPager>(R.id.myCoopVp).setCurrentItem(1)
        }
        findViewById<RelativeLayout>(R.id.myCoopWaitSubmitLayout).setOnClickListener {
            initSubmit()
            findViewById<ViewPager>(R.id.myCoopVp).setCurrentItem(0)
        }

        // Order matters: position 0 is the wait-submit tab, 1 is processing and 2 is complete,
        // matching the setCurrentItem values in the header clicks.
        fragmentList.add(MyCoopFragment.newInstance(0))
        fragmentList.add(MyCoopFragment.newInstance(1))
        fragmentList.add(MyCoopFragment.newInstance(2))

        val vpAdapter = VpAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.myCoopVp).adapter = vpAdapter
        // With three pages, a limit of 3 covers every neighbour of any page, so all three
        // fragments stay alive while swiping and none is rebuilt and reloaded when the user
        // returns to it.
        findViewById<ViewPager>(R.id.myCoopVp).offscreenPageLimit = 3

        findViewById<ViewPager>(R.id.myCoopVp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Example: swiping from page 0 to page 1 calls initProcessing, which colors the
            // processing header and shows only its underline.
            override fun onPageSelected(position: Int) {
                currentItem = position
                findViewById<ViewPager>(R.id.myCoopVp).setCurrentItem(position)
                Log.i("--currpage---", currentItem.toString())

                when (position) {
                    0 -> {
                        initSubmit()
                    }
                    1 -> {
                        initProcessing()
                    }
                    2 -> {
                        initComplete()
                    }
                }
            }

        })
    }


    /**
     * Sets all three headers, not just the chosen one, so the previously highlighted tab is reset.
     */
    private fun initSubmit() {
        findViewById<TextView>(R.id.myCoopWaitSubmitTv).setTextColor(baseGetColor(R.color.base_color)!!)
        findViewById<View>(R.id.myCoopWaitSubmitLine).visibility = View.VISIBLE

        findViewById<TextView>(R.id.myCoopProcessingTv).setTextColor(baseGetColor(R.color.gray_color)!!)
        findViewById<View>(R.id.myCoopProcessingLine).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.myCoopCompleteTv).setTextColor(baseGetColor(R.color.gray_color)!!)
        findViewById<View>(R.id.myCoopCompleteLine).visibility = View.INVISIBLE


    }


    fun initProcessing() {
        findViewById<TextView>(R.id.myCoopWaitSubmitTv).setTextColor(baseGetColor(R.color.gray_color)!!)
        findViewById<View>(R.id.myCoopWaitSubmitLine).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.myCoopProcessingTv).setTextColor(baseGetColor(R.color.base_color)!!)
        findViewById<View>(R.id.myCoopProcessingLine).visibility = View.VISIBLE

        findViewById<TextView>(R.id.myCoopCompleteTv).setTextColor(baseGetColor(R.color.gray_color)!!)
        findViewById<View>(R.id.myCoopCompleteLine).visibility = View.INVISIBLE
    }

    fun initComplete() {
        findViewById<TextView>(R.id.myCoopWaitSubmitTv).setTextColor(baseGetColor(R.color.gray_color)!!)
        findViewById<View>(R.id.myCoopWaitSubmitLine).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.myCoopProcessingTv).setTextColor(baseGetColor(R.color.gray_color)!!)
        findViewById<View>(R.id.myCoopProcessingLine).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.myCoopCompleteTv).setTextColor(baseGetColor(R.color.base_color)!!)
        findViewById<View>(R.id.myCoopCompleteLine).visibility = View.VISIBLE
    }

    class VpAdapter(fm: FragmentManager, val fragmentList: ArrayList<MyCoopFragment>)
        : FragmentStatePagerAdapter(fm) {

        /**
         * POSITION_NONE makes the pager treat every item as changed and recreate it on
         * notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any?): Int {
            return POSITION_NONE
        }

        /**
         * Hands back the instance built in bindView instead of creating a new fragment.
         */
        override fun getItem(position: Int): Fragment = fragmentList[position]

        override fun getCount(): Int = fragmentList.size
    }

}
