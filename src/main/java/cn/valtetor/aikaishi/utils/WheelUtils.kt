/*
 * Shows bottom-sheet wheel pickers from the bigkoo pickerview library and turns the chosen wheel
 * positions into values for a caller's listener. Each show method builds a new picker into the
 * shared mOptions field, inflates a custom layout and sets its title, loads the option lists and
 * shows the picker. The save view calls returnData and then dismiss on mOptions, which fires the
 * selection callback with the current wheel positions and closes the picker. The callbacks map
 * those positions back to strings or pass the raw index on.
 */
package cn.valtetor.aikaishi.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.CommonList

import com.bigkoo.pickerview.OptionsPickerView

object WheelUtils {
    /**
     * Holds the most recently built picker. It is lateinit, so reading it before any show method
     * runs throws. The save handlers read it at click time, so they act on whichever picker was
     * built last.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var mOptions:OptionsPickerView<String>

    fun Single(context: Context, list: List<String>, listener: OnWheelSelectListener) {
        // Only the first wheel index is used, and it indexes the caller's list, which is the same
        // list handed to setPicker below.
        mOptions = OptionsPickerView.Builder(context, OptionsPickerView.OnOptionsSelectListener { p0, _, _, _ -> listener.onWheelSelect(list[p0]) })
                .setLayoutRes(R.layout.options_dialog_layout) {
                    // The inflated layout view is asserted non-null, so a null view would throw
                    // here.
                    val title: TextView = it!!.findViewById(R.id.optionSpickerTitle)
                    title.text = "选择地址"
                    val save: TextView = it.findViewById(R.id.optionSpickerSave)
                    save.setOnClickListener {
                        // Delivers the current wheel positions to the selection listener above;
                        // dismiss comes after it, so the sheet closes even when the age check
                        // rejects the choice.
                        mOptions.returnData()
                        mOptions.dismiss()
                    }
                }
                .isDialog(false)
                .setContentTextSize(26)
                .setSelectOptions(0)
                .setDividerColor(Color.WHITE)
                .build<String>()
        mOptions.setPicker(list)
        mOptions.show()
    }

    fun showAgePicker(context: Context, listener: OnAgeSelectListener) {
        mOptions = OptionsPickerView.Builder(context, OptionsPickerView.OnOptionsSelectListener { p0, _, p2, _ ->
            if (getAgeItems1()!![p0] == "不限" && getAgeItems3()!![p2] == "不限") {
                listener.onSelect(p0, "不限")
            } else if (p0 < p2 + 1 || getAgeItems1()!![p0] == "不限" || getAgeItems3()!![p2] == "不限") {
                listener.onSelect(p0, getAgeItems1()!![p0] + getAgeItems2()!![0] + getAgeItems3()!![p2])
            } else {
                // Reached when p0 > p2 with neither side at "不限", for example p0=5 ("25") and p2=4
                // ("25"). Nothing is reported.
                Toast.makeText(context, "左边年龄不能小于右边年龄", Toast.LENGTH_SHORT).show()
            }
        })
                .setLayoutRes(R.layout.age_dialog_layout) {
                    val title: TextView = it!!.findViewById(R.id.optionSpickerTitle)
                    title.text = "选择年龄"
                    val save: RelativeLayout = it.findViewById(R.id.optionSpickerSave)
                    save.setOnClickListener {
                        mOptions.returnData()
                        mOptions.dismiss()
                    }
                }
                .isDialog(false)
                .setContentTextSize(26)
                .setSelectOptions(5, 0, 5)
                .setDividerColor(context.resources.getColor(R.color.white_color))
                .build<String>()
        mOptions.setNPicker(getAgeItems1(), getAgeItems2(), getAgeItems3())
        mOptions.show()
    }

    /**
     * Index 0 is "不限", and indexes 1 to 20 hold 5 to 100 in steps of 5.
     */
    fun getAgeItems1(): ArrayList<String>? {
        val list = arrayListOf<String>("不限")
        for (index in 1..20) {
            list.add((index * 5 + 0).toString())
        }
        return list
    }

