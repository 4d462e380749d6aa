/*
 * Builds the responsible-person signature list: a non-empty comma-separated URL string in the
 * arguments becomes one DirectorSignAdapter row per URL under a text header, while an empty string
 * leaves the list with no layout manager or adapter.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.signature

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.DpUtils

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.layout_list.*

/**
 * Desc : 导演界面负责人签字列表
 */
class DirectorSignatureFragment : BaseFragment() {
    override fun getLayout(): Int = R.layout.layout_list

    override fun initView() {
        // The default of "" is returned when the key is absent, which the isEmpty check below
        // treats the same as an empty value.
        val sign = arguments!!.getString(IntentKey.SIGNATURE_URL, "")
        if (!TextUtils.isEmpty(sign)) {
            rvList.layoutManager = LinearLayoutManager(activity)
            rvList.adapter = DirectorSignAdapter(activity!!)
            // Each comma-separated part becomes one row, and every part is logged before the list
            // is handed to the adapter.
            val imgList = sign.split(",")
            for (s in imgList) {
                Logger.i(s)
            }
            (rvList.adapter as DirectorSignAdapter).addData(imgList)

            // 头部
            val signView = TextView(activity)
            signView.text = "负责人签字"
            signView.setTextColor(ContextCompat.getColor(activity, R.color.text_primary))
            signView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // RecyclerView.LayoutParams is used because the header becomes a child of the
            // RecyclerView; the 15dp margin is converted to pixels for the device's density.
            val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
            val margin = DpUtils.dip2px(activity!!, 15f)
            lp.setMargins(margin, margin, margin, margin)
            signView.layoutParams = lp
            (rvList.adapter as DirectorSignAdapter).addHead(signView)
        }
    }
}
