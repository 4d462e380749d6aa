/*
 * Collects a professional actor requirement (role count, name, sex, age, height, salary, shoot
 * days, continuity flag, labels and script images) into a PubActorReqBean and hands it back to the
 * caller through setResult. When started with a "req" extra it edits that bean; otherwise it fills
 * in defaults. Labels are fetched per sex in initLabelData, copied into labelList, and then a
 * Handler message makes loadLabenData rebuild labelSecs and refresh the grid. Only on the first
 * load after an edit launch does initActorData then fill the form from the bean. The commit button
 * checks the fields in a fixed order, uploads any picked script images, copies every field into
 * the bean and finishes.
 */
package cn.valtetor.aikaishi.ui.publish.actor

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseCutActivity
import cn.valtetor.aikaishi.bean.LabelBean
import cn.valtetor.aikaishi.bean.LabelSection
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.publish.PubActorReqBean
import cn.valtetor.aikaishi.utils.MulOptionsUtil
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.WheelUtils

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.jph.takephoto.model.TakePhotoOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.yanzhenjie.album.AlbumFile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable

class ProActorReqActivity : BaseCutActivity() {

    override fun getLayoutId() = R.layout.activity_pro_actorreq

    /**
     * One entry per fetched label, each with its checked flag. The same list object is given to
     * LabelAdapter, so loadLabenData clears and refills it in place.
     */
    private var labelSecs: ArrayList<LabelSection>? = null
    /**
     * The bean being edited and returned. Later code assumes it is non-null once initView has run.
     */
    var actorReq: PubActorReqBean? = null
    private var adapter: LabelAdapter? = null

    /**
     * True only when launched with an existing bean. The first label load uses it to fill the
     * form, then resets it so that later sex changes do not refill the form.
     */
    private var isInitData = false
    override fun initView() {
        showToolbarBack()
        hideInputBoard()
        labelList = ArrayList()
        labelSecs = ArrayList()
        val intent = intent
        if (intent.extras != null) {
            // The incoming bean is edited directly and returned under the same "req" key.
            actorReq = intent.getSerializableExtra("req") as PubActorReqBean?
            isInitData = true
            Log.i("--req--", actorReq.toString())
            // Sex is stored as a string index, so it is converted to Int to fetch the labels that
            // match that sex.
            initLabelData(actorReq?.sex?.toInt()!!)
        } else {
            // Defaults for a new request: sex "0" (shown as 男 by initActorData), continuity "0"
            // (否), and the height range that the sex picker also assigns to index 0.
            actorReq = PubActorReqBean()
            actorReq!!.type = "2"
            actorReq?.sex = "0"
            actorReq!!.is_continu = "0"
            actorReq!!.height = "172~182"
            initLabelData(0)
        }

        val labelRv : RecyclerView = findViewById(R.id.proActorLabelRv)
        // Labels are shown in a three-column grid.
        labelRv.layoutManager = GridLayoutManager(this, 3)
        adapter = LabelAdapter(R.layout.label_item, labelSecs, true)
        labelRv.adapter = adapter

        // The user number is passed as the first argument to the script image upload at commit.
        val sp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)

      //脚本
        val rvList : RecyclerView = findViewById(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(this)
        // mAdapter holds the local paths of picked script images. takeSuccess appends to it, and
        // commit uploads its data.
        rvList.adapter = mAdapter


        val tvShrink : ImageView = findViewById(R.id.tvShrink)
        // The selected state of the toggle means collapsed, so the labels and extra fields start
        // hidden.
        tvShrink.isSelected = true
        labelRv.visibility = if (tvShrink.isSelected) View.GONE else
            View.VISIBLE

        val llOther : LinearLayout = findViewById(R.id.llOther)
        llOther.visibility = if (tvShrink.isSelected)
            View.GONE else View.VISIBLE


    }

