/*
 * Lets the user edit the actor requirements of a RecruitBean received in the launching intent. The
 * requirements are split into a temporary-actor list (type "1") and a special-actor list, and each
 * list is shown in its own RecyclerView through ActorReqAdapter. Adding a row or tapping one opens
 * TempActorReqActivity or ProActorReqActivity. onActivityResult then either appends the returned
 * PubActorReqBean or replaces the row remembered in currActorPosition or currProActorPosition,
 * depending on the shared isEdit flag. The collective address is geocoded asynchronously, and the
 * save button stays disabled until that callback runs. Saving merges both lists back into the bean
 * and returns it to the caller, while the temporary-actor total uses the crew's tActorSalary,
 * fetched only when a crew id is supplied.
 */
package cn.valtetor.aikaishi.ui.publish.actor

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.crew.CrewDetail
import cn.valtetor.aikaishi.ui.crew.CrewDetailModel
import cn.valtetor.aikaishi.ui.publish.PubActorReqBean
import cn.valtetor.aikaishi.ui.publish.pub.RecruitBean
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.widget.PaddingDividerLine
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import kotlinx.android.synthetic.main.actor_req_layout.*
import java.io.Serializable

/**
 * Registers itself with GeocodeSearch in bindView, so onGeocodeSearched receives the result of the
 * address lookup.
 */
