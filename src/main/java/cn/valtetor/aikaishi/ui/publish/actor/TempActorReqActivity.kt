/*
 * Edits a temporary-actor request and returns it to the calling screen. The user picks a gender
 * and an age from wheel pickers, types the count, remarks and special requirements, and checks
 * labels. Labels are fetched per gender by initLabelData, which fills labelList on the main thread
 * and posts a Handler message. loadLabenData handles that message, rebuilds labelSecs and
 * refreshes the adapter. When a request arrives under "req", initActorData re-applies its checked
 * labels after every load, and fills in its field values only once, guarded by isFirst.
 */
package cn.valtetor.aikaishi.ui.publish.actor

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.bean.LabelBean
import cn.valtetor.aikaishi.bean.LabelResponse
import cn.valtetor.aikaishi.bean.LabelSection
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.publish.PubActorReqBean
import cn.valtetor.aikaishi.utils.WheelUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_temp_actorreq.*

class TempActorReqActivity : BaseActivity() {

    // Renders labelSecs in the grid and keeps checkItems, the sections the adapter counts as
    // checked; it holds the same list object, so rebuilds show after notifyDataSetChanged.
    private var adapter: LabelAdapter? = null
    // One section per fetched label, pairing the label with a checked flag; it is cleared and
    // rebuilt on every successful load.
    private var labelSecs: ArrayList<LabelSection>? = null
    // Raw labels from the last non-empty OK response; its contents are replaced on each such load.
    private var labelList: ArrayList<LabelBean>? = null

    // Request passed in by the caller; while it is non-null, each label load re-checks the labels
    // it lists.
    private var reqBean: PubActorReqBean? = null

    override fun needRightImageBtn() = false

    override fun needToolbar() = true

    override fun getLayoutId() = R.layout.activity_temp_actorreq

    override fun initView() {
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener { finish() }
        // 隐藏输入法键盘
        hideInputBoard()
        labelSecs = ArrayList()
        labelList = ArrayList()

        // The grid starts collapsed: a selected tvShrink means hidden, and the click listener
        // below keeps the same mapping.
        tvShrink.isSelected=true
        tempActorLabelRv.visibility=if (tvShrink.isSelected) View.GONE else View.VISIBLE

        // A missing "req" extra leaves reqBean null, so loads never call initActorData.
        if (intent.extras != null) {
            reqBean = intent.getSerializableExtra("req") as PubActorReqBean?
            Log.i("--req--",reqBean.toString())
        }

        tempActorLabelRv.layoutManager = GridLayoutManager(this, 3)
        adapter = LabelAdapter(R.layout.label_item, labelSecs!!, false)
        tempActorLabelRv.adapter = adapter

        tempActorSexTv.setOnClickListener {
            hideBorad()
            // Picker value 0 maps to male, 1 to female, and anything else to gender 2 ("其他"). The
            // refetch that follows drops the checked labels, because labels are gender specific.
            WheelUtils.showGenderPicker(this@TempActorReqActivity, object : WheelUtils.OnGenderSelectListener {
                override fun onSelect(genderType: Int) {
                    when (genderType) {
                        0 -> {
                            currGender = 0
                            tempActorSexTv.text = "男"
                        }
                        1 -> {
                            currGender = 1
                            tempActorSexTv.text = "女"
                        }else ->{
                            currGender = 2
                           tempActorSexTv.text =  "其他"
                        }
                    }
                    initLabelData(currGender!!)
                    Log.e("--int--onSelect--:", genderType.toString())
                }
            })
        }
        tempActorAgeTv.setOnClickListener {
            hideBorad()
            WheelUtils.showAgePicker(this@TempActorReqActivity, object : WheelUtils.OnAgeSelectListener {
                override fun onSelect(age: Int, string: String) {
                    // Spaces are removed and 岁 is appended, for example "18 - 25" becomes
                    // "18-25岁"; commit strips the 岁 again.
                    tempActorAgeTv.text = string.trim().replace(" ", "")+"岁"
                }

            })
        }

        tvShrink.setOnClickListener {
            tvShrink.isSelected = !tvShrink.isSelected
            tempActorLabelRv.visibility = if (tvShrink.isSelected) View.GONE else View.VISIBLE
        }

    }

    // Runs after every label rebuild while reqBean is set, so the request's labels stay checked
    // across gender changes.
    private fun initActorData() {
        // Only the first load takes the values and gender from the request. It then refetches
        // labels for that gender, if one is set. Later reloads skip this block, so it does not loop.
        if (isFirst) {
            tempActorNumEt.setText(reqBean!!.people_num.toString())
            tvRemarks.setText(reqBean!!.grouping)
            tempActorSpecialReqEt.setText(reqBean!!.special_require)
            tempActorAgeTv.text = reqBean!!.age+"岁"
            // A null sex leaves currGender null, which skips the refetch and shows "其他" below.
            currGender = if (reqBean!!.sex == null) null else Integer.parseInt(reqBean!!.sex)
            currGender?.let { initLabelData(it) }
            isFirst=false
        }

        Log.e("---currGender---", currGender.toString())
        // Null and every value other than 0 and 1 fall through to "其他".
        if (currGender != null && currGender == 0) {
            tempActorSexTv.text = "男"
        } else if (currGender != null && currGender == 1) {
            tempActorSexTv.text = "女"
        } else {
            tempActorSexTv.text = "其他"
        }

        // label_id must be non-null and holds comma-separated ids. For example, "3,7" checks the
        // sections whose labelId is 3 or 7 and adds them to the adapter's checkItems.
        val labelIds = reqBean!!.label_id!!.split(",")
        for (i in 0 until labelSecs!!.size) {
            for (j in 0 until labelIds.size) {
                if (labelSecs!![i].labelInfo?.labelId!! == labelIds[j]) {
                    labelSecs!![i].isChecked = true
                    adapter!!.checkItems.add(labelSecs!![i])
                }
            }
        }
        adapter!!.notifyDataSetChanged()
    }