    override fun bindView() {
        val tvShrink : ImageView = findViewById(R.id.tvShrink)
        // Each tap flips the selected state and recomputes the visibility of both sections from
        // it.
        tvShrink.setOnClickListener {
            tvShrink.isSelected = !tvShrink.isSelected
            val labelRv : RecyclerView = findViewById(R.id.proActorLabelRv)
            labelRv.visibility = if (tvShrink.isSelected) View.GONE else
                View.VISIBLE

            val llOther : LinearLayout = findViewById(R.id.llOther)
            llOther.visibility = if (tvShrink.isSelected)
                View.GONE
            else View.VISIBLE
        }
        val proActorLinkXiTv = findViewById<TextView>(R.id.proActorLinkXiTv)
        proActorLinkXiTv.setOnClickListener {
            // The picker is rebuilt on every tap. Index 0 maps to is_continu "1" and every other
            // index maps to "0"; for example, picking index 1 stores "0" and shows
            // sConfirmList[1].
            yesnoOptions = OptionsPickerView.Builder(this@ProActorReqActivity, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _ ->
                //返回的分别是三个级别的选中位置
                if (options1 == 0) {
                    actorReq!!.is_continu = "1"
                    proActorLinkXiTv.text = CommonList.sConfirmList[options1]
                } else {
                    actorReq!!.is_continu = "0"
                    proActorLinkXiTv.text = CommonList.sConfirmList[options1]
                }
            })
                    .setLayoutRes(R.layout.options_dialog_layout, CustomListener {
                        val optionSpickerTitle = it!!.findViewById(R.id.optionSpickerTitle) as TextView
                        optionSpickerTitle.text = "是否连戏"
                        // The custom layout has its own save button. It calls returnData, which
                        // fires the select listener above, and then closes the dialog.
                        val save = it.findViewById(R.id.optionSpickerSave) as TextView
                        save.setOnClickListener {
                            yesnoOptions!!.returnData()
                            yesnoOptions!!.dismiss() }
                    })
                    .isDialog(false)
                    .setContentTextSize(26)
                    .setSelectOptions(1)
                    .setDividerColor(0xFFFFFFFF.toInt())
                    .build()
            yesnoOptions?.setPicker(CommonList.sConfirmList)
            yesnoOptions?.show()
        }

        val proActorSexTv = findViewById<TextView>(R.id.proActorSexTv)
        proActorSexTv.setOnClickListener {
            MulOptionsUtil.showOptionsPicker(this, getString(R.string.choose_sex_tip_Text), CommonList.sSexList)
            // The listener is registered after the picker is shown and replaces whatever listener
            // was set before. Choosing a sex resets the height to that sex's default range and
            // reloads the labels, which clears every checked label.
            MulOptionsUtil.setOptionsListener(MulOptionsUtil.OnOptionsSelectListener {
                index, data ->
                actorReq!!.sex = index.toString()
                if (index == 0) {
                    findViewById<TextView>(R.id.proActorHeightTv).text = "172~182cm"
                    actorReq!!.height = "172~182"
                } else {
                    findViewById<TextView>(R.id.proActorHeightTv).text = "162~172cm"
                    actorReq!!.height = "162~172"
                }
                initLabelData(index)
                proActorSexTv.text = data
            })
        }

        val proActorAgeTv = findViewById<TextView>(R.id.proActorAgeTv)
        proActorAgeTv.setOnClickListener {
            hideBorad()
            WheelUtils.showAgePicker(this, WheelUtils.OnAgeSelectListener {
                _ , data ->
                actorReq!!.age = data.replace(" ", "")
                if (data.contains("不限")) {
                   proActorAgeTv.text = data.replace(" ","")
                } else {
                    proActorAgeTv.text = data.replace(" ","") + "岁"
                }
            })
        }

        val proActorHeightTv = findViewById<TextView>(R.id.proActorHeightTv)
        proActorHeightTv.setOnClickListener {
            MulOptionsUtil.showOptionsPicker2(this, getString(R.string.choose_height_text), WheelUtils.getHeightItems(), proActorSexTv.text.toString())
            MulOptionsUtil.setOptionsListener(MulOptionsUtil.OnOptionsSelectListener {
                _, data ->
                actorReq!!.height = data.replace(" ", "")
                proActorHeightTv.text = data.replace(" ", "") + "cm"
            })
        }

        val proActorSalaryEt = findViewById<EditText>(R.id.proActorSalaryEt)
        // The salary is copied into the bean when the field loses focus. Commit copies it again
        // from the text, so the text at commit time is what counts.
        proActorSalaryEt.onFocusChangeListener = View.OnFocusChangeListener {
            _, hasFocus ->
            if (!hasFocus) {
                actorReq!!.salary = proActorSalaryEt.text.toString()
                proActorSalaryEt.setText(proActorSalaryEt.text.toString())
            }
        }

        val proActorNumEt = findViewById<EditText>(R.id.proActorNumEt)
        proActorNumEt.onFocusChangeListener = View.OnFocusChangeListener {
            _, hasFocus ->
            if (!hasFocus) {
                actorReq!!.people_num = proActorNumEt.text.toString()
                proActorNumEt.setText(proActorNumEt.text.toString())
            }

        }

