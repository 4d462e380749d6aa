/*
 * Lets a user build a list of recruitment entries (RecruitBean) for one crew and publish them
 * together as a single URL-encoded JSON payload. initView loads this user's preferences and
 * comma-separated address history, and bindView reads the crew from the intent and wires the list
 * adapter's add, open, history and delete callbacks. Child screens started with request codes 110
 * and 110's sibling 111 return through onActivityResult, which writes into the row remembered in
 * currBillItem or number. On a successful publish, the entries' addresses are merged into the
 * saved history and the activity finishes with RESULT_OK.
 */
package cn.valtetor.aikaishi.ui.publish.pub

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.base.BaseStringResponse
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.CurConsumer
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.publish.actor.ActorReqActivity
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_publish_playbill.*

import org.jetbrains.anko.toast

class PublishPlaybillActivity : BaseActivity() {

    /**
     * Crew passed in by the caller; only its crew_id is used, copied to currCrewId and stamped
     * onto every entry before publishing.
     */
    lateinit var currCrew: IndexBill
    private lateinit var mSp: SPUtils
    /**
     * Raw history string as stored, with addresses joined by commas; initView splits it into
     * mHistoryList.
     */
    private lateinit var mHistory: String
    /**
     * Newest-first history of collective addresses, trimmed to 10 after publishing; when empty,
     * the history picker is not opened.
     */
    private var mHistoryList: ArrayList<String> = ArrayList()
    /**
     * Member count from the intent, returned unchanged to the caller on success.
     */
    var crewNum = 0
    var currCrewId: String = ""
    private var address: String? = null
    var adapter: AddressAdapter ?= null
    /**
     * Rows backing the adapter; it starts with one blank entry, and deletion refuses to go below
     * one.
     */
    var dataList: MutableList<RecruitBean> ?= null
    /**
     * Row sent to ActorReqActivity, so that the request-110 result replaces the same position.
     */
    var currBillItem = 0
    /**
     * Row whose history picker was opened, so that the request-111 address goes back to it.
     */
    private var number: Int = 0

    override fun needRightImageBtn() = false

    override fun needToolbar() = true

    override fun getLayoutId() = R.layout.activity_publish_playbill

    override fun initView() {
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener { finish() }
        hideInputBoard()
        // The phone number read from the user-info store names a second store, so the history is
        // kept separately for each user.
        mSp = SPUtils.getInstance(this, C.USERINFO_SP)!!
            .getString(C.SP_USER_PHONE, "")
            .let { SPUtils.getInstance(this, it)!! }

        mHistory = mSp.getString(C.SP_HISTORY_SPACE, "")
        // An empty stored string is skipped because splitting it would add one empty address to
        // the list.
        if (!TextUtils.isEmpty(mHistory)) {
            val splitList = mHistory.split(",")
            mHistoryList.addAll(splitList)
        }
    }

    private fun initRvData() {
        // Seeds one blank entry so the list shows a row to fill in from the start.
        dataList = mutableListOf(RecruitBean())
    }

