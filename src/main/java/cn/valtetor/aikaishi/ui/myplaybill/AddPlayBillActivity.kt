/*
 * Collects the first page of a crew listing's data, either blank or prefilled from a CrewDetail
 * passed in the launching intent, and forwards the filled CrewDetail to AddBillSalaryActivity.
 * initView chooses the mode and registers with EventBus. bindView wires each row to a picker, a
 * sub-activity or the album, and onActivityResult writes the theme, type and city choices back
 * into the views. Pickers and the poster upload write into crewDetail as they fire, while the text
 * fields are copied into it only when the submit button passes validation. The same CrewDetail
 * object is shared by all these callbacks and is the one handed to the next screen, and the
 * activity finishes itself when a refresh event with a true flag arrives.
 */
package cn.valtetor.aikaishi.ui.myplaybill

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.ui.crew.CrewDetail
import cn.valtetor.aikaishi.ui.myplaybill.location.LocationActivity
import cn.valtetor.aikaishi.ui.playbill.type.BillTypeActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.TimeCompareUtils
import cn.valtetor.aikaishi.utils.TimeSelectUtil
import cn.valtetor.aikaishi.widget.ActionDialog
import cn.valtetor.aikaishi.widget.EditItemView
import cn.valtetor.aikaishi.widget.GrayArrowItemView
import cn.valtetor.aikaishi.widget.RoundImageView

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.lib.WheelView
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddPlayBillActivity : BaseActivity() {
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.my_bill_add_layout
    }

    var albumFiles = java.util.ArrayList<AlbumFile>()
    private var pvTime: TimePickerView? = null
    private var mWelcomeDialog: ActionDialog? = null
    /**
     * Request codes: TYPE_CITY, PICK_THEME_CODE and PICK_TYPE_CODE are told apart in
     * onActivityResult, while PICK_POST_REQUEST_CODE only tags the album request and is checked
     * again in the album's result callback.
     */
    val PICK_POST_REQUEST_CODE = 110
    /**
     * Assigned anew each time the visibility row is tapped, before show(), so the save button
     * inside its custom layout can refer to the current picker.
     */
    private lateinit var hideOptions: OptionsPickerView<String>
    val PICK_THEME_CODE = 120
    val PICK_TYPE_CODE = 130
    val TYPE_CITY = 1

    override fun initView() {
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener { this.finish() }
        hideInputBoard()
        // The start-time row passes thisContext to initTimePicker, so it has to be set here before
        // any click can arrive.
        thisContext = this
        uploader = OssUploader(this)

        // userNo is the owner passed to the poster upload and is copied into crewDetail on submit.
        val spu = SPUtils.getInstance(this, C.USERINFO_SP)!!
        userNo = spu.getInt(IntentKey.USER_NO)

        // A true MYBILL_ISEDITABLE extra means edit mode: the CrewDetail in the CREW extra fills
        // the form and is then updated in place. Otherwise a fresh CrewDetail starts empty. If the
        // CREW extra is absent, crewDetail stays null and the submit button does nothing.
        isDetail = intent.getBooleanExtra(IntentKey.MYBILL_ISEDITABLE, false)
        if (isDetail) {
            crewDetail = intent.getSerializableExtra(IntentKey.CREW) as CrewDetail?
            initCrewData(crewDetail)
        } else {
            crewDetail = CrewDetail()
        }

        // Paired with the unregister in onDestroy; refreshBill receives events only between the
        // two calls.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.pageTitleTv).text = getString(R.string.bill_data)
        findViewById<TextView>(R.id.bottomGreenTv).text = getString(R.string.next_step)
        findViewById<GrayArrowItemView>(R.id.billAddSchedule).setActionHint(getString(R.string.schedule_hint))
        findViewById<GrayArrowItemView>(R.id.billAddSchedule).setTipText(getString(R.string.schedule))
    }

    var isDetail = false
    var thisContext: Context? = null
    var uploader: OssUploader? = null
    var userNo: Int? = 0

    private var mHideType = 0

    var crewDetail: CrewDetail? = null

    /**
     * Fills every row from the stored crew. crewType and schedule are 1-based, so a crewType of 3
     * shows sBillTypeList[2] and a schedule of 2 shows the second entry of getScheduleItems. The
     * poster placeholder text is hidden even when no image URL is stored.
     */
    private fun initCrewData(crewDetail: CrewDetail?) {
        if (crewDetail != null) {
            findViewById<TextView>(R.id.billAddUpPostTv).visibility = View.GONE
            findViewById<RoundImageView>(R.id.billAddPostImg).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(crewDetail.crewImage)) {
                GlideLoader.load(
                    applicationContext,
                    findViewById<RoundImageView>(R.id.billAddPostImg),
                    crewDetail.crewImage!!
                )
            }
            findViewById<EditText>(R.id.billAddName).setText(crewDetail.crewName)
            findViewById<TextView>(R.id.tvTheme).text = crewDetail.crewTheme
            findViewById<TextView>(R.id.tvType).text = CommonList.sBillTypeList.get(crewDetail.crewType!! - 1)
            findViewById<EditText>(R.id.billAddDirectorName).setText(crewDetail.director)
            findViewById<EditItemView>(R.id.billAddCompany).setEtText(crewDetail.company)
            findViewById<TextView>(R.id.startTime).text = crewDetail.bootTime
            findViewById<EditText>(R.id.biAddShootTime).setText(crewDetail.shootCycle.toString())
            findViewById<TextView>(R.id.shootAddress).text = crewDetail.shootAddress
            findViewById<GrayArrowItemView>(R.id.billAddSchedule).setActionText(getScheduleItems().get(crewDetail.schedule!! - 1))
            findViewById<EditText>(R.id.billAddCrewAbout).setText(crewDetail.crewAbout)
            // An isHide of 0 shows the public label, and null or any other value shows the hidden
            // label. mHideType takes the stored value only when it is non-null and otherwise stays
            // 0.
            findViewById<TextView>(R.id.tv_isHide).setText(if (crewDetail.isHide == null || crewDetail.isHide != 0) "隐藏" else "公开")
            crewDetail.isHide?.let { mHideType = it }
        }
    }

    override fun bindView() {
        findViewById<LinearLayout>(R.id.billAddTheme).setOnClickListener {
            hideBorad()
            val addBillTheme = Intent(this@AddPlayBillActivity, AddBillThemeActivity::class.java)
            startActivityForResult(addBillTheme, PICK_THEME_CODE)
        }

        findViewById<LinearLayout>(R.id.billAddType).setOnClickListener {
            hideBorad()
            val billType = Intent(this@AddPlayBillActivity, BillTypeActivity::class.java)
            billType.putExtra(IntentKey.BILL_TYPE_POSITION, 1)
            startActivityForResult(billType, PICK_TYPE_CODE)
        }

        // The six flags map to year, month, day, hour, minute and second, so only the three date
        // wheels are shown.
        findViewById<LinearLayout>(R.id.billAddStartTime).setOnClickListener {
            hideBorad()
            val type = booleanArrayOf(true, true, true, false, false, false)
            initTimePicker(thisContext!!, type, getString(R.string.start_time_hint))
        }

        findViewById<TextView>(R.id.tvAsk).setOnClickListener {
            mWelcomeDialog = ActionDialog.build { setContext(this@AddPlayBillActivity) }
            mWelcomeDialog?.show()
        }

        findViewById<LinearLayout>(R.id.ll_isHide).setOnClickListener {
            // The chosen row index of sHideList is kept in mHideType and written to isHide on
            // submit; until this picker is used it holds the crew's stored value, or 0.
            hideOptions = OptionsPickerView.Builder(this@AddPlayBillActivity, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                mHideType = options1
                findViewById<TextView>(R.id.tv_isHide).setText(CommonList.sHideList.get(options1))
            }).setLayoutRes(R.layout.dialog_wheel_single) { v ->
                val title = v.findViewById<TextView>(R.id.wheel_title_tv)
                val save = v.findViewById<ImageView>(R.id.wheel_save_iv)
                title.text = "权限设置"
                // returnData hands the current wheel selection to the select listener above, which
                // updates mHideType and the label before the dialog closes.
                save.setOnClickListener {
                    hideOptions.returnData()
                    hideOptions.dismiss()
                }
            } .setDividerColor(ContextCompat.getColor(this@AddPlayBillActivity, R.color.white_color))
                .setLineSpacingMultiplier(1.8f)
                .setContentTextSize(20)
                .setTextColorCenter(ContextCompat.getColor(this@AddPlayBillActivity, R.color.text_primary))
                .setTextColorOut(ContextCompat.getColor(this@AddPlayBillActivity, R.color.color_333333))
                .setDividerType(WheelView.DividerType.FILL)
                .build<String>()
            hideOptions.setPicker(CommonList.sHideList)
            hideOptions.show()
        }

        findViewById<LinearLayout>(R.id.llSelectPost).setOnClickListener {

            // selectCount(1) limits the pick to one image, so result[0] is the chosen poster. The
            // preview loads from the local path at once, and the same path goes to uploadPost.
            Album.image(this@AddPlayBillActivity) // Image selection.
                    .multipleChoice()
                    .columnCount(3)
                    .requestCode(PICK_POST_REQUEST_CODE)
                    .selectCount(1)
                    .checkedList(albumFiles)
                    .camera(true)
                    .onResult(object : Action<java.util.ArrayList<AlbumFile>> {
                        override fun onAction(requestCode: Int, result: java.util.ArrayList<AlbumFile>) {
                            if (requestCode == PICK_POST_REQUEST_CODE) {
                                findViewById<TextView>(R.id.billAddUpPostTv).visibility = View.GONE
                                findViewById<RoundImageView>(R.id.billAddPostImg).visibility = View.VISIBLE
                                GlideLoader.loadLocal(applicationContext, findViewById<RoundImageView>(R.id.billAddPostImg), result[0].path)
                                uploadPost(result[0].path)
                            }
                        }
                    })
                    .onCancel(object : Action<String> {
                        override fun onAction(requestCode: Int, result: String) {
                            showToast("取消选择海报")
                        }
                    })
                    .start()
        }

        findViewById<LinearLayout>(R.id.biAddShootAddress).setOnClickListener {
            hideBorad()
            val citiPicker = Intent(this@AddPlayBillActivity, LocationActivity::class.java)
            startActivityForResult(citiPicker, TYPE_CITY)
        }

        findViewById<TextView>(R.id.bottomGreenTv).setOnClickListener {
            // Spaces are removed before the check, so a name made only of spaces counts as empty
            // and "a b" is stored as "ab".
            val crewName = findViewById<EditText>(R.id.billAddName).text.toString().replace(" ", "")
            val theme = findViewById<TextView>(R.id.tvTheme).text.toString()
            val crewType = findViewById<TextView>(R.id.tvType).text.toString()
            val directorname = findViewById<EditText>(R.id.billAddDirectorName).text.toString()
            val company = findViewById<EditItemView>(R.id.billAddCompany).etText.toString()
            val startTime = findViewById<TextView>(R.id.startTime).text.toString()
            val address = findViewById<TextView>(R.id.shootAddress).text.toString()
            val schedule = findViewById<GrayArrowItemView>(R.id.billAddSchedule).actionText.toString()
            val about = findViewById<EditText>(R.id.billAddCrewAbout).text.toString()
            // Checks run top to bottom and only the first failing field gets a toast. Theme, type,
            // start time, address and schedule are read from their labels, so they pass once a
            // picker, a result screen or the edit-mode fill has set those labels.
            if (crewName == "") {
                showToast(getString(R.string.bill_name_hint))
            } else if (theme == "") {
                showToast(getString(R.string.bill_theme_hint))
            } else if (crewType == "") {
                showToast(getString(R.string.bill_type_hint))
            } else if (directorname == "") {
                showToast(getString(R.string.director_name_hint))
            } else if (startTime == "") {
                showToast(getString(R.string.start_time_hint))
            } else if (findViewById<EditText>(R.id.biAddShootTime).text.toString() == "") {
                showToast(getString(R.string.shoot_duration_hint))
            } else if (address == "") {
                showToast(getString(R.string.shoot_address_hint))
            } else if (schedule == "") {
                showToast("请输入当前进度")
            } else if (about.length > 3000) {
                showToast("简介不能超过3000字")
            } else {
                val shootCycle = findViewById<EditText>(R.id.biAddShootTime).text.toString().toInt()
                val crewAbout = about;
                // Theme, type, schedule and poster are not copied here because their callbacks
                // already wrote them into crewDetail. The remaining fields are copied from the
                // views at this point.
                if (crewDetail != null) {
                    crewDetail!!.crewName = crewName
                    crewDetail!!.director = directorname
                    crewDetail!!.company = company
                    crewDetail!!.bootTime = startTime
                    crewDetail!!.isHide = mHideType
                    crewDetail!!.shootCycle = shootCycle
                    crewDetail!!.shootAddress = address
                    crewDetail!!.userNo = userNo
                    crewDetail!!.crewAbout = crewAbout

                    // The whole CrewDetail travels as a Serializable inside a Bundle stored under
                    // BUNDLE_EXTRA.
                    val addBillSalaryIntent = Intent(this@AddPlayBillActivity, AddBillSalaryActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable(IntentKey.CREW_DETAIL, crewDetail)
                    addBillSalaryIntent.putExtra(IntentKey.BUNDLE_EXTRA, bundle)
                    startActivity(addBillSalaryIntent)
                }
            }
        }
    }

    /**
     * Builds and shows a new date picker on each call, opened on today and limited to a fixed
     * range; Calendar months are zero-based, so the month argument 11 selects the twelfth month.
     * On confirm it writes the formatted date to the start-time label and crewDetail.bootTime,
     * then derives the progress row from that date.
     */
    fun initTimePicker(context: Context, booleanArray: BooleanArray, title: String) {
        val calendar = Calendar.getInstance()
        val curDate = Date(System.currentTimeMillis())// 获取当前时间
        val curMonthStr = TimeSelectUtil.getTimeYYmmdd(curDate)
        val s = curMonthStr.split("-")
        val startDate = Calendar.getInstance()
        startDate.set(2017, 11, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2022, 11, 28)

        pvTime = TimePickerView.Builder(context, TimePickerView.OnTimeSelectListener { date, v ->
            Log.i("---strtime---", TimeSelectUtil.getTimeYYmmdd(date))

            findViewById<TextView>(R.id.startTime).text = TimeSelectUtil.getTimeYYmmdd(date)
            crewDetail!!.bootTime = TimeSelectUtil.getTimeYYmmdd(date)

            var shootStateIndex = 0;
            // A negative compareCurrent result picks index 0, and anything else picks index 1.
            // schedule stores index + 1, so a negative result gives schedule 1 and the first
            // sShootStateList label, matching the 1-based lookup in initCrewData.
            if (TimeCompareUtils.compareCurrent(date) < 0) {
                shootStateIndex = 0
            } else {
                shootStateIndex = 1;
            }
            findViewById<GrayArrowItemView>(R.id.billAddSchedule).setActionText(CommonList.sShootStateList.get(shootStateIndex))
            crewDetail!!.schedule = shootStateIndex + 1;
        })
                .setLayoutRes(R.layout.time_picker_dialog_layout) {
                    val optionSpickerTitle = it!!.findViewById<View>(R.id.optionSpickerTitle) as TextView
                    optionSpickerTitle.text = title
                    val optionSpickerSave = it.findViewById<View>(R.id.optionSpickerSave) as RelativeLayout
                    // returnData delivers the wheel values to the OnTimeSelectListener above
                    // before the dialog is dismissed.
                    optionSpickerSave.setOnClickListener {
                        pvTime!!.returnData()
                        pvTime!!.dismiss()
                    }
                }
                .setType(booleanArray)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setSubmitColor(context.resources.getColor(R.color.login_layout_logo_bgcolor))
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build()
        pvTime!!.show()
    }

    /**
     * Labels for schedule values 1 to 3, read in initCrewData as entry schedule - 1. A new list is
     * built on each call.
     */
    private fun getScheduleItems(): ArrayList<String> {
        var items = ArrayList<String>()
        items.add("前期筹备")
        items.add("拍摄中")
        items.add("拍摄完成")
        return items;
    }

    /**
     * Runs for a nonzero user number. The value uploadCrewPost returns is stored as crewImage, so
     * it is sent with the CrewDetail on submit.
     */
    fun uploadPost(path: String) {
        if (userNo == null || userNo != 0) {
            val url = uploader!!.uploadCrewPost(userNo!!, path)
            crewDetail!!.crewImage = url
            Log.i("---upload--", path)
        }
    }

    /**
     * Delivered on the main thread. A true flag closes this form, and a false one leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBill(event: MyBillActivity.MyBillRefreshEvent) {
        if (event.boolean) {
            this.finish()
        }
    }

    /**
     * Theme and type are chosen by if/else-if on their request codes, but the city check is a
     * separate if that also requires RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_THEME_CODE) {
            if (resultCode == IntentKey.RESULT_CODE) {
                // The theme screen answers with IntentKey.RESULT_CODE rather than RESULT_OK. An
                // empty theme string leaves the current theme unchanged.
                if (data != null && data.extras.getString(IntentKey.BILL_THEME).length != 0) {
                    Log.i("--theme--", data.extras.getString(IntentKey.BILL_THEME))
                    crewDetail!!.crewTheme = data.extras.getString(IntentKey.BILL_THEME)
                    findViewById<TextView>(R.id.tvTheme).text = data.extras.getString(IntentKey.BILL_THEME)
                }
            }
        } else if (requestCode == PICK_TYPE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // BILL_TYPE is a 1-based type number, so a returned 1 shows sBillTypeList[0].
                    crewDetail!!.crewType = data.extras.get(IntentKey.BILL_TYPE) as Int
                    findViewById<TextView>(R.id.tvType).text = CommonList.sBillTypeList.get(crewDetail!!.crewType!! - 1)
                }
            }
        }
        //城市
        if (resultCode == Activity.RESULT_OK && requestCode == TYPE_CITY) {
            // When LOCATION_CITY is missing, the given default city is used. Only the label is set
            // here; submit later copies it into shootAddress.
            val city = data?.getExtras()?.getString(IntentKey.LOCATION_CITY, "杭州市")
            findViewById<TextView>(R.id.shootAddress).text = city
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Ends the EventBus registration made in initView, so no more refresh events reach this
        // finished activity.
        EventBus.getDefault().unregister(this)
    }
}
