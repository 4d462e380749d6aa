/*
 * A director's screen for handling an actor's wrap-up request. It shows the actor's details from a
 * parcelable passed in the intent extras. A continue-work toggle (mIsContinue 0 or 1) shows or
 * hides the gather-time, place and image sections. The time comes from a picker, and up to five
 * images come from PictureSelector, which returns them through onActivityResult with request code
 * 0 into mAdapter. Confirm sends the flag, order id, time, address and image paths to the
 * presenter, and refuse sends only the order id. The presenter answers through confirmSucceed or
 * refuseSucceed, and both close the screen.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.pro

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.publish.PublishImageAdapter
import cn.valtetor.aikaishi.ui.cooperation.CrewScheduleModel
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.TimeSelectUtil
import cn.valtetor.aikaishi.widget.ActorEvaluateDialog

import com.bigkoo.pickerview.TimePickerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_wrap_up.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 导演端的收工申请
 */
class DirectorWrapUpProActivity : BaseMvpActivity<DirectorWrapUpProContract.View, DirectorWrapUpProPresenter>(), DirectorWrapUpProContract.View {

    private var mWrapUp: CrewScheduleModel? = null
    private var mEvaluateDialog: ActorEvaluateDialog? = null
    /**
     * Set only by the time picker callback, so it stays null until the user confirms a time in the
     * picker.
     */
    private var mGatherTime: String? = null
    private var mAdrress: String? = null
    /**
     * 1 means continue work and 0 means not. It starts at 0 to match the initial selection made in
     * initView.
     */
    private var mIsContinue: Int = 0
    private var mAdapter: PublishImageAdapter = PublishImageAdapter(this)
    private var mRequireId: String = ""
    var pvTime: TimePickerView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_wrap_up
    }

    override fun initView() {
        showToolbarBack()
        setTitle("收工申请")
        // Both extras are read with !!, so the activity throws if started without extras, and
        // every later mWrapUp!! relies on WRAP_UP_INFO being present.
        mWrapUp = intent.extras!!.getParcelable(IntentKey.WRAP_UP_INFO)
        mRequireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        ivIsContinue.isSelected = false
        ivNotContinue.isSelected = true
        llSelectTime.visibility = View.GONE
        llPlace.visibility = View.GONE
        llContent.visibility = View.GONE
        // The finish time shown is the moment the screen opened. It is display only and is not
        // sent to the presenter.
        wrap_up_finish_time_tv.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(System.currentTimeMillis())
        tvWrapAge.text = "${mWrapUp!!.user_age}岁"
        tvWrapLocation.text = mWrapUp!!.live_place
        // An empty role name falls back to a label built from sex: 0 gives "临时演员/男", any other
        // value gives "临时演员/女".
        val roleName = if (TextUtils.isEmpty(mWrapUp!!.role_name)) "临时演员/${if (mWrapUp!!.sex == 0) "男" else "女"}"
        else mWrapUp!!.role_name
        tvRoleName.text = "出演:$roleName"
        tvWrapName.text = mWrapUp!!.actor_real_name
        // The sex icon is selected when sex is 0, the same value treated as male in the role label
        // above.
        ivWrapSex.isSelected = mWrapUp!!.sex == 0
        GlideLoader.loadAvatar(this@DirectorWrapUpProActivity, ivWrapAvatar, mWrapUp!!.actor_photo_url ?: "")

        rvAdapter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvAdapter.adapter = mAdapter
    }

    override fun bindView() {
        //集合地点输入
        etGatherSpace.onFocusChangeListener = editFocusListener
        //确定收工申请
        tvWrapSure.setOnClickListener {
            finishWork()
        }
        //拒绝收工申请
        tvWrapRefuse.setOnClickListener {
            refuseWork()
        }
        //是否续工
        ivIsContinue.setOnClickListener {
            mIsContinue = 1
            ivIsContinue.isSelected = true
            ivNotContinue.isSelected = false
            llSelectTime.visibility = View.VISIBLE
            llPlace.visibility = View.VISIBLE
            llContent.visibility = View.VISIBLE
        }
        ivNotContinue.setOnClickListener {
            mIsContinue = 0
            ivIsContinue.isSelected = false
            ivNotContinue.isSelected = true
            llSelectTime.visibility = View.GONE
            llPlace.visibility = View.GONE
            llContent.visibility = View.GONE
        }
        //选择续工时间
        llSelectTime.setOnClickListener {
            initTimePicker(tvGatherTime)
        }
        //选择图片
        llContent.setOnClickListener {
            // Caps the adapter at five images. For example, with 3 already added the gallery
            // allows at most 5 - 3 = 2 more.
            if (mAdapter.size >= 5) {
                showToast("最多可选择5张图片")
            } else {
                // Request code 0 passed to forResult must match the branch in onActivityResult
                // that adds the picked paths.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(5 - mAdapter.size)
                        .selectionMode(2)
                        .imageSpanCount(4)
                        .previewImage(true)
                        .imageFormat(".png")
                        .enableCrop(false)
                        .compress(false)
                        .hideBottomControls(false)
                        .openClickSound(false)
                        .forResult(0)
            }
        }
    }

    //自定义时间选择器
    private fun initTimePicker(view: TextView) {
        val selectedDate = Calendar.getInstance()//系统当前时间
        //时间转换
        val currDate = Date(System.currentTimeMillis())
        val currDateStr = TimeSelectUtil.getTime(currDate)
        val split = currDateStr.split("-")
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.set(2100, 11, 28)

        // The callback writes the formatted date into the given view and into mGatherTime, so the
        // shown text and the value sent on confirm stay the same.
        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->
            view.text = TimeSelectUtil.getTime(date)
            mGatherTime = view.text.toString()
        })
                .setLayoutRes(R.layout.time_picker_dialog_layout) {
                    val optionSpickerTitle = it!!.findViewById(R.id.optionSpickerTitle) as TextView
                    optionSpickerTitle.text = "选择集合日期时间"
                    val optionSpickerSave = it.findViewById(R.id.optionSpickerSave) as RelativeLayout
                    // The custom layout's save button calls returnData, which fires the select
                    // callback above, and then dismisses the picker.
                    optionSpickerSave.setOnClickListener {
                        pvTime!!.returnData()
                        pvTime!!.dismiss()
                    }
                }
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(-0xbbbbbc)
                .setContentSize(21)
                .setSubmitColor(resources.getColor(R.color.login_layout_logo_bgcolor))
                .setDate(selectedDate)
                .setRangDate(startDate, null)
                .setDecorView(null)
                .build()
        // A new picker is built and shown on every tap of llSelectTime.
        pvTime!!.show()
    }

    /**
     * 拒绝收工申请
     */
    private fun refuseWork() {
        mPresenter?.refuseWrapUp(mWrapUp!!.order_id)
    }

    /**
     * 确定收工申请
     */
    private fun finishWork() {
        // Blank input becomes null rather than an empty string, so the presenter receives either a
        // real address or null.
        mAdrress = if (TextUtils.isEmpty(etGatherSpace.text.toString())) null
        else etGatherSpace.text.toString()
        // The time, address and images are sent whatever mIsContinue is, so values entered before
        // switching back to not-continue are still passed.
        mPresenter?.confirmResult(mIsContinue, mWrapUp!!.order_id, mGatherTime, mAdrress, mAdapter.getData())
    }

    //处理回传数据
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled gallery leaves the adapter unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    // 图片选择结果回调
                    val imgs = PictureSelector.obtainMultipleResult(data)
                            .map { item: LocalMedia ->
                                item.path
                            }
                    // Each returned path is appended in the order PictureSelector returns them.
                    imgs.forEach {
                        mAdapter.addData(it)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns the activity itself as the LifecycleProvider<ActivityEvent> that the view contract
     * requires.
     */
    override val provide: LifecycleProvider<ActivityEvent> get() {
        return this
    }

    override fun confirmSucceed() {
        showToast("确认成功")
        // Returns RESULT_OK with an empty bundle so the calling screen can tell that the request
        // was confirmed. refuseSucceed finishes without setting a result.
        val intent = Intent()
        val b = Bundle()
        intent.putExtras(b)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun refuseSucceed() {
        showToast("拒绝成功")
        finish()
    }
}
