/*
 * Shows the user's current bills. Each onResume asks the presenter for the bill list. The
 * presenter answers through showActive, which builds a new ActiveBillFragment holding the
 * unfinished bills, and through showComplete, which stores the finished ones. When the fragment
 * asks for a refresh, the presenter answers through refreshActive and refreshComplete, which push
 * the new data into the fragments kept in mFragmentList. Both back paths start MainActivity and
 * close this screen.
 */
package cn.valtetor.aikaishi.ui.myplaybill.current

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.myplaybill.current.active.ActiveBillFragment
import cn.valtetor.aikaishi.ui.myplaybill.history.HistoryCrewActivity
import cn.valtetor.aikaishi.ui.myplaybill.AddPlayBillActivity
import cn.valtetor.aikaishi.widget.ServiceAgreenmentDialog
import kotlinx.android.synthetic.main.activity_current_bill.*
import java.io.Serializable

class CurrentBillActivity :BaseMvpActivity<CurrentBillContract.View,CurrentBillPresenter>(),CurrentBillContract.View {

    /**
     * Records the last flag the active fragment reported through onChange.
     */
    private var mHasChanged = false
    var mServiceAgreenmentDialog : ServiceAgreenmentDialog ?= null
    /**
     * Fragments that refreshActive and refreshComplete push data into; showActive resets it to
     * hold only the fragment it just created.
     */
    private var mFragmentList = arrayListOf<ActiveBillFragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_current_bill
    }

    override fun initView() {
        showToolbarBack()
        view.visibility = View.GONE

    }

    /**
     * Copy of the latest finished bills, replaced as a whole by each showComplete call.
     */
    val completeList = arrayListOf<IndexBill>()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from AddPlayBillActivity or the history screen,
        // so each resume rebuilds the fragment through showActive.
        mPresenter?.getCrewList()
    }

    override fun bindView() {

        tvNext.setOnClickListener{
            // Each tap builds a new agreement dialog; accepting it opens AddPlayBillActivity
            // through enterNext and then dismisses the dialog.
            mServiceAgreenmentDialog=ServiceAgreenmentDialog.build {
                setContext(this@CurrentBillActivity)
                setPositiveListener(View.OnClickListener{
                    enterNext(AddPlayBillActivity::class.java)
                    mServiceAgreenmentDialog!!.dismiss() })
            }
            mServiceAgreenmentDialog?.show()
        }

        historyBill.setOnClickListener{
            val intent= Intent(this,HistoryCrewActivity::class.java)
            startActivity(intent)
        }

    }

    override fun showComplete(list: List<IndexBill>) {
        completeList.clear()
        completeList.addAll(list)
    }

    /**
     * The list arrives already ordered by the presenter, with a bill whose is_current is 1 moved
     * to the front.
     */
    override fun showActive(list: List<IndexBill>) {
        val b= Bundle()
        // refreshActive updates only fragments whose isActive is 1.
        b.putInt(IntentKey.IS_ACTIVIE,1)
        b.putSerializable(IntentKey.CREW_LIST, list as Serializable)

        val fragment = ActiveBillFragment()
        fragment.setOnCurrentChangeListener(object : ActiveBillFragment.OnCurrentChangeListener{
            override fun onChange(isChange: Boolean) {
                mHasChanged = isChange
            }

            override fun refreshData(isRefresh: Boolean) {
                mPresenter?.refresh()
            }

        })
        fragment.arguments = b

        // replace swaps out the previous fragment, so repeated resumes leave only one fragment in
        // flContainerTop.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainerTop,fragment)
            .commit()
        // Keeps only the fragment now on screen, so later refreshes reach that fragment and not a
        // discarded one.
        mFragmentList.clear()
        mFragmentList.add(fragment)

        // An empty list shows the rlKongbai placeholder in place of crewlist.
        if(list.isEmpty()){
            rlKongbai.visibility = View.VISIBLE
            crewlist.visibility = View.GONE
        }
        else{
            rlKongbai.visibility = View.GONE
            crewlist.visibility = View.VISIBLE
        }
    }

    /**
     * Passes finished bills only to registered fragments whose isActive is 0.
     */
    override fun refreshComplete(list: List<IndexBill>) {
        mFragmentList.forEach {
            if(it.isActive == 0){
                it.setData(list)
            }
        }
    }

    override fun refreshActive(list: List<IndexBill>) {

        mFragmentList.forEach {
            if(it.isActive == 1){
                it.setData(list)
            }
        }
    }

    override fun onBack() {
        refreshMain()
    }
    /**
     * Does not call super, so the default finish-only back is replaced by starting MainActivity
     * through refreshMain.
     */
    override fun onBackPressed() {
        refreshMain()
    }

    private fun refreshMain(){
        val intent = Intent(this,MainActivity::class.java)
        startActivity(intent)
        finish()
    }

}
