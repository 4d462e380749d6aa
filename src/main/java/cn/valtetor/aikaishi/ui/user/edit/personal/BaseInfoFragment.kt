/*
 * Shows a person's basic profile in a form and lets the user edit it. showMessage fills the form
 * from an IdentityInfo and keeps that object; isEdit then switches the fields between locked and
 * editable, and isEdit(1) reads the kept object, so showMessage must run first. initView wires two
 * rows: one opens a wheel picker for sex, the other opens the address screen, whose result
 * onActivityResult writes into tv_address. Every view is looked up again through requireView on
 * each access, so none of these methods may run before the fragment's view exists.
 */
package cn.valtetor.aikaishi.ui.user.edit.personal

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.myplaybill.location.LocationActivity

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.lib.WheelView
import com.bigkoo.pickerview.listener.CustomListener

class BaseInfoFragment : BaseFragment() {
    /**
     * Set only by showMessage. isEdit(1) dereferences it with !!, so calling isEdit(1) before
     * showMessage throws NullPointerException.
     */
    private var mInfo: IdentityInfo? = null
    /**
     * A new picker is built and assigned on every tap of ll_sex, so the property is only
     * initialized after the first tap; the save button's handler reads it after that point.
     */
    private lateinit var sexOptions: OptionsPickerView<Any>
    /**
     * Starts at -1 for no choice made here; the picker's select listener replaces it with the
     * chosen index into CommonList.SSexList.
     */
    private var mSexType = -1
    private val TYPE_HOME = 100
    /**
     * Request code for the address screen. onActivityResult accepts a result only when its request
     * code equals this value and the result code is RESULT_OK.
     */
    private val TYPE_CITY = 300
    override fun getLayout(): Int {
        return R.layout.fragment_base_info
    }

