/*
 * Lets the user pick one or more bill themes from a string array resource and returns them to the
 * calling screen. bindView turns each array entry into an unchecked section and shows the sections
 * in a four-column staggered grid through BillLabelAdapter. On save, getCheckedLabel joins the
 * adapter's checked items. An empty result shows a toast. Otherwise the joined text is returned
 * under IntentKey.BILL_THEME with IntentKey.RESULT_CODE and the screen closes. The back icon
 * closes the screen without setting a result.
 */
package cn.valtetor.aikaishi.ui.myplaybill

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.myplaybill.adapter.BillLabelAdapter
import cn.valtetor.aikaishi.ui.myplaybill.adapter.BillLabelSection

/**
 * 订单主题界面
 */
class AddBillThemeActivity : BaseActivity() {
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.add_bill_theme_layout
    }

    val themeItems = ArrayList<BillLabelSection>()
    var themeAdapter: BillLabelAdapter? = null
    var checkedThemes = ArrayList<String>()

    override fun initView() {
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener {
            finish()
        }

        (findViewById(R.id.bottomGreenTv) as TextView).text = getString(R.string.save)
        (findViewById(R.id.pageTitleTv) as TextView).text = getString(R.string.bill_theme)

        val rvThemes: RecyclerView = findViewById(R.id.addBillThemeRv)
        // Four columns per row, scrolling vertically.
        rvThemes.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)

    }

    override fun bindView() {
        var datas = resources.getStringArray(R.array.billThemeItem)
        for (i in datas.indices) {
            // Each section keeps its array index as position and starts unchecked.
            var theme = BillLabelSection()
            theme.position = i
            theme.labelname = datas[i]
            theme.isChecked = false
            themeItems.add(theme)
        }
        themeAdapter = BillLabelAdapter(R.layout.label_item, themeItems)
        findViewById<RecyclerView>(R.id.addBillThemeRv).adapter = themeAdapter
        findViewById<TextView>(R.id.bottomGreenTv).setOnClickListener {
            // The selection is read from the adapter's checkedItems, not from themeItems.
            var checkedStr: String? = getCheckedLabel()
            if (TextUtils.isEmpty(checkedStr)) {
                showToast("请至少选择一个题材")
            } else {
                var intent: Intent = Intent()
                intent.putExtra(IntentKey.BILL_THEME, checkedStr)
                setResult(IntentKey.RESULT_CODE, intent)
                Log.i("--theme--", checkedStr)
                finish()
            }
        }
    }

    /**
     * Joins the checked items in adapter order, placing "、" before every item after the first,
     * e.g. ["A","B"] becomes "A、B".
     */
    fun getCheckedLabel(): String? {
        if (themeAdapter!!.checkedItems.isEmpty()) {
            showToast("请至少选择一个题材")
            // Returns an empty string rather than null, so the save handler's isEmpty check
            // catches it.
            return ""
        }
        var result = ""
        for (i in 0..themeAdapter!!.checkedItems.size - 1) {
            if (result == "") {
                result += themeAdapter!!.checkedItems[i]
            } else {
                result += "、" + themeAdapter!!.checkedItems[i]
            }
        }
        return result
    }

    override fun onStop() {
        super.onStop()
    }


}
