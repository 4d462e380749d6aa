/*
 * Lets the user compose and publish a recruitment post for one crew, passed in through the
 * launching Intent. Temporary-actor and speaking-actor requirement rows are added or edited in
 * child activities started for a result, and onActivityResult merges what comes back into
 * actorReqList or proActorReqList. Assembly time comes from a wheel popup, and the address comes
 * from AddressActivity plus a typed detail line. Tapping publish copies all this state into the
 * single RecruitBean in dataList, checks it, and sends it as URL-encoded Gson JSON. On success the
 * screen finishes with RESULT_OK and the crewNum it was given.
 */
package cn.valtetor.aikaishi.ui.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.base.BaseStringResponse
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.http.retrofit.CurConsumer
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.crew.CrewDetail
import cn.valtetor.aikaishi.ui.crew.CrewDetailModel
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.publish.actor.ActorReqAdapter
import cn.valtetor.aikaishi.ui.publish.actor.ProActorReqActivity
import cn.valtetor.aikaishi.ui.publish.actor.TempActorReqActivity
import cn.valtetor.aikaishi.ui.publish.lianxi.AddLianxiActorActivity
import cn.valtetor.aikaishi.ui.publish.pub.AddressAdapter
import cn.valtetor.aikaishi.ui.publish.pub.RecruitBean
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.TimeSelectUtil
import cn.valtetor.aikaishi.widget.PaddingDividerLine
import cn.valtetor.aikaishi.widget.RemindDialog
import cn.valtetor.aikaishi.widget.WelcomeDialog
import cn.valtetor.aikaishi.widget.wheelview.DateUtils
import cn.valtetor.aikaishi.widget.wheelview.JudgeDate
import cn.valtetor.aikaishi.widget.wheelview.ScreenInfo
import cn.valtetor.aikaishi.widget.wheelview.WheelWeekMain

import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.bigkoo.pickerview.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.toast

