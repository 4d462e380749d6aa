/*
 * Lists the current user's saved addresses and lets the user choose or delete one. The list lives
 * in preferences as one comma-joined string, in a preferences file named by the phone number read
 * from the user info preferences. initView loads the list through initAddress before handing it to
 * the adapter. Choosing an entry returns it as the activity result and finishes; deleting an entry
 * rewrites the stored string from what is left.
 */
package cn.valtetor.aikaishi.ui.publish.pub

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.SPUtils

import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseActivity() {
    private lateinit var mSp: SPUtils
    private lateinit var mHistory: String
    private val mHistoryAdapter = HistoryAddressAdapter()
    private var mHistoryList: ArrayList<String> = ArrayList()
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    override fun initView() {
        rvHistory.layoutManager = LinearLayoutManager(this)
        rvHistory.adapter = mHistoryAdapter
        initBackView()
        initAddress()
        showHistoryAddress(mHistoryList)
    }

    private fun showHistoryAddress(list: List<String>) {
        mHistoryAdapter.refreshData(list)
    }

    override fun bindView() {
        mHistoryAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val intent = Intent()
                // Indexes mHistoryList by the adapter's position, so the two must hold the same
                // entries in the same order.
                val address = mHistoryList[position]
                intent.putExtra(IntentKey.HISTORY_ADDRESS, address)
                setResult(IntentKey.RESULT_CODE, intent)
                finish()
            }
        })
        mHistoryAdapter.setOnItemDelListener(object : HistoryAddressAdapter.OnItemDelListener {
            override fun onItemDel(position: Int) {
                mHistoryList.removeAt(position)
                Log.e("mHistoryList", "$position");
                mHistoryAdapter.refreshData(mHistoryList)

                val sb = StringBuffer("")
                // Joins with commas and no trailing separator: entries A, B, C give A,B,C, and an
                // emptied list stores an empty string.
                for (i in 0 until mHistoryList.size) {
                    if (i != 0) {
                        sb.append(",")
                    }
                    sb.append(mHistoryList[i])
                }
                mSp.put(C.SP_HISTORY_SPACE, sb.toString());
            }
        })
    }

    private fun initAddress() {
        val sp = SPUtils.getInstance(this, C.USERINFO_SP)
        val phone = sp!!.getString(C.SP_USER_PHONE, "")
        mSp = SPUtils.getInstance(this, phone)!!
        mHistory = mSp.getString(C.SP_HISTORY_SPACE, "")
        // The empty check matters because splitting an empty string yields one empty entry, which
        // would show as a blank row.
        if (!TextUtils.isEmpty(mHistory)) {
            val splitList = mHistory.split(",")
            mHistoryList.addAll(splitList)
        }
    }

    private fun initBackView() {
        val iMback = findViewById<ImageView>(R.id.iMback)
        iMback.setOnClickListener {
            finish()
        }
    }
}