    // The first label load uses gender 0, which matches the initial value of currGender.
    override fun bindView() {
        initLabelData(0)
        tempActorCommitTv.setOnClickListener {
            val actorReq = PubActorReqBean()
            actorReq.type = "1"

            // The checks run in order and stop at the first failure. The age must differ from the
            // placeholder, the count must be non-empty, and it must parse to more than 0 ("abc"
            // counts as 0). Remarks may have at most 10 characters.
            if (tempActorAgeTv.text.toString() == "选择年龄段") {
                showToast("请选择年龄")
            } else if (TextUtils.isEmpty(tempActorNumEt.text)) {
                showToast("请输入临时演员人数")
            } else if ((tempActorNumEt.text.toString().toIntOrNull() ?: 0) <= 0) {
                showToast("人数不能少于1个")
            } else if (tvRemarks.text.toString().length > 10) {
                showToast("备注不能超过10个字")
            } else {
                // "20-30岁" is sent as "20-30".
                actorReq.age = tempActorAgeTv.text.toString().replace("岁", "")
                actorReq.label_id = getSelectedLabel()
                actorReq.people_num = tempActorNumEt.text.toString()
                actorReq.grouping = tvRemarks.text.toString()
                actorReq.special_require = tempActorSpecialReqEt.text.toString().trim()
                // A null gender is sent as the string "null".
                actorReq.sex = currGender.toString()
                val intent = Intent()
                intent.putExtra("req", actorReq)
                // The result uses the same "req" key that the screen reads on entry.
                setResult(ActorReqActivity.TEMP_RESULT, intent)
                finish()
            }
        }

    }

    // Joins the ids of sections flagged isChecked with commas, in list order. Checked ids 3 and 7
    // give "3,7", and no checks give "". It reads the flags, not the adapter's checkItems.
    private fun getSelectedLabel(): String {
        var labelId = ""
        for (i in 0 until labelSecs!!.size) {
            if (labelSecs!![i].isChecked!!) {
                labelId = if (labelId == "") {
                    labelSecs!![i].labelInfo?.labelId.toString()
                } else {
                    "$labelId,${labelSecs!![i].labelInfo?.labelId}"
                }
            }
        }
        Log.i("---labelid---", labelId)
        return labelId
    }


    // Gender value 0, 1 or 2, or null if the request carried no sex; the picker and initActorData
    // set it.
    var currGender: Int?=0
    // Cleared after the first initActorData, so the request's values overwrite the fields only
    // once.
    private var isFirst=true
    // An OK, non-empty response replaces labelList and posts message 0. An OK, empty response
    // keeps the previous labels and only logs. A non-OK status shows the server message, and a
    // failure shows the error message, or its string form when the message is null.
    fun initLabelData(i: Int) {
        RetrofitClient.apiService
                .getLabel(i)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<LabelResponse> { respone ->
                    if (respone.status == StateValue.RESPONSE_OK) {
                        if (respone.context.isNotEmpty()) {
                            if (labelList == null) {
                                labelList = ArrayList()
                            }
                            // Both branches load the new labels; checkItems is emptied only when
                            // earlier labels existed.
                            if (labelList!!.isNotEmpty()) {
                                adapter!!.checkItems.clear()
                                labelList!!.clear()
                                labelList!!.addAll(respone.context)
                                // The rebuild runs later from the Handler queue, not inside this
                                // callback.
                                mHandler.sendEmptyMessage(0)
                            } else {
                                labelList!!.addAll(respone.context)
                                mHandler.sendEmptyMessage(0)
                            }
                        } else {
                            Log.i("---labels---", "标签为空")
                        }
                    } else {
                        showToast(respone.message)
                    }
                }, Consumer<Throwable> { throwable ->
                    if (throwable != null) {
                        showToast(throwable.message ?: throwable.toString())
                    }
                })
    }

    //使用handler方式更新数据
    private var mHandler: Handler = object : Handler() {
        // Only message 0 is handled: it rebuilds the sections from labelList.
        override fun handleMessage(msg: Message?) {
            when (msg!!.what) {
                0 -> {
                    loadLabenData()
                }
            }
        }
    }

    // Turns labelList into unchecked sections, refreshes the grid, then lets initActorData restore
    // a passed-in request's checks.
    private fun loadLabenData() {
        val size = labelList!!.size
        if (!this.labelSecs!!.isEmpty()) {
            this.labelSecs!!.clear()
        }
        // Sections are rebuilt unchecked. When a request was passed in, initActorData then
        // re-applies its checked labels, and its values on the first load.
        for (i in 0 until size) {
            val labelSection = LabelSection()
            labelSection.labelInfo = labelList!![i]
            labelSection.isChecked = false
            this.labelSecs!!.add(labelSection)
        }
        this.adapter!!.notifyDataSetChanged()
        if (reqBean != null) {
            this.initActorData()
        }
    }


}