    /**
     * A single separator item, so the middle wheel is always at index 0.
     */
    fun getAgeItems2(): ArrayList<String>? {
        val list = arrayListOf<String>()
        for (index in 0..0) {
            list.add("~   ")
        }
        return list
    }

    /**
     * Index 0 is "不限", and indexes 1 to 20 hold 10 to 105, each 5 above the lower list at the same
     * index.
     */
    fun getAgeItems3(): ArrayList<String>? {
        val list = arrayListOf<String>("不限")
        for (index in 1..20) {
            list.add((index * 5 + 5).toString())
        }
        return list
    }

    fun showGenderPicker(context: Context, listener: OnGenderSelectListener) {
        mOptions = OptionsPickerView.Builder(context, OptionsPickerView.OnOptionsSelectListener { p0, _, _, _ ->
            listener.onSelect(p0)
        })
                .setLayoutRes(R.layout.options_dialog_layout) {
                    val title: TextView = it!!.findViewById(R.id.optionSpickerTitle)
                    title.text = "选择性别"
                    val save: TextView = it.findViewById(R.id.optionSpickerSave)
                    save.setOnClickListener {
                        mOptions.returnData()
                        mOptions.dismiss()
                    }
                }
                .isDialog(false)
                .setContentTextSize(26)
                .setSelectOptions(0)
                .setDividerColor(Color.WHITE)
                .build<String>()
        mOptions.setPicker(CommonList.sSexList)
        mOptions.show()
    }

    /**
     * Reuses OnGenderSelectListener and reports only the chosen index, not the string.
     */
    fun showNamePicker(context: Context, list: ArrayList<String>, listener: OnGenderSelectListener) {
        mOptions = OptionsPickerView.Builder(context, OptionsPickerView.OnOptionsSelectListener { p0, _, _, _ ->
            listener.onSelect(p0)
        })
                .setLayoutRes(R.layout.options_dialog_layout) {
                    val title: TextView = it!!.findViewById(R.id.optionSpickerTitle)
                    title.text = "选择剧目"
                    val save: TextView = it.findViewById(R.id.optionSpickerSave)
                    save.setOnClickListener {
                        mOptions.returnData()
                        mOptions.dismiss()
                    }
                }
                .isDialog(false)
                .setContentTextSize(26)
                .setSelectOptions(0)
                .setDividerColor(Color.WHITE)
                .build<String>()
        mOptions.setPicker(list)
        mOptions.show()
    }

    fun showAddressPicker(context: Context, listener: OnSelectListener) {
        // Maps the index back to the same CommonList.sCityList that is loaded into the wheel
        // below.
        mOptions = OptionsPickerView.Builder(context, OptionsPickerView.OnOptionsSelectListener { p0, _, _, _ ->
            listener.selectItem(CommonList.sCityList[p0])
        })
                .setLayoutRes(R.layout.options_dialog_layout) {
                    val title: TextView = it!!.findViewById(R.id.optionSpickerTitle)
                    title.text = "选择地址"
                    val save: TextView = it.findViewById(R.id.optionSpickerSave)
                    save.setOnClickListener {
                        mOptions.returnData()
                        mOptions.dismiss()
                    }
                }
                .isDialog(false)
                .setContentTextSize(26)
                .setSelectOptions(0)
                .setDividerColor(Color.WHITE)
                .build<String>()
        mOptions.setPicker(CommonList.sCityList)
        mOptions.show()
    }

    /**
     * Index 0 is "不限", followed by 13 ranges: index 1 gives "82   ~   92" and index 13 gives "202
     * ~   212".
     */
    fun getHeightItems(): ArrayList<String>? {
        val list = arrayListOf<String>("不限")
        for (index in 1..13) {
            list.add((index * 10 + 72).toString() + "   ~   " + (index * 10 + 82).toString())
        }
        return list
    }

    interface OnGenderSelectListener{fun onSelect(p0: Int)}

    /**
     * Declared as a fun interface, so callers may pass a lambda; the other listeners need object
     * expressions.
     */
    fun interface OnAgeSelectListener{fun onSelect(p0: Int, string: String)}

    interface OnWheelSelectListener{fun onWheelSelect(model: String)}

    interface OnSelectListener{fun selectItem(space: String)}
}
