/*
 * Shows the bill types from CommonList.sBillTypeList as a three-column grid, highlights the type
 * passed in by the caller, and returns the chosen type through the activity result. mType holds a
 * 1-based type while the adapter and grid work with 0-based positions, so it is shifted on the way
 * in and on the way out. bindView dereferences mAdapter with !!, so it relies on initView having
 * run first.
 */
package cn.valtetor.aikaishi.ui.playbill.type

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import kotlinx.android.synthetic.main.activity_bill_type.*

class BillTypeActivity : BaseToolbarActivity() {

    private var mAdapter: BillTypeAdapter? = null
    private var mManager: GridLayoutManager? = null
    private var mType = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_type
    }

    override fun initView() {
        setBackButtonColor(R.drawable.backup_black_bg)
        showToolbarBack()

        bill_type_tip.text = getString(R.string.most_select_one)
        bill_type_title.text = getString(R.string.bill_type)

        // Throws if the intent has no extras or the value is not an Int; for example, type 2 makes
        // the adapter preselect position 1.
        mType = intent.extras!!.get(IntentKey.BILL_TYPE_POSITION) as Int
        bill_type_recycler.layoutManager = GridLayoutManager(this, 3)
        mManager = bill_type_recycler.layoutManager as GridLayoutManager
        // mType is 1-based, adapter positions are 0-based
        bill_type_recycler.adapter = BillTypeAdapter(this, mType-1)
        mAdapter = bill_type_recycler.adapter as BillTypeAdapter
        mAdapter!!.addData(CommonList.sBillTypeList)
    }

    override fun bindView() {
        bill_type_save.setOnClickListener {
            val intent = Intent()
            // If no item was clicked, the type that came in is returned unchanged.
            intent.putExtra(IntentKey.BILL_TYPE, mType)
            setResult(RESULT_OK, intent)
            finish()
        }
        mAdapter!!.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener{
            override fun itemClick(position: Int) {
                // findViewByPosition returns null for positions with no laid-out view, so the safe
                // calls skip them and only visible cells are restyled.
                for (i in 0..mAdapter?.itemCount!!) {
                    val itemView = mManager?.findViewByPosition(i)
                    val labelName:TextView ?= itemView?.findViewById(R.id.item_label_name)
                    when(i == position) {
                        true -> {
                            labelName?.setTextColor(ContextCompat.getColor(this@BillTypeActivity, R.color.base_color))
                            labelName?.isSelected = true
                        }
                        else -> {
                            labelName?.setTextColor(ContextCompat.getColor(this@BillTypeActivity, R.color.color_bcbcbc))
                            labelName?.isSelected = false
                        }
                    }
                }
                // Converts back to the 1-based type: position 0 becomes type 1.
                mType = position + 1
            }
        })
    }
}
