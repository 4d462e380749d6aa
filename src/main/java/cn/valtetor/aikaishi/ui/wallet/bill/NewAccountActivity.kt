/*
 * Shows a balance string and a list of wallet records passed in through the launching intent, and
 * opens WalletAccountActivity for whichever record is tapped. initView reads both extras, fills
 * the balance view and hands the list to a NewAccountAdapter. bindView attaches the row click
 * listener to that adapter, so it must run after initView, because mAdapter is lateinit.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_new_account.*

import java.util.ArrayList

class NewAccountActivity : BaseMvpActivity<WalletContract.View, WalletPresenter>(), WalletContract.View {
    private lateinit var mAdapter: NewAccountAdapter
    private var mDataList = ArrayList<WalletRecord>()
    private var balance = ""
    //显示收支历史记录

    override fun getLayoutId() = R.layout.activity_new_account

    override fun initView() {
        showToolbarBack()
        // Both extras are force-unwrapped, so starting this screen without SALARY or WALLET_LIST
        // throws.
        balance = intent.extras!!.getString(IntentKey.SALARY)!!
        mDataList = intent.extras!!.getParcelableArrayList(IntentKey.WALLET_LIST)!!
        tvBalance.text = balance

        //创建适配器
        rvRecyclerAccount.layoutManager = LinearLayoutManager(this)
        mAdapter = NewAccountAdapter(this)
        rvRecyclerAccount.adapter = mAdapter
        rvRecyclerAccount.isNestedScrollingEnabled = false
        mAdapter.refreshData(mDataList)
    }

    override fun bindView() {
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val item = mAdapter.getDataInPosition(position)
                val intent = Intent(applicationContext, WalletAccountActivity::class.java)
                val b = Bundle()
                // The tapped record goes under the same WALLET_LIST key, but as a single
                // Parcelable rather than a list.
                b.putParcelable(IntentKey.WALLET_LIST, item)
                intent.putExtras(b)
                startActivity(intent)
            }
        })
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    override fun showRmb(model: CrewWallet){

    }

    override fun showMsg(model: ArrayList<NewRecord>){
        
    }
}
