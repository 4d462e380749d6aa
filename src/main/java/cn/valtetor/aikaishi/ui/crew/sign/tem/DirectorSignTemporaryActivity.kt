/*
 * Shows the temporary sign screen for one actor requirement. initView reads the require id and the
 * IS_MY flag from the intent, sets up the list with CooperationLeaderAdapter and places a
 * DirectorRoleFragment that gets the same extras. When the fragment reports role info through
 * showRoleInfo, the salary is kept, and the presenter is asked for leader info only when IS_MY is
 * 1. That info comes back through showInfo and showSignCount. A row tap opens
 * DirectorWrapUpTemporaryActivity, an avatar tap opens the person's info, and the bottom
 * select-all controls set every row's flag.
 */
package cn.valtetor.aikaishi.ui.crew.sign.tem

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.FrameLayout

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeader
import cn.valtetor.aikaishi.ui.crew.wrapup.tem.DirectorWrapUpTemporaryActivity
import cn.valtetor.aikaishi.ui.information.role.director.DirectorRoleFragment

import android.os.Bundle

import kotlinx.android.synthetic.main.activity_director_sign_temporary.*

class DirectorSignTemporaryActivity :
    BaseMvpActivity<DirectorSignTemporaryContract.View, DirectorSignTemporaryPresenter>(), DirectorSignTemporaryContract.View,
    DirectorRoleFragment.RoleInfoListener {
    private lateinit var mRequireId: String
    // Built at construction with the activity as context; the adapter only uses that context at
    // bind time to load images.
    private var mAdapter: CooperationLeaderAdapter = CooperationLeaderAdapter(this)
    // Stays 0.0 until showRoleInfo runs, so a row tap before then sends a salary of 0.
    private var mSalary: Double = 0.0
    // Defaults to 0 when the intent has no IS_MY, and that skips the leader request.
    private var mIsMy = 0
    private var mNum = 0



    override fun getLayoutId(): Int {
        return R.layout.activity_director_sign_temporary
    }

    override fun initView() {
        showToolbarBack()
        val toolbar = findViewById<FrameLayout>(R.id.toolbar_root)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white_color))

        // Throws if the intent has no extras or no require id, so the screen cannot start without
        // one.
        mRequireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)!!
        mIsMy = intent.extras!!.getInt(IntentKey.IS_MY ,0)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        val infoFragment = DirectorRoleFragment()
        // The fragment receives the whole extras bundle and so sees the same require id. replace
        // keeps a single info fragment in flContainer.
        infoFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, infoFragment).commit()
    }

    override fun bindView() {
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val item = mAdapter.getDataInPosition(position)
                val b = Bundle()
                // user_no is converted with toInt, and the salary is cut to a whole number, so
                // 150.8 becomes 150.
                b.putInt(IntentKey.USER_NO, item.user_no.toInt())
                b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
                b.putInt(IntentKey.ALL_NUM, item.people_num)
                b.putInt(IntentKey.SALARY, mSalary.toInt())
                enterNext(DirectorWrapUpTemporaryActivity::class.java, b)
            }
        })
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    // Toggles only the tapped row's flag.
                    R.id.ivSelect -> mAdapter.selectItem(position)
                    R.id.ivIcon -> {
                        enterPersonInfo(mAdapter.getDataInPosition(position).user_no.toInt())
                    }
                }
            }
        })
        bottom_select_all_iv.setOnClickListener { selectAll() }
        bottom_select_all_tv.setOnClickListener { selectAll() }
    }

    private fun selectAll() {
        // The select-all icon's own selected state acts as the toggle: it flips first, and then
        // every row flag is set to the new value.
        bottom_select_all_iv.isSelected = !bottom_select_all_iv.isSelected
        mAdapter.selectAll(bottom_select_all_iv.isSelected)
    }

    override fun showRoleInfo(info: ActorRequireInfo) {
        mSalary = info.salary
        if (mIsMy == 1) {
            mPresenter?.getLeaderInfo(mRequireId)
        }
    }

    override fun cancelSucceed() {
        finish()
    }

    override fun showInfo(list: ArrayList<CooperationLeader>) {
        mAdapter.addDataAndTag(list)
        // mNum keeps the row count so showSignCount can display it later.
        mNum = list.size
    }

    @SuppressLint("SetTextI18n")
    override fun showSignCount(isShow: Boolean, signCount: Int, allCount: Int) {
        llCooperation.visibility = if (isShow) View.VISIBLE else View.GONE
        // The label shows mNum, the row count from the last showInfo call.
        tvSignNum.text = mNum.toString()
        tvAllNum.text = "/ 5"
    }
}