    override fun initView() {
        // Each tap builds a fresh single-wheel picker with a custom layout, fills it with
        // CommonList.SSexList and shows it.
        requireView().findViewById<LinearLayout>(R.id.ll_sex).setOnClickListener {
            //条件选择器
            sexOptions = OptionsPickerView.Builder(requireActivity(), OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                mSexType = options1
                // options1 indexes the same list passed to setPicker, so tv_sex shows exactly the
                // entry the wheel displayed.
                requireView().findViewById<TextView>(R.id.tv_sex).text = CommonList.SSexList[options1]
            })
                    .setLayoutRes(R.layout.dialog_wheel_single, CustomListener { v ->
                        val tv_title = v.findViewById<TextView>(R.id.wheel_title_tv)
                        val iv_save = v.findViewById<ImageView>(R.id.wheel_save_iv)

                        tv_title.text = "选择性别"
                        // The handler reads the sexOptions property when tapped, not when the
                        // layout is set up, so it reaches the picker that build() returned even if
                        // this layout callback runs during build().
                        iv_save.setOnClickListener {
                            // returnData hands the current wheel position to the select listener
                            // above, which updates tv_sex and mSexType; dismiss then closes the
                            // dialog.
                            sexOptions.returnData()
                            sexOptions.dismiss()
                        }
                    })
                    .setDividerColor(ContextCompat.getColor(requireActivity(),R.color.white_color))
                    .setLineSpacingMultiplier(1.8f)
                    .setContentTextSize(20)
                    .setTextColorCenter(ContextCompat.getColor(requireActivity(),R.color.text_primary)) //设置选中项文字颜色
                    .setTextColorOut(ContextCompat.getColor(requireActivity(),R.color.color_333333))
                    .setDividerType(WheelView.DividerType.FILL)
                    .build()
            sexOptions.setPicker(CommonList.SSexList)
            sexOptions.show()

        }
        requireView().findViewById<LinearLayout>(R.id.ll_address).setOnClickListener {
            val intent = Intent(requireActivity(), LocationActivity::class.java)
            // Launched with TYPE_CITY so onActivityResult can tell this result apart from others.
            requireActivity().startActivityForResult(intent, TYPE_CITY)
        }
    }

    /**
     * Copies each IdentityInfo field into its form control and keeps the model for isEdit. Fields
     * are written as given, with no defaults.
     */
    fun showMessage(model: IdentityInfo) {
        mInfo = model
        requireView().findViewById<EditText>(R.id.et_name).setText(model.realName)
        requireView().findViewById<EditText>(R.id.et_common_name).setText(model.nickname)
        requireView().findViewById<EditText>(R.id.et_english_name).setText(model.englishName)
        // Only 0 and 1 map to a label. Any other value leaves tv_sex showing whatever it held
        // before, such as an earlier choice from the picker.
        when (model.sex) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_sex).text = "男"
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_sex).text = "女"
            }
        }
        requireView().findViewById<EditText>(R.id.et_age).setText(model.age.toString())
        requireView().findViewById<EditText>(R.id.et_stature).setText(model.height)
        requireView().findViewById<EditText>(R.id.et_weight).setText(model.weight)
        requireView().findViewById<EditText>(R.id.et_university).setText(model.college)
        requireView().findViewById<EditText>(R.id.et_subject).setText(model.profession)
        requireView().findViewById<EditText>(R.id.et_nation).setText(model.nation)
        requireView().findViewById<EditText>(R.id.et_nation_home).setText(model.nativePlace)
        requireView().findViewById<TextView>(R.id.tv_address).setText(model.livePlace)
        requireView().findViewById<EditText>(R.id.et_wechat).setText(model.wechart)
        requireView().findViewById<EditText>(R.id.personAbout).setText(model.works)

    }

    /**
     * 0 locks the form, 1 unlocks it, and any other value changes nothing. The tv1 to tv4 labels
     * and the two arrows are shown or hidden to match.
     */
    fun isEdit(b: Int) {
        if (b == 0) {
            // 不可编辑状态
            requireView().findViewById<TextView>(R.id.tv1).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv2).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv3).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv4).visibility = View.INVISIBLE
            requireView().findViewById<EditText>(R.id.et_name).isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.ll_sex).isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.ll_home).isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.ll_address).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_common_name).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_english_name).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_university).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_subject).isEnabled = false
            // Locked here with the rest. In the editable branch, only the idCard check below
            // decides this field.
            requireView().findViewById<EditText>(R.id.et_nation_home).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_nation).isEnabled = false
            // The arrows are hidden, not just disabled, so the sex and address rows no longer look
            // tappable.
            requireView().findViewById<ImageView>(R.id.sex_arrow).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.address_arrow).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.et_weight).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_stature).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_address).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_age).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_wechat).isEnabled = false
            requireView().findViewById<EditText>(R.id.personAbout).isEnabled = false

        } else if (b == 1) {
            // 可编辑状态
            requireView().findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv4).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_name).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.ll_sex).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.ll_home).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.ll_address).isEnabled = true
            requireView().findViewById<EditText>(R.id.et_common_name).isEnabled = true
            requireView().findViewById<EditText>(R.id.et_english_name).isEnabled = true
            requireView().findViewById<EditText>(R.id.et_university).isEnabled = true
            requireView().findViewById<EditText>(R.id.et_subject).isEnabled = true
            requireView().findViewById<EditText>(R.id.et_nation).isEnabled = true
            requireView().findViewById<ImageView>(R.id.sex_arrow).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.address_arrow).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_weight).isEnabled = true
            requireView().findViewById<EditText>(R.id.et_stature).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_address).isEnabled = true
            requireView().findViewById<EditText>(R.id.et_age).isEnabled = true
            requireView().findViewById<EditText>(R.id.et_wechat).isEnabled = true
            requireView().findViewById<EditText>(R.id.personAbout).isEnabled = true
            // This check must come after the blanket enable above, because it overrides the name,
            // age, sex, native place and home controls. Example: an idCard that is null or ""
            // leaves them editable. Any non-empty idCard locks them again and hides the sex arrow,
            // while every other field stays editable.
            if (TextUtils.isEmpty(mInfo!!.idCard)) {
                //没有进行实名认证
                requireView().findViewById<EditText>(R.id.et_name).isEnabled = true
                requireView().findViewById<EditText>(R.id.et_age).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.ll_sex).isEnabled = true
                requireView().findViewById<EditText>(R.id.et_nation_home).isEnabled = true
                requireView().findViewById<ImageView>(R.id.sex_arrow).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_home).isEnabled = true
            } else {
                requireView().findViewById<EditText>(R.id.et_name).isEnabled = false
                requireView().findViewById<EditText>(R.id.et_age).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.ll_sex).isEnabled = false
                requireView().findViewById<EditText>(R.id.et_nation_home).isEnabled = false
                requireView().findViewById<ImageView>(R.id.sex_arrow).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_home).isEnabled = false
            }

        }


    }

    // The support library's Fragment has no requireView(): this is the fragment's view, which must exist by now.
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    /**
     * Only a RESULT_OK reply to the TYPE_CITY request changes the form; all other results are
     * passed to super and otherwise ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == TYPE_CITY) {
            val bd_data = data?.extras
            // If the LOCATION_CITY key is missing, a fixed default city string is used. If data or
            // its extras are null, city is null and tv_address ends up with empty text.
            val city = bd_data?.getString(IntentKey.LOCATION_CITY, "杭州市")
            requireView().findViewById<TextView>(R.id.tv_address).text = city
        }
    }
}