    override fun bindView() {
        initRvData()
        // Both extras must be present; the cast throws if the crew extra is not an IndexBill.
        currCrew = intent.extras.getSerializable(IntentKey.CURRENT_CREW) as IndexBill
        crewNum = intent.extras.getInt(IntentKey.MEMBER_NUMBER)

        currCrewId = currCrew.crew_id

        recruitInfoRecyclerView.layoutManager = LinearLayoutManager(this, 1, false)
        adapter = AddressAdapter(dataList, R.layout.bill_publish_item, this)
        recruitInfoRecyclerView.adapter = adapter

        // A new row is added only when every existing row has a time, an address and an actor
        // requirement list that is not empty; a null list passes. With two rows and the second
        // missing set_time, a toast is shown and nothing is added.
        publishAddAddressTv.setOnClickListener {
            dataList!!.let {
                for (i in 0 until it.size) {
                    if (TextUtils.isEmpty(it[i].set_time)) {
                        showToast("您的招募信息尚未填写完整")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(it[i].collective_address)) {
                        showToast("您的招募信息尚未填写完整")
                        return@setOnClickListener
                    }
                    if (it[i].actorRequireList != null && it[i].actorRequireList!!.size == 0) {
                        showToast("您的招募信息尚未填写完整")
                        return@setOnClickListener
                    }
                }
            }
            dataList?.add(RecruitBean())
            adapter!!.notifyDataSetChanged()
        }

        adapter!!.setOnItemClick(object : AddressAdapter.OnActorReqItemClick {
            // The actor requirement screen opens only once this row's time and address are set;
            // the position is saved first so that the result lands in this row.
            override fun onClick(bean: RecruitBean, position: Int) {
                dataList!!.let {
                    if (TextUtils.isEmpty(it[position].set_time)) {
                        showToast("集合时间不能为空")
                        return
                    }
                    if (TextUtils.isEmpty(it[position].collective_address)) {
                        showToast("集合地址不能为空")
                        return
                    }
                }
                currBillItem = position
                val intent = Intent(applicationContext, ActorReqActivity::class.java)
                intent.putExtra("bean", bean)
                intent.putExtra(IntentKey.CURRENT_CREW, currCrewId)
                startActivityForResult(intent, 110)
            }
        })

        adapter?.setOnViewClickListener(object :AddressAdapter.OnViewClickListener{
            override fun onViewClick(position: Int, v: View) {
                hideBorad()
                when (v.id) {
                    R.id.cvHistory -> {
                        if (mHistoryList.isEmpty()) {
                            toast("暂无历史地址")
                        } else {
                            // The clicked row is remembered in number before HistoryActivity
                            // starts.
                            number = position
                            val intent = Intent(applicationContext, HistoryActivity::class.java)
                            startActivityForResult(intent, 111)
                        }

                    }

                }
            }

        })

        adapter?.setOnItemDelListener(object:AddressAdapter.OnItemDelListener{
            override fun onItemDel(position: Int) {
                // At least one row must remain; the dialog's positive action removes the position
                // captured when the dialog was built.
                if (dataList!!.size < 2) {
                    showToast("不能删除最后一个地址")
                    return
                } else {
                    mConfirmDialog=DeleteConfirmDialog.build {
                        setContext(this@PublishPlaybillActivity)
                        setPositive("确认")
                        setNegative("取消")
                        setPositiveListener {
                            dataList?.removeAt(position)
                            adapter?.notifyDataSetChanged()
                            mConfirmDialog?.dismiss()
                        }
                    }
                    mConfirmDialog?.show()
                }
            }

        })

        var isEm = false
        publishBillTv.setOnClickListener {
            // Row 0 is checked first with its own message; the loop then rejects any row whose
            // requirement list is empty.
            if (dataList!![0].actorRequireList!!.isEmpty()) {
                showToast("请至少添加一个招募")
            } else {
                for (i in 0 until dataList!!.size) {
                    isEm = dataList!![i].actorRequireList!!.isEmpty()
                    if (isEm) {
                        showToast("您的招募信息尚未填写完整")
                        return@setOnClickListener
                    }
                }
                for (i in 0 until dataList!!.size) {
                    // Every row receives the crew id just before serialisation, so it is sent with
                    // the payload.
                    dataList!![i].crew_id = currCrewId
                }

                val dataJson = Gson().toJson(dataList)
                // The whole list is serialised to JSON and URL-encoded as UTF-8 before being
                // passed to saveRecruitInfo.
                val json = URLEncoder.encode(dataJson, "UTF-8")
                Log.i("--dataJson---", dataJson)

                // The request runs on the IO scheduler and the callbacks run on the main thread,
                // where toasts and finish are allowed.
                RetrofitClient.getApiService().saveRecruitInfo(json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<BaseStringResponse> {
                            // Only a success status saves history and closes the screen; any other
                            // status leaves the user on this screen.
                            if (it?.status == C.API_SUCCESS) {

                                var size = adapter!!.getData().size

                                // Move the published addresses to the front of the history, keeping at most 10
                                for (i in 0 until size) {
                                    // Worked example: history [A,B,C] and published rows [B,D]. B
                                    // is moved to the front, giving [B,A,C], then D gives
                                    // [D,B,A,C]. Only one address is added per row, so removing
                                    // index 10 keeps the list at 10 or fewer.
                                    var addr: String = adapter!!.getData().get(i).collective_address ?: ""
                                    if (mHistoryList.contains(addr)) {
                                        mHistoryList.remove(addr)
                                    }
                                    if (!TextUtils.isEmpty(addr)) {
                                        mHistoryList.add(0, addr!!)
                                    }
                                    if (mHistoryList.size > 10) {
                                        mHistoryList.removeAt(10)
                                    }
                                }

                                // Joined with commas, the same format initView splits on the next
                                // launch.
                                val sb: StringBuffer = StringBuffer("")
                                    for (i in 0 until mHistoryList.size) {
                                        if (i != 0) {
                                            sb.append(",")
                                        }
                                        sb.append(mHistoryList.get(i))
                                    }
                                    mSp.put(C.SP_HISTORY_SPACE, sb.toString())
                                adapter?.getData()?.forEach {
                                    var c = it.collective_address!!
                                    if (mHistoryList.contains(c)) {
                                        mHistoryList.remove(c)
                                    }
                                }
                                    // The caller gets RESULT_OK with crewNum in the result intent.
                                    showToast("发布招募成功")
                                    val i = Intent()
                                    i.putExtra("crewNum", crewNum)
                                    setResult(Activity.RESULT_OK, i)
                                    finish()

                            }
                        },
                        object : CurConsumer() {
                            // After the base handling, the error text it holds is shown as a
                            // toast.
                            override fun accept(t: Throwable?) {
                                super.accept(t)
                                showToast(error!!)
                            }
                        }
                    )
            }


        }
    }


    /**
     * Held as a field so that the positive listener built inside the dialog can dismiss it.
     */
    var mConfirmDialog: DeleteConfirmDialog?=null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 招募需求返回填写完成
        if (requestCode == 110 && resultCode == IntentKey.RESULT_CODE) {
            // Runs only when the result carries the bundle; the returned entry replaces the row at
            // currBillItem.
            data?.extras?.getBundle(IntentKey.BUNDLE_EXTRA)?.apply {

                val bundle: Bundle = data.extras?.getBundle(IntentKey.BUNDLE_EXTRA)!!
                val recruit: RecruitBean = bundle.getSerializable(IntentKey.RECRUIT) as RecruitBean
                dataList?.set(currBillItem, recruit)
                adapter?.notifyDataSetChanged()
                Log.i("---datapub---", dataList?.toString())

            }

        }
        // The address chosen from history is written into the row saved in number, and the list is
        // redrawn.
        if(requestCode == 111 && resultCode == IntentKey.RESULT_CODE){
            address = data?.getStringExtra(IntentKey.HISTORY_ADDRESS)
            adapter!!.getData()[number].collective_address = address
            adapter?.notifyDataSetChanged()
        }
    }

}
