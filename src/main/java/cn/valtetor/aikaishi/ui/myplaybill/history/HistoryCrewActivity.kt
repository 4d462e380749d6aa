/*
 * Shows a crew's completed bills. Each resume asks the presenter for the crew list. showComplete
 * wraps the returned list in an ActiveBillFragment flagged with isActive 0, places it in the
 * bottom container and keeps it so later refresh calls can push new data into it. An empty list
 * also reveals the blank-state layout. Both the toolbar back action and the system back press end
 * the page through refreshMain.
 */
package cn.valtetor.aikaishi.ui.myplaybill.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.myplaybill.current.CurrentBillContract
import cn.valtetor.aikaishi.ui.myplaybill.current.CurrentBillPresenter
import cn.valtetor.aikaishi.ui.myplaybill.current.active.ActiveBillFragment

import java.io.Serializable

/**
 * 剧组聚戏历史页面
 */
class HistoryCrewActivity : BaseMvpActivity<CurrentBillContract.View,CurrentBillPresenter>(),CurrentBillContract.View{

    private var mHasChanged: Boolean = false

    /**
     * refreshComplete updates the fragments whose isActive is 0, and refreshActive those whose
     * isActive is 1.
     */
    private var mFragmentList = ArrayList<ActiveBillFragment>()

    override fun getLayoutId(): Int = R.layout.activity_history_bill

    override fun initView() {
        showToolbarBack()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in initView, so the list is requested again each
        // time the page comes back to the foreground.
        mPresenter?.getCrewList()
    }

    override fun bindView() {

    }

    override fun showComplete(list: List<IndexBill>) {
        val b = Bundle()
        b.putInt(IntentKey.IS_ACTIVIE,0)
        // The cast throws ClassCastException if the list's runtime class is not Serializable.
        b.putSerializable(IntentKey.CREW_LIST,list as Serializable)
        val current = ActiveBillFragment()
        current.arguments = b
        // replace removes whatever fragment flContainerBottom already holds before adding this
        // one.
        supportFragmentManager.beginTransaction().replace(R.id.flContainerBottom,current).commit()
        mFragmentList.add(current)
        // The blank layout is shown only for an empty list.
        if (list.size==0){
            findViewById<RelativeLayout>(R.id.rlKongbai).visibility = View.VISIBLE
        }
    }

    override fun showActive(list: List<IndexBill>) {

    }

    override fun refreshComplete(list: List<IndexBill>) {
        mFragmentList.forEach {
            if (it.isActive==0){
                it.setData(list)
            }
        }
    }

    override fun refreshActive(list: List<IndexBill>) {
        mFragmentList.forEach {
            if (it.isActive == 1){
                it.setData(list)
            }
        }
    }

    override fun onBack() {
        refreshMain()
    }

    /**
     * Skips super, so the default finish is replaced by refreshMain, which sets a result first.
     */
    override fun onBackPressed() {
        refreshMain()
    }

    /**
     * Packs mHasChanged under IntentKey.IS_CURRENT and returns RESULT_OK. setResult must run
     * before finish for the caller to receive it.
     */
    private fun refreshMain(){
        val intent = Intent()
        val b = Bundle()
        b.putBoolean(IntentKey.IS_CURRENT,mHasChanged)
        intent.putExtras(b)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

}
