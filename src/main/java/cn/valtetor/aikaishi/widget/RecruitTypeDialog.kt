/*
 * A bottom sheet that lists the strings in CommonList.sScheduleTypeList through an ItemAdapter.
 * Tapping a row passes the row's position to the listener supplied through the Builder, then
 * dismisses the dialog. Cancel just dismisses it.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.CommonList

/**
 * desc   : 底部弹出框-招新类型
 */
class RecruitTypeDialog : Dialog {
    val builder: Builder
    private lateinit var mAdapter: ItemAdapter

    /**
     * The constructor is private, so instances come only from Builder.build().
     */
    private constructor(builder: Builder) : super(builder.context, R.style.BaseDialogTheme) {
        this.builder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recruit_type)
        setCanceledOnTouchOutside(true)
        val window = window
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        findViewById<TextView>(R.id.dialog_recruit_cancel_tv).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.dialog_recruit_recycler_rv).layoutManager = LinearLayoutManager(builder.context)
        findViewById<RecyclerView>(R.id.dialog_recruit_recycler_rv).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.dialog_recruit_recycler_rv).adapter = ItemAdapter()
        // mAdapter is read back from the RecyclerView, so it is the same instance the list
        // displays.
        mAdapter = findViewById<RecyclerView>(R.id.dialog_recruit_recycler_rv).adapter as ItemAdapter
        //数据
        mAdapter.addData(CommonList.sScheduleTypeList)
        //点击事件
        mAdapter.addItemClickListener(builder.itemSelectListener!!)
    }

    class Builder(val context: Context) {
        var itemSelectListener: BaseAdapterWrapper.OnItemClickListener? = null

        /**
         * It returns this, so calls can be chained: Builder(ctx).addItemSelectListener(l).build().
         */
        fun addItemSelectListener(listener: BaseAdapterWrapper.OnItemClickListener): Builder {
            itemSelectListener = listener
            return this
        }

        fun build(): RecruitTypeDialog {
            return RecruitTypeDialog(this)
        }
    }

    /**
     * 类型适配器
     */
    inner class ItemAdapter : BaseAdapterWrapper<String>() {
        override fun getItemLayout(): Int {
            return R.layout.item_recruit_text
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            val tv = holder!!.itemView.findViewById<TextView>(R.id.item_dialog_recruit_text_tv)
            tv.text = mDataList[position]
            // The listener reports the position captured at bind time. The receiver gets an index
            // into sScheduleTypeList, not the text itself.
            holder.itemView.setOnClickListener {
                itemListener?.itemClick(position)
                this@RecruitTypeDialog.dismiss()
            }
        }
    }
}
