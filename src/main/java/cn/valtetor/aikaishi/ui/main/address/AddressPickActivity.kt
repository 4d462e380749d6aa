/*
 * Shows a city picker: a current-location label read from shared preferences above a list of city
 * rows, and reports the chosen city by posting an AddressPickEvent on the default EventBus before
 * closing. initView must run before bindView, since it creates sp, which bindView reads with !!.
 * bindView fills the label and calls loadCityData, which builds the adapter over citySecs. A
 * worker thread can read province.json and collect every province's city names into cityList, then
 * hands control back to the main thread through mHandler, whose success branch runs loadCityData
 * again. Typing non-blank search text hides the location and list panels.
 */
package cn.valtetor.aikaishi.ui.main.address

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.address.GetJsonDataUtil
import cn.valtetor.aikaishi.utils.address.JsonBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_address_pick.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

class AddressPickActivity : BaseActivity() {
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_pick
    }

    override fun initView() {

        sp = SPUtils.getInstance(this,C.USERINFO_SP)

        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener {
            finish()
        }
        hideInputBoard()

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mLayoutManager.setAutoMeasureEnabled(true)
        addressRecyclerView.setLayoutManager(mLayoutManager)
        addressInputEt.addTextChangedListener(TextChangedListener())
    }

    override fun bindView() {
        // The empty-string default means the label is only overwritten when a city has been saved
        // under C.SP_USER_LOCTION_CITY.
        if ("" != sp!!.getString(C.SP_USER_LOCTION_CITY,"")){
            currentAddressTv.setText(sp!!.getString(C.SP_USER_LOCTION_CITY,""))
        }
        loadCityData()
    }

    private fun loadCityData() {
        // Six fixed content rows with no letter header; each call appends them to citySecs again.
        citySecs.add(CitySection(City("北京市", "beijing")))
        citySecs.add(CitySection(City("重庆市", "chongqing")))
        citySecs.add(CitySection(City("杭州市", "hangzhou")))
        citySecs.add(CitySection(City("宁波市", "ningbo")))
        citySecs.add(CitySection(City("厦门市", "xiamen")))
        citySecs.add(CitySection(City("漳州市", "zhangzhou")))

        // The adapter is built on citySecs itself, so a click position indexes straight into that
        // list.
        var adapter = CityAdapter(R.layout.address_item, R.layout.address_item_header, citySecs)
        addressRecyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                // Sends the city's display name, not its pinyin.
                EventBus.getDefault().post(AddressPickEvent(citySecs[position].t.name, true))
                finish()
            }
        })

        // Picking the location label returns its current text the same way as a list pick.
        currentAddressTv.setOnClickListener {
            EventBus.getDefault().post(AddressPickEvent(currentAddressTv.text.toString(), true))
            finish()
        }
    }


    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003

    private var isFirstLetter = true


    /**
     * Appends city i of cityPinYinList, adding an uppercased header row for char first only while
     * isFirstLetter is true; the flag then stays false, so calls (0, "b") then (1, "b") give
     * header B, city 0, city 1.
     */
    fun addSecCity(i: Int, char: String) {
        if (isFirstLetter) {
            citySecs.add(CitySection(true, char.toUpperCase()))
            citySecs.add(CitySection(City(cityPinYinList[i].name, cityPinYinList[i].pinyi)))
            isFirstLetter = false
        } else {
            citySecs.add(CitySection(City(cityPinYinList[i].name, cityPinYinList[i].pinyi)))
        }
    }

    private fun initJsonData() { //解析数据

        //读取 province.json 数据
        val JsonData = GetJsonDataUtil().getJson(this, "province.json")

        //用Gson 转成实体
        val jsonBean = parseData(JsonData)

        /**
         * 添加城市数据
         */
        for (i in 0 until jsonBean.size) {//遍历省份
            for (ci in 0 until jsonBean.get(i).cityList.size) {//遍历该省份的所有城市
                val cityName = jsonBean.get(i).cityList.get(ci).name//城市名
                cityList.add(cityName)
            }
        }

        // Sent from the worker thread, so the list is rebuilt by the handler on the main thread.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * Each array element is turned back into a string and mapped to JsonBean; on an error it posts
     * MSG_LOAD_FAILED and returns the entries read so far, or an empty list if result is not a
     * JSON array.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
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
     * Created with no looper argument while the activity is built, so it uses the main looper and
     * handleMessage runs on the UI thread even for messages sent by the worker.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg!!.what) {
                MSG_LOAD_DATA -> {
                    // Reusing the thread field stops repeated load requests from starting a second
                    // parser thread.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = Thread(Runnable { initJsonData() })
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    isLoaded = true
                    loadCityData()
                }
                MSG_LOAD_FAILED -> {
                    Log.i("----", "城市数据加载完毕")
                }
            }
        }
    }

    private val citySecs: MutableList<CitySection> = mutableListOf()
    private val cityPinYinList: MutableList<City> = mutableListOf()
    private val cityList: MutableList<String> = mutableListOf()

    private var thread: Thread? = null
    private var isLoaded = false
    var isScroll = false
    internal var letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    var sp: SPUtils? = null

    /**
     * isRefresh defaults to true, and every post in this activity passes true.
     */
    data class AddressPickEvent(val city: String, val isRefresh: Boolean = true)

    private inner class TextChangedListener : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // Trimming makes whitespace-only input count as empty, which restores both panels.
            if (charSequence.toString().trim().length > 0) {
                addressInputClearImg.visibility = View.VISIBLE
                locationAddressLayout.visibility = View.GONE
                addressShowLayout.visibility = View.GONE
            } else {
                // INVISIBLE keeps the clear icon's space in the layout, unlike the GONE panels.
                addressInputClearImg.visibility = View.INVISIBLE
                locationAddressLayout.visibility = View.VISIBLE
                addressShowLayout.visibility = View.VISIBLE
            }


        }

        override fun afterTextChanged(editable: Editable) {


        }

    }

}
