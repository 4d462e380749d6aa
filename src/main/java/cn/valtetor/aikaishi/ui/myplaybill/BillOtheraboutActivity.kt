/*
 * Shows a list of local industry-standard options and returns the selected one when the user
 * presses back. getItemdata fills datalist with one unselected option and attaches it to
 * OtherRvAdapter. On back, getSelectedData finds the selected text. The part after the first "."
 * is returned under IntentKey.OTHER_ABOUT with IntentKey.RESULT_CODE. If nothing is selected, the
 * screen closes without a result.
 */
package cn.valtetor.aikaishi.ui.myplaybill

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.myplaybill.adapter.OtherRvAdapter

/**
 * 当地行业标准
 *
 */
class BillOtheraboutActivity:BaseActivity() {

    /**
     * Shared with the adapter, whose selection changes are read through isselect.
     */
    private var datalist = ArrayList<OtherSelectBean>()
    private lateinit var adapter:OtherRvAdapter

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
     return R.layout.add_bill_otherabout_layout
    }

    override fun initView() {

        // This local copy shadows the inherited property for the rest of the method.
        val backUpView = backUpView!!
               backUpView.setImageResource(R.drawable.backup_black_bg)
        (findViewById(R.id.pageTitleTv) as TextView).text = "当地行业标准"
        val addBillOtherRv = findViewById(R.id.addBillOtherRv) as RecyclerView
        addBillOtherRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val backUpView1 = this.backUpView!!
               backUpView1.setOnClickListener {

                   // An empty string means no option is selected.
                   if(getSelectedData().equals("")){
                       finish()
                   }else {
                       var intent = Intent()
                       // " 1.超过8小时，补贴5元/小时" splits into " 1" and the text after the dot, and index
                       // 1 is that text.
                       var datas = getSelectedData().split(".")
                       intent.putExtra(IntentKey.OTHER_ABOUT, datas[1])
                       setResult(IntentKey.RESULT_CODE, intent)
                       finish()
                   }
               }

    }

    override fun bindView() {
        getItemdata()
    }

    /**
     * Scans every item and keeps the text of the last selected one, or returns "" when none is
     * selected.
     */
    fun getSelectedData():String{
        var result = ""
        for( i in 0..datalist.size-1) {
            if(datalist[i].isselect){
               result = datalist[i].text!!
            }
        }
        return  result
    }

    private fun getItemdata() {
            // Only one option is added, with its number and a dot before its text.
            var erji = OtherSelectBean()
            erji.text = " 1.超过8小时，补贴5元/小时"
            erji.isselect = false
            datalist.add(erji)

        adapter = OtherRvAdapter(R.layout.add_bill_other_item, datalist)
        findViewById<RecyclerView>(R.id.addBillOtherRv).adapter = adapter
    }

}
