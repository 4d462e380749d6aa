/*
 * Shows a crew's playbill details for the crew id passed in the intent. initView asks the
 * presenter for the crew, and the presenter's showCrewInfo callback fills the text and images and
 * keeps the model in crewDetail. Toolbar actions open the wallet, the balance screen or the edit
 * screen, and a toggle expands or collapses the synopsis. Two date pickers run in sequence:
 * confirming a start date stores mBeginTime and opens the end picker, whose selection stores
 * mEndTime and starts GetCodeActivity with the crew id and both dates. onActivityResult applies
 * image, theme, type and city results by request code.
 */
package cn.valtetor.aikaishi.ui.myplaybill.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.CrewDetail
import cn.valtetor.aikaishi.ui.myplaybill.AddPlayBillActivity
import cn.valtetor.aikaishi.ui.qccode.GetCodeActivity
import cn.valtetor.aikaishi.ui.wallet.bill.WalletActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.StatusBarCompat
import cn.valtetor.aikaishi.utils.TimeSelectUtil
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_bill_detail.*
import java.io.Serializable
import java.util.Calendar
import java.util.Date

class BillEditActivity : BaseMvpActivity<BillEditContract.View, BillEditPresenter>(), BillEditContract.View {

    override fun getLayoutId(): Int = R.layout.activity_bill_detail

    override fun initView() {
        StatusBarCompat.translucentStatusBar(this, true)
        findViewById<ImageView>(R.id.toolbar_back_iv).setOnClickListener { finish() }
        // The launching intent must carry extras holding the crew id; the same id is later passed
        // on to the wallet and code screens.
        mCrewId = intent.extras!!.getString(IntentKey.CREW_ID)
        // The presenter answers asynchronously through showCrewInfo, so crewDetail stays null
        // until that callback runs.
        mPresenter?.getCrewInfo(mCrewId)
    }

    override fun bindView() {
        // Hands the current crew id to WalletActivity so the wallet opens on this crew.
        findViewById<TextView>(R.id.wallet).setOnClickListener(){

            //传递组ID
            //封装到Bundle
            val b = Bundle()
            //初始化Intent
            val intent1 = Intent(this, WalletActivity::class.java)
            //把数据放入Bundle对象
            b.putString(IntentKey.CREW_ID, mCrewId)
            //封装到Intent
            intent1.putExtras(b)
            //启动另一个Activity
            startActivity(intent1)


        }
        findViewById<TextView>(R.id.final_code).setOnClickListener {
            val intent = Intent(this,BalanceActivity::class.java)
            startActivity(intent)

        }
        findViewById<TextView>(R.id.showOrNot).setOnClickListener {
            // flag true means the synopsis is collapsed: one tap clears the ellipsis, lifts the
            // line limit and relabels the button to 收起, and the next tap restores five lines with
            // an end ellipsis.
            if(flag){
                flag = false
                //展开
                shootAbout.ellipsize = null // 展开
                shootAbout.maxLines = Integer.MAX_VALUE
                showOrNot.text = "收起"
            }else{
                flag = true
                //收起
                shootAbout.ellipsize = TextUtils.TruncateAt.END // 收起
                shootAbout.maxLines = 5
                showOrNot.text = "展开"
            }
        }

        this@BillEditActivity.findViewById<TextView>(R.id.toolBarRightTextMenu).setOnClickListener {
            // Tapping edit before showCrewInfo has stored the model does nothing; once it is
            // stored, the whole CrewDetail is passed as a Serializable with the editable flag set.
            if(crewDetail!=null){
                val editIntent = Intent(this, AddPlayBillActivity::class.java)
                editIntent.putExtra(IntentKey.MYBILL_ISEDITABLE, true)
                editIntent.putExtra(IntentKey.CREW, crewDetail as Serializable)

                startActivity(editIntent)

            }

        }
    }


