/*
 * Lets the user enter or edit the pay terms for a crew record passed in through the launching
 * intent's bundle, then sends the whole record to the server. initView reads the CrewDetail,
 * prefills the form when it has a crewId, and starts an asynchronous geocode of the shoot address.
 * The Next button stays disabled until onGeocodeSearched runs, which stores the first match's
 * coordinates in crewDetail. The Next click validates the form, writes the values back into
 * crewDetail, copies them into a snake_case DetailCrew, and calls saveCrew for an empty crewId or
 * updataCrew otherwise. Both calls serialize with Gson, URL-encode the JSON, and on success post a
 * refresh event and open CurrentBillActivity.
 */
package cn.valtetor.aikaishi.ui.myplaybill

import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.crew.CrewDetail
import cn.valtetor.aikaishi.ui.crew.DetailCrew
import cn.valtetor.aikaishi.ui.myplaybill.current.CurrentBillActivity
import cn.valtetor.aikaishi.utils.ButtonUtil

import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus

/**
 * Geocode results come back to this activity because initView registers it with
 * setOnGeocodeSearchListener(this).
 */
class AddBillSalaryActivity : BaseActivity(), GeocodeSearch.OnGeocodeSearchListener {

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.add_bill_salary_layout
    }

    /**
     * Filled from the intent bundle in initView and dereferenced with !! throughout, so the
     * activity needs that bundle extra carrying IntentKey.CREW_DETAIL.
     */
    private var crewDetail: CrewDetail? = null
    /**
     * An empty string selects the create path (saveCrew); any other value selects the update path
     * (updataCrew) and skips nothing in showData.
     */
    private var crewId: String? = ""

    /**
     * Only results carrying this request code are read in onActivityResult.
     */
    private val OTHER_REQUEST_CODE = 2323

    override fun initView() {
        backUpView!!.setImageResource(R.drawable.backup_black_bg);
        findViewById<TextView>(R.id.pageTitleTv).text = "薪酬标准";

        if (intent.getBundleExtra(IntentKey.BUNDLE_EXTRA) != null) {
            crewDetail = intent.getBundleExtra(IntentKey.BUNDLE_EXTRA).getSerializable(IntentKey.CREW_DETAIL) as CrewDetail?
            Log.i("---crew---", crewDetail.toString())
        }

        // Prefilling runs only for a non-empty crewId; for a new crew the form starts blank.
        crewId = crewDetail!!.crewId
        if (crewId != "") {
            showData()
        }

        hideInputBoard()
        // The listener has to be registered before getLocation issues its query, because the
        // result arrives only through onGeocodeSearched.
        geoSearch = GeocodeSearch(this);
        geoSearch!!.setOnGeocodeSearchListener(this)
        // Next is re-enabled by onGeocodeSearched whether or not the lookup succeeds, so a click
        // normally comes after the coordinates have been stored.
        findViewById<TextView>(R.id.tvNext).isEnabled = false
        // shootAddress must be non-null here, or the !! throws before the lookup starts.
        getLocation(crewDetail!!.shootAddress!!)
    }

    /**
     * Copies the stored record into the form; the numeric fields are shown through toString.
     */
    private fun showData() {
        findViewById<EditText>(R.id.tempActorSalaryEt).setText(crewDetail!!.tActorSalary.toString())
        findViewById<EditText>(R.id.tempActorSalaryEt2).setText(crewDetail!!.tActorTimeOut.toString())
        findViewById<EditText>(R.id.leaderSalaryEt).setText(crewDetail!!.leaderSalary.toString())
        findViewById<EditText>(R.id.leaderSalaryEt2).setText(crewDetail!!.leaderTimeOut.toString())
        findViewById<EditText>(R.id.addBillWorkTime).setText(crewDetail!!.timeLimit.toString())
        if(!TextUtils.isEmpty(crewDetail!!.mealSupple))
        if (crewDetail!!.mealSupple != "") {
            // mealSupple holds three comma-separated amounts in the order morning, noon, night;
            // for example "10,15,20" fills the three fields with 10, 15 and 20. The Next click
            // builds the same format.
            val meals: Array<String> = crewDetail!!.mealSupple!!.split(",").toTypedArray()
            findViewById<EditText>(R.id.etMorening).setText(meals[0])
            findViewById<EditText>(R.id.etNoon).setText(meals[1])
            findViewById<EditText>(R.id.etNight).setText(meals[2])
        }
        // A null transit value is shown as empty text rather than as the word null.
        findViewById<EditText>(R.id.addBillTraficBu).setText(if (crewDetail!!.publicTransit == null) "" else crewDetail!!.publicTransit)
        findViewById<EditText>(R.id.addBillTraficBu2).setText(if (crewDetail!!.noPublicTransit == null) "" else crewDetail!!.noPublicTransit)

        findViewById<EditText>(R.id.etIt).setText(crewDetail!!.otherInstructions)
    }

    /**
     * Stores the returned text only when both the request code and IntentKey.RESULT_CODE match.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OTHER_REQUEST_CODE && resultCode == IntentKey.RESULT_CODE) {
            crewDetail!!.otherInstructions = data!!.getStringExtra(IntentKey.OTHER_ABOUT)
            Log.i("otherInstructions",data!!.getStringExtra(IntentKey.OTHER_ABOUT))
        }
    }


    override fun bindView() {

        findViewById<TextView>(R.id.tvNext).setOnClickListener {

            // The whole handler runs only when ButtonUtil.isFastClick() returns true.
            if (ButtonUtil.isFastClick())
            {
                val tempSa: String = findViewById<EditText>(R.id.tempActorSalaryEt).text.toString()
                val timeouttempSa: String = findViewById<EditText>(R.id.tempActorSalaryEt2).text.toString()
                var leaderSa: String = findViewById<EditText>(R.id.leaderSalaryEt).text.toString()
                var timeoutLeaderSa: String = findViewById<EditText>(R.id.leaderSalaryEt2).text.toString()
                val worktime: String = findViewById<EditText>(R.id.addBillWorkTime).text.toString()
                var morning: String = findViewById<EditText>(R.id.etMorening).text.toString()

                var noon: String = findViewById<EditText>(R.id.etNoon).text.toString()
                var night: String = findViewById<EditText>(R.id.etNight).text.toString()

                // Blank meal and leader fields become "0" so the later toInt calls succeed and
                // mealSupple always has three parts; for example an empty morning, noon "15" and
                // an empty night give "0,15,0".
                if(TextUtils.isEmpty(morning)){
                    morning = "0"
                }
                if(TextUtils.isEmpty(noon)){
                    noon = "0"
                }
                if(TextUtils.isEmpty(night)){
                    night = "0"
                }

                if(TextUtils.isEmpty(leaderSa)){
                    leaderSa = "0"
                }
                if(TextUtils.isEmpty(timeoutLeaderSa)){
                    timeoutLeaderSa = "0"
                }

                val mealSupple: String = morning + "," + noon + "," + night
                val trafficnum: String = findViewById<EditText>(R.id.addBillTraficBu).text.toString()
                val trafficnum2: String = findViewById<EditText>(R.id.addBillTraficBu2).text.toString()

                val etIt: String = findViewById<EditText>(R.id.etIt).text.toString()

                // Checks run in order and stop at the first empty required field with a toast. The
                // leader fields are not checked here because they were already defaulted to "0".
                when {
                    tempSa.isEmpty() -> {
                        showToast("请输入演员薪酬")
                    }
                    timeouttempSa.isEmpty() -> {
                        showToast("请输入超时演员薪酬")
                    }
                    worktime.isEmpty() -> {
                        showToast("请输入工时")
                    }
                    else -> {
                        // Each conversion needs text that parses as an Int; String.toInt throws
                        // NumberFormatException otherwise, for example on "12.5" or on a value
                        // above 2147483647.
                        crewDetail!!.tActorSalary = tempSa.toInt()
                        crewDetail!!.tActorTimeOut = timeouttempSa.toInt()
                        crewDetail!!.leaderSalary = leaderSa.toInt()
                        crewDetail!!.leaderTimeOut = timeoutLeaderSa.toInt()
                        crewDetail!!.timeLimit = worktime.toInt()
                        crewDetail!!.mealSupple = mealSupple
                        crewDetail!!.publicTransit = trafficnum
                        crewDetail!!.noPublicTransit = trafficnum2
                        crewDetail!!.otherInstructions = etIt;
                        // isCurrent is set to 1 here and mirrored into _current on the request
                        // object.
                        crewDetail!!.isCurrent = 1;

                        // All 25 constructor arguments start as null, and the lines below copy
                        // crewDetail's values across; crew_id is set only on the update path.
                        mCrewDetail = DetailCrew(null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null)

                        mCrewDetail!!.boot_time  = crewDetail!!.bootTime
                        mCrewDetail!!.company  = crewDetail!!.company
                        mCrewDetail!!.crew_about  = crewDetail!!.crewAbout
                        mCrewDetail!!.crew_theme  = crewDetail!!.crewTheme
                        mCrewDetail!!.crew_type  = crewDetail!!.crewType
                        mCrewDetail!!.crew_name  = crewDetail!!.crewName

                        // Kept equal to crewDetail.isCurrent, which was set to 1 above.
                        mCrewDetail!!._current  = 1

                        mCrewDetail!!._hide  = crewDetail!!.isHide
                        mCrewDetail!!.crew_image  = crewDetail!!.crewImage
                        mCrewDetail!!.shoot_cycle  = crewDetail!!.shootCycle
                        mCrewDetail!!.director  = crewDetail!!.director


                        mCrewDetail!!.leader_salary  = crewDetail!!.leaderSalary
                        mCrewDetail!!.leader_time_out  = crewDetail!!.leaderTimeOut
                        mCrewDetail!!.no_public_transit  = crewDetail!!.noPublicTransit
                        mCrewDetail!!.meal_supple  = crewDetail!!.mealSupple
                        mCrewDetail!!.other_instructions  = crewDetail!!.otherInstructions
                        mCrewDetail!!.public_transit  = crewDetail!!.publicTransit
                        mCrewDetail!!.schedule  = crewDetail!!.schedule
                        mCrewDetail!!.shoot_address  = crewDetail!!.shootAddress
                        mCrewDetail!!.shoot_address_lal  = crewDetail!!.shootAddressLal
                        mCrewDetail!!.time_limit  = crewDetail!!.timeLimit
                        mCrewDetail!!.t_actor_salary  = crewDetail!!.tActorSalary
                        mCrewDetail!!.t_actor_time_out  = crewDetail!!.tActorTimeOut
                        mCrewDetail!!.user_no  = crewDetail!!.userNo
                        // A new crew disables Next before saving. An existing crew passes its id
                        // in crew_id so the update call carries it.
                        if (crewId == "") {
                            findViewById<TextView>(R.id.tvNext).isEnabled = false
                            saveCrew()
                        } else {
                            mCrewDetail!!.crew_id  = crewDetail!!.crewId
                            updataCrew()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends mCrewDetail through updateCrewInfo; Next stays disabled while the request is in flight
     * and is re-enabled on every outcome.
     */
    private fun updataCrew() {
        findViewById<TextView>(R.id.tvNext).isEnabled = false
        // The JSON is URL-encoded as UTF-8 and passed as a single string argument.
        val dataJson = Gson().toJson(mCrewDetail)
                .toString()
        val json = URLEncoder.encode(dataJson,"UTF-8")
        // The request runs on the io scheduler and its results are delivered on the main thread,
        // which lets the callbacks touch views and show toasts.
        RetrofitClient.apiService
                .updateCrewInfo(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { t ->
                            if (t.status == C.API_SUCCESS) {
                                showToast("剧目修改成功")
                                // Listeners of MyBillRefreshEvent are told to refresh; this screen
                                // then opens CurrentBillActivity and finishes itself.
                                EventBus.getDefault().post(MyBillActivity.MyBillRefreshEvent(true))
                                startIntent(CurrentBillActivity::class.java)
                                findViewById<TextView>(R.id.tvNext).isEnabled = true
                                finish()
                            } else {
                                // A non-success status re-enables Next so the user can submit
                                // again, and shows the server's message.
                                findViewById<TextView>(R.id.tvNext).isEnabled = true
                                showToast(t.message)
                            }
                        },
                        {
                            t ->
                            findViewById<TextView>(R.id.tvNext).isEnabled = true
                            // Errors with a null message only re-enable the button and show no
                            // toast.
                            t?.message?.let { showToast(it) }
                        }
                )
    }

    /**
     * Stays null until a valid Next click builds it; saveCrew and updataCrew serialize whatever it
     * holds at that moment.
     */
    private var mCrewDetail: DetailCrew? = null
    /**
     * Follows the same flow as updataCrew but calls saveCrew, for a record that has no crewId yet.
     */
    private fun saveCrew() {
        findViewById<TextView>(R.id.tvNext).isEnabled = false
        val json = URLEncoder.encode(Gson().toJson(mCrewDetail),"UTF-8")
        RetrofitClient.apiService
                .saveCrewInfo(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { t ->
                            if (t.status == C.API_SUCCESS) {
                                showToast("剧目创建成功")
                                EventBus.getDefault().post(MyBillActivity.MyBillRefreshEvent(true))
                                startIntent(CurrentBillActivity::class.java)
                                findViewById<TextView>(R.id.tvNext).isEnabled = true
                                finish()
                            } else {
                                findViewById<TextView>(R.id.tvNext).isEnabled = true
                                showToast(t.message)
                            }
                        },
                        {
                            t ->
                            findViewById<TextView>(R.id.tvNext).isEnabled = true
                            t?.message?.let { showToast(it) }
                        }
                )
    }

    /**
     * Created and given its listener in initView, before the only query is made.
     */
    var geoSearch: GeocodeSearch? = null
    private fun getLocation(address: String) {
        // No city is given, so only the address text narrows the lookup.
        val query = GeocodeQuery(address, "")// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geoSearch!!.getFromLocationNameAsyn(query)// 设置异步地理编码请求
    }

    /**
     * The listener interface requires this override; this class starts only forward lookups,
     * through getFromLocationNameAsyn.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        // Next is re-enabled before the result is checked, so a failed or empty lookup still lets
        // the user continue.
        findViewById<TextView>(R.id.tvNext).isEnabled = true
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null
                && result.geocodeAddressList != null && result.geocodeAddressList.isNotEmpty()) {
            // Only the first match is used and stored as "(longitude,latitude)"; for example 116.4
            // and 39.9 give "(116.4,39.9)". On failure shootAddressLal keeps its earlier value.
            crewDetail!!.shootAddressLal =
                    "(" + result.geocodeAddressList[0].latLonPoint.longitude + "," + result.geocodeAddressList[0].latLonPoint.latitude + ")"
            Log.i("--Lal---", crewDetail!!.shootAddressLal)
        }
    }

    /**
     * Rejects the whole inserted chunk if any character is a surrogate (half of a supplementary
     * code point, which covers most emoji) or an OTHER_SYMBOL; returning "" drops the insertion,
     * and returning null keeps it unchanged. For example, pasting "ab😀" inserts nothing.
     */
    val emojiFilter: InputFilter =
            InputFilter { source, start, end, dest, dstart, dend ->
                for (index in start until end) {
                    val type = Character.getType(source[index])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return@InputFilter ""
                    }
                }
                null
            }

}
