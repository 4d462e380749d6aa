/*
 * Collects a place, a date-time from a picker, and up to five gallery images for the order whose
 * id arrives in the intent extras. initView binds the image adapter, which holds the picked paths,
 * and bindView wires the clicks. Complete hands the order id, the two optional texts and the paths
 * to the presenter's upload, and the presenter's uploadSucceed callback closes the screen.
 */
package cn.valtetor.aikaishi.ui.crew.evendrama

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.publish.PublishImageAdapter
import cn.valtetor.aikaishi.utils.TimeSelectUtil

import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_edit_even_play.*

import java.util.Calendar
import java.util.Date

class DirectorEvenTheDramaActivity :
    BaseMvpActivity<DirectorEvenTheDramaContract.View, DirectorEvenTheDramaPresenter>(),
    DirectorEvenTheDramaContract.View {
    private lateinit var mOrderId: String
    private var mGatherTime: String? = null
    /**
     * Kept as a field so the custom save button inside the picker's layout can reach the picker
     * that the builder returned.
     */
    var pvTime: TimePickerView? = null
    private var mAdapter = PublishImageAdapter(this) //图片列表adapter

    override fun getLayoutId() = R.layout.activity_edit_even_play

    override fun initView() {
        // Throws if the activity was started without extras.
        mOrderId = intent.extras!!.getString(IntentKey.ORDER_ID)

        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvList.adapter = mAdapter
    }

    override fun bindView() {
        setEditFocusListener(etEvenSpace)
        llEventTime.setOnClickListener {
            // Each click builds and shows a new picker that writes its result into tvEvenTime.
            initTimePicker(tvEvenTime)
        }
        llEvenImage.setOnClickListener {
            //选择图片
            if (mAdapter.getSize() >= 5) {
                showToast("最多可选择5张图片")
            } else {
                // The gallery limit is what remains of five: with 2 images chosen, up to 3 more
                // can be picked. Request code 0 is matched in onActivityResult.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(5 - mAdapter.getSize())// 最大图片选择数量 int
                    .selectionMode(PictureConfig.MULTIPLE)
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
        tvComplete.setOnClickListener {
            // Blank fields are sent as null rather than empty strings, matching the nullable
            // parameters of upload.
            val space = if (TextUtils.isEmpty(etEvenSpace.text.toString())) null else etEvenSpace.text.toString()
            val time = if (TextUtils.isEmpty(tvEvenTime.text.toString())) null else tvEvenTime.text.toString()
            // If no presenter is attached, the click does nothing.
            mPresenter?.upload(mOrderId, time, space, mAdapter.getData())
        }
    }


    /**
     * 选时间
     */
    private fun initTimePicker(view: TextView) {
        // The picker opens on the current time, which is also the start of the selectable range.
        val selectedDate = Calendar.getInstance()//系统当前时间
        //现在的系统时间
        val currDate = Date(System.currentTimeMillis())
        val currDateStr = TimeSelectUtil.getTime(currDate)
        val dateStr = currDateStr.split("-")
        //起始时间
        val startDate = Calendar.getInstance()
        //结束时间
        val endDate = Calendar.getInstance()
        endDate.set(2100, 11, 28)

        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->
            //选中事件回调
            view.text = TimeSelectUtil.getTime(date)
        })

            .setLayoutRes(R.layout.time_picker_dialog_layout
                , CustomListener { v ->
                    val optionSpickerTitle = v.findViewById<TextView>(R.id.optionSpickerTitle)
                    // The custom layout replaces the picker's own buttons; its save button calls
                    // returnData, which passes the wheel selection to the select listener above,
                    // before dismissing.
                    optionSpickerTitle.text = "选择集合日期时间"
                    val save = v.findViewById<RelativeLayout>(R.id.optionSpickerSave)
                    save.setOnClickListener {
                        pvTime!!.returnData()
                        pvTime!!.dismiss()
                    }

                })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
            .setDividerColor(Color.DKGRAY).setContentSize(21)
            .setSubmitColor(resources.getColor(R.color.login_layout_logo_bgcolor))//确定按钮文字颜色
            .setDate(selectedDate)
            .setRangDate(startDate, null)//起始终止年月日设定
            .setDecorView(null)
            .build()
        pvTime!!.show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks add nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    val imgs = PictureSelector.obtainMultipleResult(data)
                    // The picked images are added after those already chosen, as the pick limit assumes.
                    imgs.map { it.path }.forEach {
                        mAdapter.addData(it)
                    }
                }
            }
        }
    }

    /**
     * Finishing returns to the previous screen once the upload succeeds.
     */
    override fun uploadSucceed() {
        finish()
    }
}