class ActorReqActivity : BaseActivity(), GeocodeSearch.OnGeocodeSearchListener {
    private val mHandler: Handler =
        @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message?) {
                when (msg?.what) {
                    110 -> {

                    }
                }
            }
        }

    //临时演员的数据
    var actorAdapter: ActorReqAdapter? = null
    /**
     * Temporary actors, the entries whose type is "1"; created in initView if still null and
     * addressed by index through currActorPosition.
     */
    var actorReqList: ArrayList<PubActorReqBean>? = null

    //特殊演员
    var proActorAdapter: ActorReqAdapter? = null
    /**
     * Special actors; after bindView's second pass only entries whose type is "2" remain here.
     */
    var proActorReqList: ArrayList<PubActorReqBean>? = null

    /**
     * Request codes for the two editors and the result codes those editors must return; any other
     * resultCode, such as a back press, leaves the lists unchanged.
     */
    companion object {
        val TEMP_REQUEST = 1101
        val TEMP_RESULT = 1102
        val PRO_REQUEST = 1103
        val PRO_RESULT = 1104
    }

    /**
     * One flag for both lists: a row tap sets it, the add buttons and each applied result clear
     * it, and onActivityResult uses it to choose between replacing and appending.
     */
    var isEdit = false
    var currActorPosition = 0
    var currProActorPosition = 0
    /**
     * The recruit being edited, read from the bean extra and handed back on save with its
     * requirement list and coordinates updated.
     */
    var recruitBean: RecruitBean? = null
    var sp: SPUtils? = null
    /**
     * Crew id from CURRENT_CREW; stays empty when that extra is absent.
     */
    private var currCrewId = ""

    lateinit var retrofit: ApiService
    /**
     * Crew detail supplying tActorSalary; null until getcurrCrewInfo succeeds.
     */
    var currRecruit: CrewDetail? = null
    //地理编码
    var geocoderSearch: GeocodeSearch? = null


    override fun needRightImageBtn(): Boolean = false

    override fun needToolbar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.actor_req_layout

    /**
     * Creates the lists if needed and wires both RecyclerViews; bindView dereferences actorReqList
     * and proActorReqList with !!, so this setup must have run first.
     */
    override fun initView() {
        // Leaving by this button calls finish without setResult, so the caller gets
        // RESULT_CANCELED and none of the changes.
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener {
            finish()
        }
        if (actorReqList == null) {
            actorReqList = arrayListOf<PubActorReqBean>()
        }

        if (proActorReqList == null) {
            proActorReqList = arrayListOf<PubActorReqBean>()
        }

        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        retrofit = RetrofitClient.getApiService()


        actorReqTempActorsRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val tempActorsItemDecoration = PaddingDividerLine(this, LinearLayoutManager.VERTICAL, 34)

        // The two-argument getDrawable that takes a theme exists only from API 21; older devices
        // fall back to the deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tempActorsItemDecoration.setDrawable(resources.getDrawable(R.drawable.white_background, null))
        } else {
            tempActorsItemDecoration.setDrawable(resources.getDrawable(R.drawable.white_background))
        }

        actorReqTempActorsRv.addItemDecoration(tempActorsItemDecoration)
        actorAdapter = ActorReqAdapter(R.layout.actor_req_rv_item, actorReqList)
        // The delete callback receives the row index and removes that entry before redrawing the
        // list.
        actorAdapter?.setOnDelClick(object : ActorReqAdapter.OnDelClickInOne {
            override fun click(i: Int) {
                actorReqList?.removeAt(i)
                actorAdapter?.notifyDataSetChanged()
            }
        })
        actorReqTempActorsRv.adapter = actorAdapter
        // A tap records the row and opens the editor with that row's bean; onActivityResult writes
        // the returned bean back to the same index.
        actorAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                isEdit = true
                currActorPosition = position
                val intent = Intent(applicationContext, TempActorReqActivity::class.java)
                intent.putExtra("req", actorReqList!!.get(position))
                startActivityForResult(intent, TEMP_REQUEST)
            }
        })

        // Recomputes the temporary-actor total from actorReqList. The rate counts as 0 until
        // getcurrCrewInfo has filled currRecruit. Example: people_num "3" and "5" with
        // tActorSalary 100 gives 8 people and a total of 800.
        actorAdapter!!.setChangeNum(object : ActorReqAdapter.OnchangeNum {
            override fun click(i: Int) {
                var allnum = 0
                if (actorReqList!!.isNotEmpty()) {

                    for (i in 0.until(actorReqList!!.size)) {
                        // Each people_num must be non-null numeric text, or this throws.
                        allnum += actorReqList!!.get(i).people_num!!.toInt()
                    }
                    var allmoney = allnum * (currRecruit?.tActorSalary ?: 0)

                    tempActorSalaryAllTv.text = "共${allnum}人，总薪酬${allmoney}元"

                }
            }
        })

        // Set up like the temporary list, but no salary total is kept for special actors.
        actorReqCharacActorsRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val charactersItemDecoration = PaddingDividerLine(this, LinearLayoutManager.VERTICAL, 34)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            charactersItemDecoration.setDrawable(resources.getDrawable(R.drawable.white_background, null))
        } else {
            charactersItemDecoration.setDrawable(resources.getDrawable(R.drawable.white_background))
        }

        actorReqCharacActorsRv.addItemDecoration(charactersItemDecoration)
        proActorAdapter = ActorReqAdapter(R.layout.actor_req_rv_item, proActorReqList)
        proActorAdapter?.setOnDelClick(object : ActorReqAdapter.OnDelClickInOne {
            override fun click(i: Int) {
                proActorReqList?.removeAt(i)
                proActorAdapter?.notifyDataSetChanged()
            }
        })
        actorReqCharacActorsRv.adapter = proActorAdapter
        // Same edit flow as the temporary list, keyed by currProActorPosition and PRO_REQUEST.
        proActorAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                isEdit = true

                currProActorPosition = position
                val intent = Intent(applicationContext, ProActorReqActivity::class.java)
                intent.putExtra("req", proActorReqList!!.get(position))
                startActivityForResult(intent, PRO_REQUEST)
            }
        })
    }

    /**
     * Applies an editor's result. Example: tap row 2 and return TEMP_RESULT, and index 2 is
     * replaced; after the add button the bean is appended instead. Only TEMP_RESULT and PRO_RESULT
     * are acted on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TEMP_REQUEST) {
            if (resultCode == TEMP_RESULT) {
                // The editor must return data holding a PubActorReqBean under "req".
                val req = data!!.getSerializableExtra("req") as PubActorReqBean
                if (req != null) {
                    if (isEdit) {
                        actorReqList!!.set(currActorPosition, req)
                    } else {
                        actorReqList!!.add(req)

                    }
                    Log.i("--reqlist---", actorReqList.toString())
                    actorAdapter!!.notifyDataSetChanged()

                    // Same total as the change callback in initView, refreshed after every add or
                    // edit of a temporary actor.
                    var allnum = 0
                    if (actorReqList!!.isNotEmpty()) {

                        for (i in 0.until(actorReqList!!.size)) {
                            allnum += actorReqList!!.get(i).people_num!!.toInt()
                        }
                        var allmoney = allnum * (currRecruit?.tActorSalary ?: 0)

                        tempActorSalaryAllTv.text = "共${allnum}人，总薪酬${allmoney}元"

                    }
                    // Cleared so that the next result counts as an add unless a row is tapped
                    // again.
                    isEdit = false
                }

            }
        }
        if (requestCode == PRO_REQUEST) {
            if (resultCode == PRO_RESULT) {
                val req = data!!.getSerializableExtra("req") as PubActorReqBean
                if (req != null) {
                    if (isEdit) {
                        proActorReqList!!.set(currProActorPosition, req)
                    } else {
                        proActorReqList!!.add(req)
                    }
                    Log.i("--reqlist---", proActorReqList.toString())
                    proActorAdapter!!.notifyDataSetChanged()
                    isEdit = false
                }

            }
        }
    }

    /**
     * Loads the recruit from the intent, fills both lists, wires the add and save buttons and
     * starts the address lookup.
     */
    override fun bindView() {
        initdata()
        // Extras must be present; the bean key carries the RecruitBean.
        if (intent.extras!!.getSerializable("bean") != null) {
            recruitBean = intent.extras!!.getSerializable("bean") as RecruitBean?
            Log.i("--rec---", recruitBean.toString())
            actorReqTimeTv.text = recruitBean!!.set_time
            actorReqAddressTv.text = recruitBean!!.collective_address

            // First split: type 1 goes to the temporary list, and every other type, including
            // null, goes to the special list.
            if (recruitBean?.actorRequireList!!.isNotEmpty()) {
                for (i in 0.until(recruitBean?.actorRequireList!!.size)) {
                    if (recruitBean?.actorRequireList!!.get(i).type?.toInt() == 1) {
                        actorReqList?.add(recruitBean?.actorRequireList!!.get(i))
                    } else {
                        proActorReqList?.add(recruitBean?.actorRequireList!!.get(i))
                    }
                }
            }

            actorAdapter?.replaceData(actorReqList!!)
            proActorAdapter?.replaceData(proActorReqList!!)

        }

        actorReqAddActorTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // A row tapped and then left with back must not turn this add into an edit.
                isEdit = false
                val intent = Intent(applicationContext, TempActorReqActivity::class.java)
                startActivityForResult(intent, TEMP_REQUEST)
            }
        })

        actorReqAddCharactorTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                isEdit = false
                val intent = Intent(applicationContext, ProActorReqActivity::class.java)
                startActivityForResult(intent, PRO_REQUEST)
            }
        })
        // Second split by exact text: entries typed "1" or "2" are kept and any other type is
        // dropped. This needs recruitBean and its actorRequireList to be non-null.
        if (recruitBean?.actorRequireList!!.isNotEmpty()) {
            Log.i("---data---", recruitBean?.actorRequireList!!.toString())
            // The lists are filled again here, so the entries added above are not listed twice.
            actorReqList?.clear()
            proActorReqList?.clear()
            for (i in 0.until(recruitBean?.actorRequireList!!.size)) {
                if (recruitBean?.actorRequireList!!.get(i).type == "1") {
                    actorReqList?.add(recruitBean?.actorRequireList!!.get(i))
                }

                if (recruitBean?.actorRequireList!!.get(i).type == "2") {
                    proActorReqList?.add(recruitBean?.actorRequireList!!.get(i))
                }
            }
            actorAdapter?.notifyDataSetChanged()
            proActorAdapter?.notifyDataSetChanged()
        }

        //获取地址坐标
        geocoderSearch= GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)
        // The query is built from collective_address, so recruitBean must already be set.
        val query: GeocodeQuery = GeocodeQuery(recruitBean!!.collective_address, "全国")
        // Asynchronous. collective_address_lal is written only when onGeocodeSearched runs, so
        // saving stays disabled until then.
        geocoderSearch!!.getFromLocationNameAsyn(query)
        actorReqSaveTv.isEnabled = false

        actorReqSaveTv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                // The bean's list is rebuilt from the two edited lists, temporary actors first, so
                // rows deleted here do not survive.
                recruitBean!!.actorRequireList!!.clear()
                recruitBean!!.actorRequireList!!.addAll(actorReqList!!)
                recruitBean!!.actorRequireList!!.addAll(proActorReqList!!)


                // Saving is refused with a toast when both lists are empty.
                if(recruitBean!!.actorRequireList!!.isEmpty()) {
                    showToast("请至少添加一条演员要求")
                }else {

        val json = Gson().toJson(recruitBean!!)
        val intent = Intent()
        val bundel = Bundle()
        // The recruit goes back inside a Bundle stored under BUNDLE_EXTRA and keyed by RECRUIT,
        // with result code RESULT_CODE.
        bundel.putSerializable(IntentKey.RECRUIT, recruitBean!! as Serializable)
        intent.putExtra(IntentKey.BUNDLE_EXTRA, bundel)
        setResult(IntentKey.RESULT_CODE, intent)
                    finish()
                }
            }
        })

    }

    /**
     * Crew info is fetched only when CURRENT_CREW is supplied. Otherwise currRecruit stays null
     * and the salary totals count the rate as 0.
     */
    private fun initdata() {
        if (intent.getStringExtra(IntentKey.CURRENT_CREW) != null) {
            currCrewId = intent.getStringExtra(IntentKey.CURRENT_CREW)
            getcurrCrewInfo(currCrewId)
        }
    }


    private fun getcurrCrewInfo(currCrewId: String) {
        CrewRepository.getCrewInfo(currCrewId, object : Callback<CrewDetailModel> {
            override fun onSucceed(model: CrewDetailModel) {
                // model.context is the crew detail whose tActorSalary drives the totals.
                currRecruit = model.context
                // Recomputed because the list may already hold entries that were counted with a
                // rate of 0.
                initSalaryData()
            }

            // On failure currRecruit is left unchanged, so the totals count the rate as 0.
            override fun onFailure(message: String) {
                showToast(message)
            }

        })
    }

    /**
     * Sums people_num over the temporary actors in actorReqList and multiplies by the
     * temporary-actor salary. An empty list leaves the text unchanged.
     */
    private fun initSalaryData() {
        var allnum =0
        if(actorReqList!!.isNotEmpty()) {

            for (i in 0.until(actorReqList!!.size)) {
                allnum += actorReqList!!.get(i).people_num!!.toInt()

            }
            // Reached only after onSucceed has set currRecruit, and tActorSalary must be non-null
            // here. Example: 2 and 4 people at 150 give 6 people and 900.
            var allmoney = allnum * currRecruit?.tActorSalary!!

            tempActorSalaryAllTv.text = "共${allnum}人，总薪酬${allmoney}元"
        }
    }

    /**
     * Only a forward lookup is started, so this reverse-geocode callback has nothing to do.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        // Enabled before the checks, so saving is allowed even when no coordinates were found;
        // collective_address_lal then keeps whatever value the bean arrived with.
        actorReqSaveTv.isEnabled = true
        // A failed search gives a null result and no coordinates.
        val addressList = result?.geocodeAddressList
        // no coordinates found for the address
        if (addressList.isNullOrEmpty()) {
            return
        }
        // Only the first match is used.
        val latLonPoint = addressList.get(0).latLonPoint
        Log.i("--loc--", latLonPoint.longitude.toString() + "----" + latLonPoint.latitude)
        // Longitude is stored first: longitude 116.4 and latitude 39.9 give "(116.4,39.9)".
        recruitBean!!.collective_address_lal = "(" + latLonPoint.longitude + "," + latLonPoint.latitude + ")"
    }
}