        // Makes sure the script directory exists before any pick.
        val f = File(C.ROOT_FILE_PATH + "script/")
        if (!f.exists())
            f.mkdirs()
        val proActorUploadScriptTv = findViewById<TextView>(R.id.proActorUploadScriptTv)
        proActorUploadScriptTv.setOnClickListener {
            val file = File(f.toString() + System.currentTimeMillis() + ".png")
            Uri.fromFile(file)
            // Images are picked through TakePhoto's own gallery, and the result arrives in
            // takeSuccess.
            val builder2 = TakePhotoOptions.Builder()
            builder2.setWithOwnGallery(true)
            takePhoto.setTakePhotoOptions(builder2.create())
            takePhoto.onPickFromGallery()
        }

        val proActorNameEt = findViewById<EditText>(R.id.proActorNameEt)
        val proActorShootDaysEt = findViewById<EditText>(R.id.proActorShootDaysEt)
        val other = findViewById<EditText>(R.id.other)
        val proActorCommitTv = findViewById<TextView>(R.id.proActorCommitTv)
        // The checks run in order and the first failing one shows a toast and stops. Age and
        // height are detected as unset by comparing their text with the placeholder text.
        proActorCommitTv.setOnClickListener {
            if (TextUtils.isEmpty(proActorNumEt.text.toString())) {
                showToast("请输入角色人数")
            } else if ((proActorNumEt.text.toString().toIntOrNull() ?: 0) <= 0) {
                showToast("人数不能少于1个")
            } else if (TextUtils.isEmpty(proActorNameEt.text.toString())) {
                showToast("请输入角色名称")
            } else if (proActorAgeTv.text.toString().equals("选择年龄段")) {
                showToast("请选择年龄")
            } else if (getSelectedLabel().isEmpty()) {
                showToast("请至少选择一个标签")
            } else if (proActorHeightTv.text.toString().equals(getString(R.string.choose_height_text))) {
                showToast("请选择角色身高")
            } else if (TextUtils.isEmpty(proActorSalaryEt.text.toString())) {
                showToast("请输入角色薪酬")
            } else if (TextUtils.isEmpty(proActorShootDaysEt.text.toString())) {
                showToast("请输入拍摄天数")
            } else  {
                // Stays null when no script images were picked. Otherwise the string returned by
                // the upload is stored directly as character_script.
                var urlList : String? = null
                if (!mAdapter.data.isEmpty()) {
                    urlList = OssUploader(this).uploadInfoImage(mUserNo.toString(), mAdapter.data)
                }
                actorReq!!.character_script = urlList
                // Stores the checked label ids as a comma-joined string.
                actorReq!!.label_id = getSelectedLabel()
                actorReq!!.special_require = other.text.toString()
                actorReq!!.shoot_days = proActorShootDaysEt.text.toString()
                actorReq!!.people_num = proActorNumEt.text.toString()
                actorReq!!.role_name = proActorNameEt.text.toString()
                actorReq!!.salary = proActorSalaryEt.text.toString()
                val intent = Intent()
                intent.putExtra("req", actorReq as Serializable?)
                // Returns the bean under the same "req" key it was read from, with result code
                // PRO_RESULT.
                setResult(ActorReqActivity.PRO_RESULT, intent)
                Log.i("---req--", actorReq.toString())
                finish()
            }
        }
    }

    /**
     * Walks the sections in display order and joins the ids of the checked ones with commas. For
     * example, checked ids 3 and 7 give "3,7". When nothing is checked it returns an empty string,
     * which commit rejects.
     */
    private fun getSelectedLabel() : String {
        var labels = ""
        for (i in 0..(labelSecs!!.size - 1)) {
            if (labelSecs!![i].isChecked!!) {
                if (labels.isEmpty())
                    labels = labelSecs!![i].labelInfo?.labelId.toString()
                else
                    labels += "," + labelSecs!![i].labelInfo?.labelId
            }
        }
        Log.i("---labelid---", labels)
        return labels
    }

    private var yesnoOptions : OptionsPickerView<String>? = null
    /**
     * Message 0 rebuilds the label sections. Posting it moves the rebuild to a later turn of the
     * looper, after the subscriber returns.
     */
    private var mHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> loadLabenData()
            }

        }
    }

    /**
     * Opens the gallery for a single image, kept as .png with no crop or compression. The result
     * comes back under request code num.
     */
    private fun selectImage(num: Int) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(1)
                .imageSpanCount(4)
                .previewImage(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(false)
                .hideBottomControls(false)
                .openClickSound(false)
                .forResult(num)
    }

    /**
     * Must run after labelSecs has been built, because labels are restored by matching the bean's
     * ids against the current sections.
     */
    private fun initActorData() {
        if (actorReq!!.is_continu.equals("0")) {
            findViewById<TextView>(R.id.proActorLinkXiTv).text = "否"
        } else {
            findViewById<TextView>(R.id.proActorLinkXiTv).text = "是"
        }
        findViewById<EditText>(R.id.proActorNumEt).setText(actorReq?.people_num.toString())
        if (actorReq?.sex.equals("0")) {
            findViewById<TextView>(R.id.proActorSexTv).text = "男"
        } else {
            findViewById<TextView>(R.id.proActorSexTv).text = "女"
        }
        findViewById<TextView>(R.id.proActorAgeTv).text = actorReq?.age
        findViewById<EditText>(R.id.other).setText(actorReq?.special_require)
        findViewById<EditText>(R.id.proActorNameEt).setText(actorReq?.role_name)
        findViewById<TextView>(R.id.proActorHeightTv).text = actorReq?.height
        findViewById<EditText>(R.id.proActorShootDaysEt).setText(actorReq?.shoot_days.toString())
        findViewById<EditText>(R.id.proActorSalaryEt).setText(actorReq?.salary.toString())

        // Every section whose labelId equals any id in the list is checked and added to the
        // adapter's checkItems. For example, "3,7" checks the sections with ids 3 and 7.
        val ids : List<String> = actorReq!!.label_id!!.split(",")
        for (i in 0..(labelSecs!!.size - 1)) {
            for (index in ids.indices) {
                if (labelSecs!![i].labelInfo?.labelId.equals(ids[index])) {
                    labelSecs!![i].isChecked  = true
                    adapter!!.checkItems.add(labelSecs!![i])
                }
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Runs the request on the IO scheduler and handles the result on the main thread.
     */
    fun initLabelData(sex: Int) {
        RetrofitClient.getApiService()
                .getLabel(sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        // With an OK status but an empty list, only a log line is written, and the
                        // old labels stay on screen.
                        if (!it.context.isEmpty()) {
                            if (labelList == null) labelList = ArrayList()
                            // When labels were already loaded, the adapter's checked items are
                            // cleared as well, so selections from the old set do not carry over.
                            if (!labelList!!.isEmpty()) {
                                adapter!!.checkItems.clear()
                                labelList!!.clear()
                                labelList!!.addAll(it.context)
                                mHandler.sendEmptyMessage(0)
                            } else {
                                labelList!!.addAll(it.context)
                                mHandler.sendEmptyMessage(0)
                            }
                        } else {
                            Log.i("---labels---", "标签为空")
                        }
                    } else showToast(it.message)
                }, {
                    // Network or parse errors show their message, or the error text when there is
                    // no message.
                    it?.apply { showToast(it.message ?: it.toString()) }
                })
    }

    private fun loadLabenData() {
        // Uses the last index so that 0..size covers every label. With an empty list the range
        // 0..-1 is empty.
        val size : Int = labelList!!.size - 1
        if (!labelSecs!!.isEmpty()) {
            labelSecs?.clear()
        }
        for (i in 0..size) {
            // Every rebuilt section starts unchecked. initActorData restores the checks only on
            // the first load.
            val labelSec = LabelSection()
            labelSec.labelInfo = labelList?.get(i)
            labelSec.isChecked = false
            labelSecs?.add(labelSec)
        }
        adapter?.notifyDataSetChanged()
        if (isInitData) {
            isInitData = false
            initActorData()
        }
    }

    override fun takeSuccess(result: TResult?) {
        // The path is added only when the result has an image with an original path. Otherwise the
        // pick is ignored.
        if (null != result?.image && null != result.image?.originalPath) {
           mAdapter.addData(result.image?.originalPath)
        }
    }
    private var labelList: ArrayList<LabelBean>? = null

    private val IMG_REQUESTCODE = 110
    private val mAlbumFiles = ArrayList<AlbumFile>()
    private var mUserNo = -1
    /**
     * Created together with the activity, with the activity as its argument.
     */
    private var mAdapter =
            ScriptContentAdapter(this)

    /**
     * Builds crop options with an aspect ratio of width 1200 to height 800 (3:2) and uses the crop
     * screen of the photo library itself.
     */
    private fun getOption(): CropOptions? {
        val height = "800".toInt()
        val width = "1200".toInt()
        val withWonCrop = true
        val builder = CropOptions.Builder()
        builder.setAspectX(width).setAspectY(height)
        builder.setWithOwnCrop(withWonCrop)
        return builder.create()

    }
}
