package cn.valtetor.aikaishi.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView

import cn.valtetor.aikaishi.R

import com.bigkoo.pickerview.OptionsPickerView

/**
 * Single-column option pickers. The listener is set after the picker is shown (setOptionsListener)
 * and gets the picked row and its text when the user saves.
 */
object MulOptionsUtil {

    @SuppressLint("StaticFieldLeak")
    private var mOptions: OptionsPickerView<String>? = null

    private var mListener: OnOptionsSelectListener? = null

    fun interface OnOptionsSelectListener {
        fun onOptionsSelect(index: Int, data: String)
    }

    fun setOptionsListener(listener: OnOptionsSelectListener) {
        mListener = listener
    }

    /**
     * Shows list under title, starting at the first row.
     */
    fun showOptionsPicker(context: Context, title: String, list: List<String>?) {
        show(context, title, list ?: ArrayList(), 0)
    }

    /**
     * Height picker: starts at the usual height range for sex ("男" 172~182, "女" 162~172, else
     * the first row) when the list holds it.
     */
    fun showOptionsPicker2(context: Context, title: String, list: List<String>?, sex: String) {
        val items = list ?: ArrayList()
        val usual = when (sex) {
            "男" -> "172"
            "女" -> "162"
            else -> null
        }
        val start = if (usual == null) 0 else items.indexOfFirst { it.startsWith(usual) }.coerceAtLeast(0)
        show(context, title, items, start)
    }

    private fun show(context: Context, title: String, list: List<String>, start: Int) {
        mOptions = OptionsPickerView.Builder(context, OptionsPickerView.OnOptionsSelectListener { p0, _, _, _ ->
            if (p0 in list.indices) {
                mListener?.onOptionsSelect(p0, list[p0])
            }
        })
                .setLayoutRes(R.layout.options_dialog_layout) {
                    val titleTv: TextView = it!!.findViewById(R.id.optionSpickerTitle)
                    titleTv.text = title
                    val save: TextView = it.findViewById(R.id.optionSpickerSave)
                    save.setOnClickListener {
                        // Fires the select listener before the picker closes.
                        mOptions?.returnData()
                        mOptions?.dismiss()
                    }
                }
                .isDialog(false)
                .setContentTextSize(26)
                .setSelectOptions(start)
                .setDividerColor(Color.WHITE)
                .build<String>()
        mOptions?.setPicker(list)
        mOptions?.show()
    }
}