class PublishNewbillActivity : BaseActivity(), GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Request codes for the child screens. TEMP_REQUEST and PRO_REQUEST expect the separate result
     * codes TEMP_RESULT and PRO_RESULT. ADDRESS_RESULT and LIANXI_REQUEST are each used as both
     * the request code and the expected result code.
     */
    companion object {
        val TEMP_REQUEST = 1101
        val TEMP_RESULT = 1102
        val PRO_REQUEST = 1103
        val PRO_RESULT = 1104
        val ADDRESS_RESULT = 1105
        val LIANXI_REQUEST = 1106
    }

    override fun needRightImageBtn(): Boolean = false
    override fun needToolbar(): Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_publish_newbill

    /**
     * Stays null until getcurrCrewInfo succeeds. Its tActorSalary is the single per-person rate
     * used for every temporary-actor total.
     */
    var currRecruit: CrewDetail? = null
    lateinit var retrofit: ApiService
    /**
     * Holds exactly one RecruitBean, created by initRvData. The publish handler writes only into
     * index 0 and serializes the whole list.
     */
    var dataList: List<RecruitBean>? = null
    /**
     * The trimmed text of etDetail, refreshed after every edit. It is appended after mDetail to
     * form the collective address.
     */
    private var mAddress: String = ""
    /**
     * Formatted by TimeSelectUtil.getTime when a time is confirmed. While it is empty, publish
     * stops with a toast.
     */
    private var currTime: String = ""
    lateinit var currCrew : IndexBill
    private lateinit var mSp: SPUtils
    private var mWelcomeDialog: WelcomeDialog? = null
    private var mReminDialog: RemindDialog? = null
    /**
     * A comma-joined string read from the per-user preferences file. It is split into mHistoryList
     * at the end of initView.
     */
    private lateinit var mHistory: String
    private var mHistoryList = ArrayList<String>()

    override fun initView() {
        // The toolbar back button asks for confirmation first. Only the positive "退出" button has a
        // listener, and it dismisses the dialog and finishes.
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener {
            mReminDialog = RemindDialog.build {
                setContext(this@PublishNewbillActivity)
                setTitle("您的招募还未发布,是否退出?")
                setPositive("退出")
                setNegative("发布")
                setPositiveListener {
                    mReminDialog!!.dismiss()
                    finish()
                }
            }
            mReminDialog?.show()
        }

        // The lists are created only when still null, so rows already present are kept. Both
        // adapters below are built on these same list instances.
        if (actorReqList == null)
            actorReqList = arrayListOf()
        if (proActorReqList == null)
            proActorReqList = arrayListOf()
        retrofit = RetrofitClient.getApiService()

        /***************************************临访**********************************/
        val actorsLm = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            // Turns off the list's own vertical scrolling.
            override fun canScrollVertically(): Boolean = false
        }
        findViewById<RecyclerView>(R.id.actorReqTempActorsRv).layoutManager = actorsLm

        val itemDecoration = PaddingDividerLine(this@PublishNewbillActivity, RecyclerView.VERTICAL, 34)
        // getDrawable(int, Theme) exists only from API 21, so older devices use the deprecated
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            itemDecoration.setDrawable(resources.getDrawable(R.drawable.white_background, null))
        } else {
            itemDecoration.setDrawable(resources.getDrawable(R.drawable.white_background))
        }
        findViewById<RecyclerView>(R.id.actorReqTempActorsRv).addItemDecoration(itemDecoration)
        // The adapter wraps the actorReqList object itself. Adding, removing or replacing items in
        // the list and then calling notifyDataSetChanged is enough to refresh the rows.
        actorAdapter = ActorReqAdapter(R.layout.actor_req_rv_item, actorReqList)
        actorAdapter?.setOnDelClick(object : ActorReqAdapter.OnDelClickInOne {
            override fun click(i: Int) {
                // Removal is by adapter index. This handler updates the total text only when the
                // list becomes empty: here it shows a zero summary, while the speaking list below
                // blanks its text.
                actorReqList?.removeAt(i)
                if (actorReqList!!.size == 0) {
                    findViewById<TextView>(R.id.tempActorSalaryAllTv).text = "共0人，总薪酬0元"
                }
                actorAdapter?.notifyDataSetChanged()
            }
        })
        val rvTemp = findViewById<RecyclerView>(R.id.actorReqTempActorsRv)
        rvTemp.adapter = actorAdapter

        // Tapping a row opens it for editing. isEdit and currActorPosition tell onActivityResult
        // to overwrite this row instead of appending a new one.
        actorAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                isEdit = true
                currActorPosition = position
                val intent = Intent(applicationContext, TempActorReqActivity::class.java)
                intent.putExtra("req", actorReqList!![position])
                startActivityForResult(intent, TEMP_REQUEST)
            }
        })

        // Recomputes the temporary total from scratch over every row. Each people_num must be
        // non-null and numeric, or toInt throws.
        actorAdapter!!.setChangeNum(object : ActorReqAdapter.OnchangeNum {
            override fun click(i: Int) {
                if (actorReqList!!.isNotEmpty()) {
                    var nums: Int = 0
                    var salary = 0
                    for (i in 0 until actorReqList!!.size) {
                        nums += actorReqList!![i].people_num!!.toInt()
                    }
                    // The temporary total uses one crew-wide rate. For example, rows of 2, 3 and 5
                    // people with tActorSalary 100 give 10 people and 1000. The rate counts as 0 until
                    // getcurrCrewInfo has filled currRecruit.
                    salary = nums * (currRecruit?.tActorSalary ?: 0)
                    findViewById<TextView>(R.id.tempActorSalaryAllTv).text = "共${nums}人，总薪酬${salary}元"
                } else {
                    findViewById<TextView>(R.id.tempActorSalaryAllTv).text = ""
                }
            }
        })

        /***************************************台词**********************************/
        val actorsLm2 = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        findViewById<RecyclerView>(R.id.actorReqCharacActorsRv).layoutManager = actorsLm2

        val itemDecoration2 = PaddingDividerLine(this@PublishNewbillActivity, RecyclerView.VERTICAL, 34)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            itemDecoration2.setDrawable(resources.getDrawable(R.drawable.white_background, null))
        } else {
            itemDecoration2.setDrawable(resources.getDrawable(R.drawable.white_background))
        }
        findViewById<RecyclerView>(R.id.actorReqCharacActorsRv).addItemDecoration(itemDecoration2)
        proActorAdapter = ActorReqAdapter(R.layout.actor_req_rv_item, proActorReqList)
        proActorAdapter?.setOnDelClick(object : ActorReqAdapter.OnDelClickInOne {
            override fun click(i: Int) {
                proActorReqList?.removeAt(i)
                if (proActorReqList!!.size == 0) {
                    findViewById<TextView>(R.id.proActorSalaryAllTv).text = ""
                }
                proActorAdapter?.notifyDataSetChanged()
            }
        })
        val rvPro = findViewById<RecyclerView>(R.id.actorReqCharacActorsRv)
        rvPro!!.adapter = proActorAdapter

        proActorAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                isEdit = true
                currProActorPosition = position
                val intent = Intent(applicationContext, ProActorReqActivity::class.java)
                intent.putExtra("req", proActorReqList!![position])
                startActivityForResult(intent, PRO_REQUEST)
            }
        })

        // Speaking rows carry their own rate, so the total sums people times salary per row. For
        // example, rows (2 people, 300) and (1 person, 500) give 3 people and 600 + 500 = 1100.
        proActorAdapter!!.setChangeNum(object : ActorReqAdapter.OnchangeNum {
            override fun click(i: Int) {
                if (proActorReqList!!.isNotEmpty()) {
                    var nums: Int = 0
                    var salary = 0
                    for (i in 0 until proActorReqList!!.size) {
                        nums += proActorReqList!![i].people_num!!.toInt()
                        salary += proActorReqList!![i].people_num!!.toInt() * proActorReqList!![i].salary!!.toInt()
                    }
                    findViewById<TextView>(R.id.proActorSalaryAllTv).text = "共${nums}人，总薪酬${salary}元"
                } else {
                    findViewById<TextView>(R.id.proActorSalaryAllTv).text = ""
                }
            }
        })

        /****************************************键盘*************************************/
        hideInputBoard()
        // Preferences are read at two levels. The shared user-info file supplies the phone number,
        // and that number names the per-user file that holds the history string.
        val sp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        mSp = SPUtils.getInstance(this, sp.getString(C.SP_USER_PHONE, ""))!!
        mHistory = mSp.getString(C.SP_HISTORY_SPACE, "")
        if (!TextUtils.isEmpty(mHistory)) {
            // For example, "A,B" becomes ["A", "B"]. An empty string is skipped above, so the list
            // stays empty instead of holding one blank entry.
            val split = mHistory.split(",")
            mHistoryList.addAll(split)
        }
    }

    override fun bindView() {
        // Creates the RecruitBean before any publish tap can reach dataList!![0].
        initRvData()
        // The launching Intent must carry a Serializable IndexBill under CURRENT_CREW, or the !!
        // and the cast throw.
        currCrew = intent.extras!!.getSerializable(IntentKey.CURRENT_CREW) as IndexBill
        // Not used on this screen. It is returned unchanged in the success result.
        crewNum = intent.extras!!.getInt(IntentKey.MEMBER_NUMBER)
        currCrewId = currCrew.crew_id
        // The crew info arrives asynchronously. Temporary salary totals count the rate as 0 until it
        // has loaded.
        getcurrCrewInfo(currCrewId!!) //获取当前项目剧组信息，拿到基本薪酬
        // Disables the row while the popup is open so a second tap cannot stack popups.
        // backgroundAlpha enables it again on every close path.
        findViewById<LinearLayout>(R.id.llTime).setOnClickListener{
            showWeekBottoPopupWindow()
            findViewById<LinearLayout>(R.id.llTime).isEnabled=false
        }
        findViewById<TextView>(R.id.tvAsk).setOnClickListener {
            mWelcomeDialog = WelcomeDialog.build {
                setContext(this@PublishNewbillActivity)
            }
            mWelcomeDialog?.show()
        }

        // Result handling is in onActivityResult under ADDRESS_RESULT, which fills mDetail and
        // etAddress.
        findViewById<LinearLayout>(R.id.llAddress).setOnClickListener {
            val intent = Intent(applicationContext, AddressActivity::class.java)
            startActivityForResult(intent, ADDRESS_RESULT)
        }

        // Resets isEdit so the returned requirement is appended, not written over the last edited
        // row.
        findViewById<TextView>(R.id.actorReqAddActorTv).setOnClickListener {
            isEdit = false
            val intent = Intent(applicationContext, TempActorReqActivity::class.java)
            startActivityForResult(intent, TEMP_REQUEST)
        }

        findViewById<TextView>(R.id.actorReqAddCharactorTv).setOnClickListener {
            isEdit = false
            val intent = Intent(applicationContext, ProActorReqActivity::class.java)
            startActivityForResult(intent, PRO_REQUEST)
        }

        // Sends the crew id along. The result carries a head count and an orderIds string that
        // later sets is_continue.
        findViewById<TextView>(R.id.actorReqAddlianxiTv).setOnClickListener {
            val intent = Intent(this, AddLianxiActorActivity::class.java)
            val bundle = Bundle()
            bundle.putString(IntentKey.CREW_ID, currCrewId)
            intent.putExtras(bundle)
            startActivityForResult(intent, LIANXI_REQUEST)
        }
        findViewById<EditText>(R.id.etDetail)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mAddress = findViewById<EditText>(R.id.etDetail)?.text.toString().trim()
            }

        })
        // The listener is this activity. Its onGeocodeSearched writes coordinates into
        // recruitBean.
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)

        //发布招募
        findViewById<TextView>(R.id.publishBillTv).setOnClickListener {
            // Every tap rebuilds index 0 from current state. actorRequireList is cleared before
            // temporary rows and then speaking rows are added, so repeated taps never duplicate
            // rows.
            dataList!![0].crew_id = currCrewId
            dataList!![0].set_time = currTime
            dataList!![0].order_ids = orderIds
            // is_continue becomes "1" only when the linked-actor screen has returned a non-empty
            // orderIds.
            dataList!![0].is_continue = if (TextUtils.isEmpty(orderIds)) "0" else "1"
            // For example, a picked region "XX区YY路" plus typed "3号门" gives "XX区YY路3号门". If neither
            // was set, the result is empty and the first check rejects it.
            dataList!![0].collective_address = mDetail + mAddress
            dataList!![0].actorRequireList!!.clear()
            dataList!![0].actorRequireList!!.addAll(actorReqList!!)
            dataList!![0].actorRequireList!!.addAll(proActorReqList!!)
            // Checks run in order: address, then time, then requirements. The requirement check
            // passes if either list has rows or orderIds is set.
            if (dataList!![0].collective_address == "" || TextUtils.isEmpty(dataList!![0].collective_address)) {
                toast("请填写详细集合地址")
                return@setOnClickListener
            } else if (dataList!![0].set_time == "" || TextUtils.isEmpty(currTime)) {
                toast("请选择集合时间")
                return@setOnClickListener
            } else if (dataList!![0].actorRequireList!!.isEmpty() && TextUtils.isEmpty(orderIds)) {
                toast("您的招募信息尚未填写完整")
                return@setOnClickListener
            }
            // Disabled while the request is in flight to block double submission. Both the
            // response and error paths enable it again.
            findViewById<TextView>(R.id.publishBillTv).isEnabled = false
            val json = Gson().toJson(dataList)
            // The JSON is URL-encoded as UTF-8 before being passed as the single argument of
            // saveRecruitInfo.
            val JsonResult: String = URLEncoder.encode(json, "UTF-8")
            Log.i("--dataJson---", json);
            // The call runs on the io scheduler, and results come back on the main thread, where
            // views and finish are touched.
            RetrofitClient.getApiService()
                    .saveRecruitInfo(JsonResult)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseStringResponse> { t: BaseStringResponse? ->
                        if (t?.status.equals(C.API_SUCCESS)) {
                            showToast("发布招募成功")
                            val i = Intent()
                            i.putExtra("crewNum", crewNum)
                            setResult(Activity.RESULT_OK, i)
                            finish()
                        }
                        findViewById<TextView>(R.id.publishBillTv).isEnabled = true
                    },object : CurConsumer() {
                        // super.accept runs first, then the inherited error text is shown. That
                        // text must be non-null here because of the !!.
                        override fun accept(e: Throwable?) {
                            super.accept(e)
                            showToast(error!!)
                            findViewById<TextView>(R.id.publishBillTv).isEnabled = true
                        }
                    })
        }

    }

    var pvTime: TimePickerView? = null
    var currCrewId: String = ""
    private var wheelWeekMainDate: WheelWeekMain? = null
    /**
     * Builds a centered date-time wheel popup each time it is called and dims the window behind
     * it. Confirm stores the picked time in currTime and tvTime only if it is not in the past.
     */
    fun showWeekBottoPopupWindow() {
        val wm = this
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        val menuView = LayoutInflater.from(this).inflate(R.layout.show_week_popup_window, null)
        // The width is 80% of the screen width; on a 1080 px wide screen that is 864 px. The
        // height wraps the content.
        val mPopupWindow = PopupWindow(menuView, (width * 0.8).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val screenInfoDate: ScreenInfo = ScreenInfo(this)
        wheelWeekMainDate = WheelWeekMain(menuView, true)
        if (wheelWeekMainDate != null) {
            wheelWeekMainDate!!.screenheight = screenInfoDate.height
        }
        // The calendar starts at the current time. It is replaced only when the string passes
        // JudgeDate.isDate, and a parse exception leaves it unchanged.
        var time: String = DateUtils.currentMonth().toString()
        val calendar: Calendar = Calendar.getInstance()
        if (JudgeDate.isDate(time.toString(), "yyyy-MM-DD")) {
            try {
                calendar.time = Date(time)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DATE)
        val hours: Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minu: Int = calendar.get(Calendar.MINUTE)
        wheelWeekMainDate?.initDateTimePicker(year, month, day, hours, minu)
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview)
        mPopupWindow.setTouchable(true)
        mPopupWindow.setFocusable(true)
        mPopupWindow.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow.showAtLocation(findViewById<TextView>(R.id.tv_center), Gravity.CENTER, 0, 0)
        mPopupWindow.setOutsideTouchable(false)
        // The dismiss listener restores full opacity, which also re-enables llTime.
        mPopupWindow.setOnDismissListener(poponDismissListener())
        // Dims the whole activity window while the popup is shown. Cancel, confirm and dismiss all
        // set it back to 1.0.
        backgroundAlpha(0.6f)
        val tv_cancle: TextView = menuView.findViewById<View>(R.id.tv_cancle) as TextView
        val tv_ensure: TextView = menuView.findViewById<View>(R.id.tv_ensure) as TextView
        val tv_pop_title: TextView = menuView.findViewById<View>(R.id.tv_pop_title) as TextView
        tv_pop_title.setText("选择集合时间")
        tv_cancle.setOnClickListener(View.OnClickListener {
            mPopupWindow.dismiss()
            backgroundAlpha(1.0f)
        })
        tv_ensure.setOnClickListener(View.OnClickListener {
            // A time up to 60 s in the past is still accepted. With now at 12:00:30, a pick of
            // 12:00:00 passes, since it is not below 11:59:30. A rejected pick leaves the popup
            // open.
            if (wheelWeekMainDate!!.timeChuo!!>= System.currentTimeMillis()-60000) {
                // currTime is formatted from the numeric timestamp. The visible text is built
                // separately from the wheel's time string.
                currTime = TimeSelectUtil.getTime(Date(wheelWeekMainDate!!.timeChuo!!))
                findViewById<TextView>(R.id.tvTime).text = DateUtils.formateStringH(wheelWeekMainDate!!.time!!,
                        "yyyy-MM-dd HH:mm")
                mPopupWindow.dismiss()
                backgroundAlpha(1.0f)
            } else {
                toast("集合时间不能早于当前时间")
            }
        })
    }
    /**
     * An alternative picker built with TimePickerView. It covers from the current minute up to a
     * fixed end date and writes both the label and currTime on selection.
     */
    private fun initTimePicker(view: TextView) {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val currDate = Date(System.currentTimeMillis())
        val currDateStr = TimeSelectUtil.getNewTime(currDate)!!
        val times = currDateStr.split("-")
        val startDate = Calendar.getInstance()
        // getNewTime's text is split on "-" into year, month, day, hour and minute. The month is
        // reduced by 1 because Calendar months count from 0.
        startDate.set(times[0].toInt(), times[1].toInt() - 1, times[2].toInt(), times[3].toInt(), times[4].toInt())
        val endDate = Calendar.getInstance()
        //时间结束线条
        endDate.set(2030, 11, 28)
        //时间选择器 ，自定义布局
        pvTime = TimePickerView.Builder(this@PublishNewbillActivity, TimePickerView.OnTimeSelectListener { date, v ->//选中事件回调
            if (date.time>= System.currentTimeMillis()-60000){
                view.text = TimeSelectUtil.getHanTime(date)
                currTime = TimeSelectUtil.getTime(date)
            }else{
                toast("集合时间不能早于当前时间")
            }
        })
                .setLayoutRes(R.layout.time_picker_dialog_layout) { v ->
                    //自定义布局
                    val tvTitle: TextView = v!!.findViewById(R.id.optionSpickerTitle)
                    tvTitle.text = "选择集合日期时间"
                    val save = v.findViewById<RelativeLayout>(R.id.optionSpickerSave)
                    save.setOnClickListener {
                        // returnData fires the selection listener above before the dialog closes.
                        pvTime!!.returnData()
                        pvTime!!.dismiss()
                    }
                }
                .setType(booleanArrayOf(true, true, true, true, true, false))//分别对应年月日时分秒
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setSubmitColor(resources.getColor(R.color.login_layout_logo_bgcolor))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build()
        pvTime!!.show()
    }

    /**
     * Loads the crew details that hold the temporary-actor rate. On success it stores them and
     * recomputes the temporary total. On failure it only shows a toast, so the rate stays null and
     * the other temporary totals count it as 0.
     */
    private fun getcurrCrewInfo(currCrewId: String) {
        CrewRepository.getCrewInfo(currCrewId, object : Callback<CrewDetailModel> {
            override fun onSucceed(model: CrewDetailModel) {
                currRecruit = model.context
                initSalaryData()
            }

            override fun onFailure(message: String) {
                showToast(message)
            }
        })
    }

    /**
     * Runs only when temporary rows exist. Unlike the other totals, it requires tActorSalary to be
     * non-null because of the !!. For example, 4 people at a rate of 150 give 600.
     */
    private fun initSalaryData() {
        if (actorReqList?.isNotEmpty() == true) {
            var nums: Int = 0
            var salary = 0
            for (i in 0 until actorReqList!!.size) {
                nums += actorReqList!![i].people_num!!.toInt()
            }
            salary = nums * currRecruit?.tActorSalary!!
            findViewById<TextView>(R.id.tempActorSalaryAllTv).text = "共${nums}人，总薪酬${salary}元"
        }
    }


    var crewNum: Int = 0
    /**
     * Dispatches on the request code. A result code other than the expected custom one, including
     * a plain cancel, leaves state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TEMP_REQUEST) {
            if (resultCode == TEMP_RESULT) {
                val req = data!!.getSerializableExtra("req") as PubActorReqBean
                // When editing, the returned row overwrites the one at the remembered position.
                // Otherwise it is appended. isEdit is reset here and when an add button is tapped.
                if (isEdit) {
                    actorReqList!![currActorPosition] = req
                } else {
                    actorReqList!!.add(req)
                }
                Log.i("--reqlist---", actorReqList.toString())
                actorAdapter!!.notifyDataSetChanged()
                // Recomputed here because adding or replacing a row does not go through the
                // adapter's change-num callback.
                if (actorReqList!!.isNotEmpty()) {
                    var nums: Int = 0
                    var salary = 0
                    for (i in 0 until actorReqList!!.size) {
                        nums += actorReqList!![i].people_num!!.toInt()
                    }
                    salary = nums * (currRecruit?.tActorSalary ?: 0)
                    findViewById<TextView>(R.id.tempActorSalaryAllTv).text = "共${nums}人，总薪酬${salary}元"
                }
                isEdit = false
            }
        } else if(requestCode == PRO_REQUEST) {
            if (resultCode == PRO_RESULT) {
                val req = data!!.getSerializableExtra("req") as PubActorReqBean
                if (isEdit) {
                    proActorReqList!![currProActorPosition] = req
                } else {
                    proActorReqList!!.add(req)
                }
                Log.i("--reqlist---", proActorReqList.toString())
                proActorAdapter!!.notifyDataSetChanged()
                // Same per-row sum as the change-num callback: people_num times salary added up
                // over all rows.
                if (proActorReqList!!.isNotEmpty()) {
                    var nums: Int = 0
                    var salary = 0
                    for (i in 0 until proActorReqList!!.size) {
                        nums += proActorReqList!![i].people_num!!.toInt()
                        salary += proActorReqList!![i].people_num!!.toInt() * proActorReqList!![i].salary!!.toInt()
                    }
                    findViewById<TextView>(R.id.proActorSalaryAllTv).text = "共${nums}人，总薪酬${salary}元"
                }
                isEdit = false
            }
        } else if (requestCode == ADDRESS_RESULT){
            if (resultCode == ADDRESS_RESULT) {
                // District and address are joined with no separator. The result is both shown in
                // etAddress and kept in mDetail as the prefix of the collective address.
                var address = data!!.getStringExtra("address")
                var district = data!!.getStringExtra("district")
                findViewById<TextView>(R.id.etAddress).text = "$district$address"
                mDetail = "$district$address"
            }
        } else if(requestCode == LIANXI_REQUEST) {
            if (resultCode == LIANXI_REQUEST) {
                // Only the head count is displayed. orderIds replaces any earlier value and
                // decides is_continue at publish time.
                var num = data!!.extras!!.getInt("num")
                var salary = data!!.extras!!.getDouble("salary")
                orderIds = data!!.extras!!.getString("orderIds")
                findViewById<TextView>(R.id.lianxiActorSalaryAllTv).text = "共${num}人"
            }
        }
    }


    /**
     * Replaces dataList with a fresh list holding one empty RecruitBean.
     */
    private fun initRvData() {
        dataList = mutableListOf(RecruitBean())
    }


    override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {
    }

    /**
     * Takes the first geocode result and stores its coordinates as "(longitude,latitude)", for
     * example "(116.4,39.9)". result and recruitBean must be non-null, and the list must have at
     * least one entry.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        var geoAddress = result!!.getGeocodeAddressList().get(0)
        var point =  geoAddress.latLonPoint
        Log.i("--loc--",point.longitude.toString() + "----" + point.latitude)
        recruitBean!!.collective_address_lal = "(${point.longitude},${point.latitude})"
    }

    /**
     * Row indices remembered when a row is tapped, used to overwrite that row when the child
     * returns.
     */
    var currActorPosition = 0
    var currProActorPosition = 0
    /**
     * One flag is shared by both lists. It is set by row taps and cleared by the add buttons and
     * after each handled result.
     */
    var isEdit: Boolean = false
    var actorReqList: ArrayList<PubActorReqBean>? = null
    var actorAdapter: ActorReqAdapter? = null
    var proActorReqList: ArrayList<PubActorReqBean>? = null
    var adapter: AddressAdapter? = null
    var recruitBean: RecruitBean? = null
    var proActorAdapter: ActorReqAdapter? = null
    var geocoderSearch: GeocodeSearch? = null

    /**
     * Stays null until the linked-actor screen returns. A null or empty value means no linked
     * orders, so is_continue is "0".
     */
    private var orderIds: String?=null

    /**
     * Does not call super, so back only closes the screen through the dialog's "退出" button.
     */
    override fun onBackPressed() {
        mReminDialog = RemindDialog.build {
            setContext(this@PublishNewbillActivity)
            setTitle("您的招募还未发布,是否退出?")
            setPositive("退出")
            setNegative("发布")
            setPositiveListener {
                mReminDialog!!.dismiss()
                finish()
            }
        }
        mReminDialog?.show()

    }
    //控制屏幕透明度
    fun  backgroundAlpha(bgAlpha: Float) {
        // Window alpha runs from 0.0 to 1.0. Every call also re-enables llTime, so any path that
        // restores the background unlocks the time row.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
        findViewById<LinearLayout>(R.id.llTime).isEnabled=true
    }

    /**
     * The region text picked in AddressActivity. It prefixes the typed detail in
     * collective_address.
     */
    private var mDetail: String = ""

    /**
     * Attached to the time popup so closing it by any route restores the background alpha and
     * re-enables llTime.
     */
    internal inner class poponDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            backgroundAlpha(1f)
        }
    }
}