    override fun showCrewInfo(model: CrewDetail) {
        crewName.text = model.crewName
        bootTime.text = "开机时间: ${model.bootTime}"
        // schedule and crewType are 1-based and must be non-null; for example, schedule 1 reads
        // entry 0 of sShootStateList and crewType 3 reads entry 2 of sBillTypeList.
        progress.text = "当前进度: ${CommonList.sShootStateList[model.schedule!! - 1]}"
        crewTheme.text = "${CommonList.sBillTypeList[model.crewType!! - 1]} | ${model.crewTheme}"
        cycleTime.text = "拍摄周期: ${model.shootCycle}天"
        // A missing image URL is passed as an empty string, and the same image feeds both the
        // compressed thumbnail and the transformed background.
        GlideLoader.loadCompress(applicationContext, myBillImage, model.crewImage ?: "", 240)

        GlideLoader.loadTransform(applicationContext, bg_crew, model.crewImage ?: "", 240)
        tvDirector.text = "导演: ${model.director}"
        tvShootAddress.text = "拍摄地址: ${model.shootAddress}"
        shootAbout.text = "剧情简介: ${if (TextUtils.isEmpty(model.crewAbout )) "无" else model.crewAbout}"
       
        // The toggle is hidden when crewAbout is null or empty, the same case that shows the
        // placeholder.
        if (TextUtils.isEmpty(model.crewAbout)) showOrNot.visibility = View.GONE
        company.text = "出品公司: ${model.company}"
        // Keeps type, progress and image in fields so onActivityResult can later replace them
        // independently of the model.
        mCrewType = model.crewType!!
        mCurrentProgress = model.schedule!!
        mCrewImage = model.crewImage

        // Stored before the reads below, which rely on crewDetail being non-null.
        crewDetail = model

        tempActorSalaryEt.text = "${crewDetail!!.tActorSalary}"
        tempActorSalaryEt2.text = "${crewDetail!!.tActorTimeOut}"

        leaderSalaryEt.text = "${crewDetail!!.leaderSalary}"
        leaderSalaryEt2.text = "${crewDetail!!.leaderTimeOut}"

        addBillWorkTime.text = "${crewDetail!!.timeLimit}"


        // A null or empty mealSupple shows zero for all three meals. Otherwise the value must
        // split into at least three comma-separated amounts: "10,15,20" shows 早餐10元,午餐15元,晚餐20元.
        if (!TextUtils.isEmpty(crewDetail!!.mealSupple)) {
            if (crewDetail!!.mealSupple != "") {
                val s =crewDetail!!.mealSupple!!.split(",")
                addBillMorningCanbu.text = "早餐" + s[0] + "元,"+"午餐" + s[1] + "元,"+"晚餐" + s[2] + "元"
            } else {
                addBillMorningCanbu.text = "早餐0元,"+ "午餐0元," +"晚餐0元"
            }
        } else {
            addBillMorningCanbu.text = "早餐0元,"+ "午餐0元," +"晚餐0元"
        }

        // A null or empty publicTransit shows "0"; any other value is shown as is.
        if (!TextUtils.isEmpty(crewDetail!!.publicTransit)) {
            if (crewDetail!!.publicTransit != "") {
                addBillTraficBu.text = crewDetail!!.publicTransit
            } else {
                addBillTraficBu.text = "0"
            }
        } else {
            addBillTraficBu.text = "0"
        }

        addBillTraficBu2.text = crewDetail!!.noPublicTransit ?: ""
        etIt.text = crewDetail!!.otherInstructions
    }

