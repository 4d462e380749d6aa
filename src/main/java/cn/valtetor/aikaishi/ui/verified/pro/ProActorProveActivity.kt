/*
 * Collects a professional actor's verification form, checks each field, and passes the data to
 * ProActorworksActivity as a ProActorProveBean extra. initView reads the user type, identity id
 * and phone from SPUtils, requests topic labels for gender 0 through RetrofitClient, and posts
 * MSG_LOAD_DATA so that a background thread parses province.json into the city picker lists. Both
 * background loads report back through mHandler on the main thread. What 0 rebuilds the label
 * grid, and MSG_LOAD_SUCCESS sets isLoaded, which showPickerView needs before it will open.
 * Choosing a gender requests labels again for that choice, and a finish event from the upload
 * screen closes this activity.
 */
package cn.valtetor.aikaishi.ui.verified.pro

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.util.Log

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.bean.LabelBean
import cn.valtetor.aikaishi.bean.LabelSection
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.publish.actor.LabelAdapter
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.WheelUtils
import cn.valtetor.aikaishi.utils.address.GetJsonDataUtil
import cn.valtetor.aikaishi.utils.address.JsonBean

import com.bigkoo.pickerview.OptionsPickerView
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.prove_pro_actor_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class ProActorProveActivity : BaseActivity() {
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.prove_pro_actor_layout
    }

    override fun initView() {
        getBackUpView()!!.apply {
            this.setImageResource(R.drawable.backup_black_bg)
            this.setOnClickListener {
                finish()
            }
        }

        // This registration is paired with the unregister call in onDestroy. Without it, isFinish
        // would never receive the upload screen's finish event.
        EventBus.getDefault().register(this)
        hideInputBoard()
        // sp is lateinit, so it must be assigned before any read. The user type and identity id
        // read here are later copied into the bean built by the Next button.
        sp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        userType = sp.getInt(C.SP_USER_TYPE)
        userIdentityid = sp.getString(C.SP_USER_IDENTITY_ID, "")
        proActorPhoneNumTv.text = sp.getString(C.SP_USER_PHONE, StateValue.NULL_STRING)
        pageTitleTv.text = getString(R.string.actor_prove_text)
        // The grid has three columns. The adapter is built with labelSecs, which stays empty until
        // the label request returns and loadLabenData fills it.
        proActorLabelRv.layoutManager = GridLayoutManager(this, 3)
        adapter = LabelAdapter(R.layout.label_item, labelSecs, true)
        proActorLabelRv.adapter = adapter
        // Starts the city data load. The handler's MSG_LOAD_DATA branch starts the parsing thread.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA)
        // The first label request uses gender 0, which matches the initial currGender value.
        initLabelData(0)
    }

    override fun bindView() {
        //选择性别
        proActorSexTv.setOnClickListener {
            WheelUtils.showGenderPicker(this, object : WheelUtils.OnGenderSelectListener {
                override fun onSelect(which: Int) {
                    // The picker index maps to a stored gender: 0 becomes 0 "男", 1 becomes 1 "女",
                    // and any other value becomes 2 "其他". initLabelData receives the raw index,
                    // not currGender, so an index of 5 stores 2 but requests labels for 5.
                    when (which) {
                        0 -> {
                            currGender = 0
                            proActorSexTv.text = "男"
                        }
                        1 -> {
                            currGender = 1
                            proActorSexTv.text = "女"
                        }
                        else -> {
                            currGender = 2
                            proActorSexTv.text = "其他"
                        }
                    }
                    // Loads labels for the chosen gender. loadLabenData rebuilds every section as
                    // unchecked, so earlier label choices are cleared.
                    initLabelData(which)
                }
            })
        }

        //城市选择
        proActorLiveAddressTv.setOnClickListener {
            // Does nothing until the city data has finished parsing (isLoaded).
            showPickerView()
        }

        // Reads every field, then checks them in a fixed order. The first failing check shows a
        // toast and returns. The bean is built and the next screen started only when every check
        // passes.
        proActorNextTv.setOnClickListener {
            val proActorName = proActorRealNameEt.text.toString()
            val proActorSex = proActorSexTv.text.toString()
            val proActorJiguan = proActorJiGuanEt.text.toString()
            val proActorLiveAddress = proActorLiveAddressTv.text.toString()
            val proActorNation = proActorNationEt.text.toString()
            val proActorHeight = proActorHeightEt.text.toString()
            val proActorWeight = proActorWeightEt.text.toString()
            val proActorSchool = proActorSchoolEt.text.toString()
            val proActorWorkPlace = proActorWorkPlaceEt.text.toString()
            val proActorLanguage = proActorLanguageEt.text.toString()
            val proActorGoodAt = proActorGoodAtEt.text.toString()
            val proActorHabit = proActorHabitEt.text.toString()

            if (isEmpty(proActorName)) {
                showToast(getString(R.string.input_name_text))
                return@setOnClickListener
            }

            // Sex is checked by comparing the shown text to the prompt string. Any picker choice
            // replaces that text, so the check then passes.
            if (proActorSex == getString(R.string.choose_sex_tip_Text)) {
                showToast(getString(R.string.choose_sex_tip_Text))
                return@setOnClickListener
            }

            if (isEmpty(proActorJiguan)) {
                showToast(getString(R.string.input_jiguan_hint))
                return@setOnClickListener
            }

            if (isEmpty(proActorLiveAddress)) {
                showToast(getString(R.string.live_place_hint))
                return@setOnClickListener
            }

            if (isEmpty(proActorNation)) {
                showToast(getString(R.string.nation_hint))
                return@setOnClickListener
            }

            // Height and weight are compared with the empty string directly, not through isEmpty.
            if (proActorHeight == "") {
                showToast(getString(R.string.height_hint))
                return@setOnClickListener
            }

            if (proActorWeight == "") {
                showToast(getString(R.string.weight_hint_text))
                return@setOnClickListener
            }

            if (isEmpty(proActorSchool)) {
                showToast(getString(R.string.school_hint))
                return@setOnClickListener
            }

            if (isEmpty(proActorWorkPlace)) {
                showToast(getString(R.string.work_place_hint))
                return@setOnClickListener
            }

            if (isEmpty(proActorLanguage)) {
                showToast(getString(R.string.language_hint))
                return@setOnClickListener
            }

            if (isEmpty(proActorGoodAt)) {
                showToast(getString(R.string.good_at_hint))
                return@setOnClickListener
            }

            if (isEmpty(proActorHabit)) {
                showToast(getString(R.string.habit_hint))
                return@setOnClickListener
            }

            // At least one topic label must be checked. The same checkItems list feeds
            // getCheckedLabel.
            if (adapter!!.checkItems.isEmpty()) {
                showToast("请至少选择一个题材")
                return@setOnClickListener
            }

            // The arguments are positional, so their order must match ProActorProveBean's
            // constructor. Two arguments are empty strings, gender is the numeric currGender,
            // userType becomes text, and weight gets a "kg" suffix, so "60" becomes "60kg".
            val user = ProActorProveBean(
                proActorSchool,
                proActorHeight,
                proActorHabit,
                userIdentityid,
                "",
                getCheckedLabel(),
                proActorLanguage,
                proActorLiveAddress,
                proActorNation,
                proActorJiguan,
                proActorName,
                currGender,
                proActorGoodAt,
                userType.toString(),
                "",
                "$proActorWeight" + "kg",
                proActorWorkPlace
            )

            val intent = Intent(this.applicationContext, ProActorworksActivity::class.java)
            // The bean travels under IntentKey.PROACTOR_PROBEAN. This screen stays open and is
            // closed later by isFinish.
            intent.putExtra(IntentKey.PROACTOR_PROBEAN, user)
            this.startActivity(intent)
        }
    }

    /**
     * Runs on the main thread when a ProActorFinishEvent is posted, and closes this screen only
     * when isfinish is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isFinish(isFinishEvent: ProActorUploadActivity.ProActorFinishEvent) {
        if (isFinishEvent.isfinish) {
            finish()
        }
    }

    /**
     * Requests labels on the IO scheduler and handles the reply on the main thread. On an OK
     * status with a non-empty context, it replaces labelList and posts what 0 so loadLabenData
     * rebuilds the grid. An empty context is only logged, so the previous labels stay on screen. A
     * non-OK status or an error shows a toast.
     */
    fun initLabelData(gender: Int) {
        RetrofitClient.apiService.getLabel(gender)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.status == StateValue.RESPONSE_OK) {
                    if (it.context.isNotEmpty()) {
                        // Both branches leave labelList holding exactly it.context. Clearing first
                        // stops a gender change from appending to the old labels.
                        if (labelList.isNotEmpty()) {
                            labelList.clear()
                            labelList.addAll(it.context)

                            mHandler.sendEmptyMessage(0)
                        } else {
                            labelList.addAll(it.context)
                            mHandler.sendEmptyMessage(0)
                        }

                    } else {
                        Log.i("---labels---", "标签为空")
                    }
                } else {
                    showToast(it.message)
                }
            }) {
                showToast(it.message ?: it.toString())
            }
    }

    /**
     * Rebuilds labelSecs with one unchecked LabelSection per LabelBean, in labelList order, then
     * notifies the adapter. With an empty labelList the range 0..-1 is empty, so no sections
     * remain.
     */
    fun loadLabenData() {
        if (labelSecs.isNotEmpty()) {
            labelSecs.clear()
        }
        for (labenbn in 0..(labelList.size - 1)) {
            val labelSec = LabelSection()
            labelSec.labelInfo = labelList[labenbn]
            labelSec.isChecked = false
            labelSecs.add(labelSec)
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Joins the labelId of each checked item with commas, so checked ids 3, 7 and 12 give
     * "3,7,12". With no checked items it returns "". A null labelInfo adds the text "null" through
     * string concatenation.
     */
    fun getCheckedLabel(): String {
        var labels = ""
        for (labs in 0..(adapter!!.checkItems.size - 1)) {
            if (labels == "") {
                labels += ("" + adapter!!.checkItems[labs].labelInfo?.labelId)
            } else {
                labels += ("," + adapter!!.checkItems[labs].labelInfo?.labelId)
            }
        }
        return labels
    }

    private lateinit var pvOptions: OptionsPickerView<String>
    private lateinit var sp: SPUtils

    /**
     * Holds the city-parsing thread. The handler starts a thread only while this is null, so
     * repeated MSG_LOAD_DATA messages start at most one.
     */
    private var thread: Thread? = null
    private var adapter: LabelAdapter? = null
    private var labelList = arrayListOf<LabelBean>()
    private var labelSecs = arrayListOf<LabelSection>()
    private var currGender = 0
    private var userType = 0
    private var userIdentityid: String = ""

    /**
     * Handles messages from the label request and the parsing thread. 0 rebuilds the labels,
     * MSG_LOAD_DATA starts parsing, MSG_LOAD_SUCCESS marks the city data ready, and
     * MSG_LOAD_FAILED only logs. The constants are read when messages arrive, after every field
     * has been initialized.
     */
    @SuppressLint("HandlerLeak")
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg!!.what) {
                0 -> this@ProActorProveActivity.loadLabenData()
                MSG_LOAD_DATA -> if (thread == null) {
                    thread = Thread(Runnable { initJsonData() })
                    thread!!.start()
                }

                MSG_LOAD_SUCCESS -> isLoaded = true

                MSG_LOAD_FAILED -> Log.i("----", "城市数据加载完毕")

            }
        }
    }

    //选项1
    private var options1Items: List<JsonBean> = ArrayList() //省
    //选项2
    private val options2Items = ArrayList<List<String>>() //市
    //选项3
    private val options3Items = ArrayList<List<List<String>>>() //区

    /**
     * isLoaded changes only through MSG_LOAD_SUCCESS. The three option lists are filled on the
     * worker thread before that message is sent. The constants use 1 to 3 because 0 already means
     * a label refresh.
     */
    var isLoaded = false
    private val MSG_LOAD_DATA = 1
    private val MSG_LOAD_SUCCESS = 2
    private val MSG_LOAD_FAILED = 3

    //选择城市
    private fun showPickerView() {
        if (!isLoaded) {
            return
        }
        val pickerView = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx = options1Items[options1].pickerViewText + "," + options2Items[options1][option2]
            proActorLiveAddressTv.text = tx
        })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()

        // Only provinces and cities are passed, so the picker has two levels and options3Items is
        // never shown.
        pickerView!!.setPicker(options1Items, options2Items)//二级选择器
        pickerView.show()
    }

    //解析数据
    private fun initJsonData() {
        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         */
        val JsonData =
            GetJsonDataUtil().getJson(this, "province.json")//获取assets目录下的json文件数据

        // parseData returns whatever entries it parsed before any exception, which may be none.
        // The loops below still run and MSG_LOAD_SUCCESS is still sent, so after a failure both
        // the failure and success messages are posted.
        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean

        // Each province appends one city list to options2Items and one area list to options3Items,
        // in order. Province i therefore matches options2Items[i] and options3Items[i], the
        // alignment the picker's indices rely on.
        for (i in jsonBean.indices) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<List<String>>()//该省的所有地区列表（第三极）

            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val CityName = jsonBean[i].cityList[c].name
                CityList.add(CityName) //添加城市
                val City_AreaList = ArrayList<String>()//该城市的所有地区列表

                //如果该城市没有地区时，避免下标越界
                if (jsonBean[i].cityList[c].area == null || jsonBean[i].cityList[c].area.size == 0) {
                    City_AreaList.add("")
                } else {
                    for (d in 0 until jsonBean[i].cityList[c].area.size) {//遍历该城市的所有地区
                        val AreaName = jsonBean[i].cityList[c].area[d]
                        City_AreaList.add(AreaName)//添加该地区
                    }
                }
                Province_AreaList.add(City_AreaList)//添加该城市所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList)

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList)
        }

        // Sent from the worker thread. The handler runs it on the main thread, where isLoaded
        // becomes true.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * Parses the text as a JSON array and converts each element to a JsonBean with Gson. A
     * non-object element makes optJSONObject return null, and the toString call then throws. The
     * catch stops parsing, keeps the entries already added, and posts MSG_LOAD_FAILED, which only
     * logs.
     */
    fun parseData(result: String):ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
        return detail
    }

    /**
     * Unregisters the EventBus subscriber that initView registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