    /**
     * Closes the screen once the presenter reports a successful upload.
     */
    override fun uploadSucceed() = finish()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are applied only for RESULT_OK; cancelled pickers leave the current values
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                TYPE_IMGE -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Only the first selected picture is used, and its local path replaces
                    // mCrewImage.
                    mCrewImage = selectList[0].path
                    GlideLoader.loadLocalRoundCorner(this, ivCrewImage, mCrewImage ?: "", 10)

                }
                TYPE_CREW_THEME -> {
                    tvCrewTheme.text = data?.getStringExtra(IntentKey.BILL_THEME)
                }
                TYPE_CREW_TYPE -> {
                    // A missing type extra yields 0, which is stored but leaves the label
                    // unchanged; type 2 shows sBillTypeList[1].
                    val type = data?.getIntExtra(IntentKey.BILL_TYPE, 0)
                    mCrewType = type!!
                    if (type != 0) {
                        tvCrewType.text = CommonList.sBillTypeList[type - 1]
                    }

                }
                TYPE_CITY -> {
                    // Falls back to 杭州市 when the result has extras but no city value.
                    etAddress.text = data?.extras?.getString(IntentKey.LOCATION_CITY, "杭州市")
                }
            }
        }
    }

     /**
      * Builds and shows the start-date picker with only year, month and day columns, starting on
      * today's date and bounded by startDate and endDate.
      */
     fun initTimePicker() {
        //时间选择器
        val selectedDate = Calendar.getInstance()
        //默认为当前时间
        val currDate = Date(System.currentTimeMillis())
        val currDateStr = TimeSelectUtil.getTimeYYmmdd(currDate)
        currDateStr.split("-")

        val startDate = Calendar.getInstance()
        startDate.set(2018, 1, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2022, 11, 28)
        // 时间选择器
        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->
            //选中事件回调
            Log.i("---strtime---", TimeSelectUtil.getTimeYYmmdd(date))
            // Sets the start date that the end picker's callback later reads; that callback
            // depends on this assignment having run first.
            mBeginTime = TimeSelectUtil.getTimeYYmmdd(date)


        })
                .setLayoutRes(R.layout.time_picker_dialog_layout,
                        CustomListener { v ->

                            //自定义布局中的控件点击事件
                            val startTimePickerTitle = v!!.findViewById<TextView>(R.id.optionSpickerTitle)
                            startTimePickerTitle.text = "选择起始时间"

                            val startTimePickerSave = v!!.findViewById<RelativeLayout>(R.id.optionSpickerSave)
                            startTimePickerSave.setOnClickListener {
                                //监听确定按钮

                                pvTime!!.returnData()
                                pvTime!!.dismiss()
                                initTimePicker2()

                            }
                        }).setType(booleanArrayOf(true, true, true, false, false, false))//设置选择器中的字段
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(-0xbbbbbc)
                .setContentSize(21)
                .setSubmitColor(resources.getColor(R.color.login_layout_logo_bgcolor))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build()
        pvTime!!.show()
    }

    /**
     * Builds the end-date picker with the same columns, range and styling as the start picker;
     * only the title and the selection callback differ.
     */
    fun initTimePicker2() {
        //时间选择器
        val selectedDate = Calendar.getInstance()
        //默认为当前时间
        val currDate = Date(System.currentTimeMillis())
        val currDateStr = TimeSelectUtil.getTimeYYmmdd(currDate)
        currDateStr.split("-")

        val startDate = Calendar.getInstance()
        startDate.set(2018, 1, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2022, 11, 28)
        // 时间选择器
        pvTime2 = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->
            //选中事件回调
            Log.i("---strtime---", TimeSelectUtil.getTimeYYmmdd(date))
            mEndTime = TimeSelectUtil.getTimeYYmmdd(date)

            // Opens GetCodeActivity with the crew id and the chosen begin and end dates, each
            // formatted by getTimeYYmmdd.
            val i1 = Intent(this, GetCodeActivity::class.java)
            //初始化Intent
            //封装到Bundle
            //把数据放入Bundle对象
            val bundle = Bundle()
            bundle.putString(IntentKey.CREW_ID, mCrewId)
            bundle.putString(IntentKey.BEGIN_TIME, mBeginTime)
            bundle.putString(IntentKey.END_TIME, mEndTime)
            //封装到Intent
            i1.putExtras(bundle)
            //启动另一个Activity
            this.startActivity(i1)

        })
                .setLayoutRes(R.layout.time_picker_dialog_layout,
                        CustomListener { v ->

                            //自定义布局中的控件点击事件
                            val startTimePickerTitle = v!!.findViewById<TextView>(R.id.optionSpickerTitle)
                            startTimePickerTitle.text = "选择结束时间"

                            val startTimePickerSave = v!!.findViewById<RelativeLayout>(R.id.optionSpickerSave)
                            startTimePickerSave.setOnClickListener {
                                //监听确定按钮

                                pvTime2!!.returnData()
                                pvTime2!!.dismiss()
                            }
                        }).setType(booleanArrayOf(true, true, true, false, false, false))//设置选择器中的字段
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(-0xbbbbbc)
                .setContentSize(21)
                .setSubmitColor(resources.getColor(R.color.login_layout_logo_bgcolor))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build()
        pvTime2!!.show()
    }


    /**
     * Tracks whether the synopsis is collapsed; it starts true to match a collapsed initial
     * layout.
     */
    private var flag = true

    private lateinit var mCrewId: String
    private var mCurrentProgress: Int = 0
    private var mCrewType: Int = 0
    private var mCrewImage: String? = null
    /**
     * Both dates are assigned only by the picker callbacks, so they must not be read before the
     * matching picker has returned a date.
     */
    private lateinit var mBeginTime: String
    private lateinit var mEndTime: String
    /**
     * Null until showCrewInfo runs; the edit button checks it before passing it on.
     */
    var crewDetail: CrewDetail? = null

    /**
     * Request codes compared against requestCode in onActivityResult to decide which field a
     * result updates.
     */
    private val TYPE_IMGE = 0
    private val TYPE_CREW_THEME = 1
    private val TYPE_CREW_TYPE = 2
    private val TYPE_CITY = 3

    /**
     * Kept as fields so the save button listeners inside the custom layouts can call returnData
     * and dismiss on their own picker.
     */
    private var pvTime: TimePickerView? = null
    private var pvTime2: TimePickerView? = null

}
