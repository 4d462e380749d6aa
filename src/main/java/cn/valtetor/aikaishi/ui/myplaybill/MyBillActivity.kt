/*
 * Shows the signed-in user's own bills as a list where they can create one, open one for editing,
 * mark one as current or delete one. initView sets up the views, reads the user number from shared
 * preferences and registers for EventBus. bindView then calls initData, which fetches bills off
 * the main thread and sends message 0 to mHandler so that loadData builds a fresh adapter.
 * IsCurrentListener and BillDelEvent arrive through EventBus subscribers, which call the API and
 * then either update the adapter and preferences or reload the list. Both exits go through
 * refreshMain, which posts IndexRefreshEvent only if the current bill changed since the last load.
 */
package cn.valtetor.aikaishi.ui.myplaybill

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.main.IndexBillListResponse
import cn.valtetor.aikaishi.ui.myplaybill.adapter.MyBillAdapter
import cn.valtetor.aikaishi.ui.myplaybill.adapter.MyBillAdapter.BillDelEvent
import cn.valtetor.aikaishi.ui.myplaybill.adapter.MyBillAdapter.IsCurrentListener
import cn.valtetor.aikaishi.ui.myplaybill.edit.BillEditActivity
import cn.valtetor.aikaishi.utils.SPUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyBillActivity : BaseActivity(){
    override fun needRightImageBtn(): Boolean {
         return true
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.my_bill_layout
    }
     /**
      * Crew id of the bill marked current at the last loadData; refreshMain compares against it,
      * and it stays empty until some loaded bill has is_current 1.
      */
     private var mCurrentCrewId:String=""
    override fun initView() {
        getBackUpView()!!.setImageResource(R.drawable.backup_black_bg)
        // The toolbar back button goes through refreshMain too, so the current-bill change check
        // runs on both exits.
        getBackUpView()!!.setOnClickListener { refreshMain() }
        // The subscribers below only receive events after this call; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this)
        val pageMsg=findViewById<TextView>(R.id.pageTitleTv)
        pageMsg.text="我的剧目"
        sp= SPUtils.getInstance(this,C.USERINFO_SP)
        userNo= sp!!.getInt(C.SP_USERNO)
        val rv=findViewById<RecyclerView>(R.id.myBillRecyView)
        // Returning false switches off vertical scrolling in the RecyclerView's own layout
        // manager.
        rv.layoutManager=object :LinearLayoutManager(applicationContext,LinearLayoutManager.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false;
            }
        }

        val bottomAddBill=findViewById<TextView>(R.id.bottomGreenTv)
        bottomAddBill.text="新建剧目"
        initRefreshLayout()
    }
    private fun initRefreshLayout(){
        val refreshLayout=findViewById<SwipeRefreshLayout>(R.id.myBillRefreshLayout)
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener(
                object : SwipeRefreshLayout.OnRefreshListener{
                    override fun onRefresh() {
                        val refreshLayout=findViewById<SwipeRefreshLayout>(R.id.myBillRefreshLayout)
                        refreshLayout.isRefreshing = true

                        // Pull-to-refresh shows the spinner and reloads after 2000 ms; onDestroy
                        // clears this pending runnable.
                        mHandler.postDelayed(object :Runnable{
                            override fun run() {
                                initData()
                            }
                        },2000)
                    }
                })
    }

    var userNo:Int=0
    override fun bindView() {
        initPresenter()
        initData()
       val botomTv=findViewById<TextView>(R.id.bottomGreenTv)
        botomTv.setOnClickListener {
            val intent= Intent(this,AddPlayBillActivity::class.java)
            intent.putExtra(IntentKey.USER_NO,userNo)
            // False marks this as creating a new bill rather than editing an existing one.
            intent.putExtra(IntentKey.MYBILL_ISEDITABLE,false)//新建剧目
            startActivity(intent)

        }
    }

    /**
     * Only a true flag makes refreshBill reload.
     */
    data class MyBillRefreshEvent(var boolean: Boolean)
    var billAdapter:MyBillAdapter?=null
    var sp:SPUtils?=null
    var dataList=ArrayList<IndexBill>()
    /**
     * Set true by refreshBill; while it is true, initData empties dataList before each request.
     */
    private var isFresh=false
    fun initData(){
        if(isFresh){
            dataList.clear();
        }
        // The request runs on the io scheduler and its result is handled on the main thread; the
        // subscription is added to mDisposableList.
        mDisposableList.add(RetrofitClient.getApiService().getOwnBillList(
                10, 1, userNo.toString(), userNo.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<IndexBillListResponse> {
                            override fun accept(t: IndexBillListResponse) {
                                // A non-empty list, an empty list and a non-success status all
                                // send message 0, so the adapter is rebuilt and the spinner stops;
                                // only a non-empty response changes dataList.
                                if (t.status == C.API_SUCCESS) {
                                    if (t!!.context!!.isNotEmpty()) {
                                        if(dataList==null){
                                        dataList=ArrayList()
                                        dataList=t.context!!
                                        }else{
                                            // Contents are replaced in place, keeping the same
                                            // list object. For example, 3 old bills and a response
                                            // of 2 leave dataList holding exactly those 2.
                                            if(!dataList!!.isEmpty()){
                                                dataList!!.clear()
                                                dataList!!.addAll(t.context!!)
                                            }else
                                            dataList!!.addAll(t.context!!)
                                        }
                                        mHandler.sendEmptyMessage(0)
                                        Log.i("---mybill--",t.context!!.toString())

                                    }
                                    else{
                                        mHandler.sendEmptyMessage(0)
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(0)
                                }




                            }

                        },
                        object : Consumer<Throwable> {
                            // No message is sent on failure, so the list keeps its old adapter;
                            // only the spinner is stopped.
                            override fun accept(t: Throwable?) {
                                t?.let {
                                    showToast(t.message ?: t.toString())
                                }
                                val refreshLayout=findViewById<SwipeRefreshLayout>(R.id.myBillRefreshLayout)
                                refreshLayout.isRefreshing=false
                            }

                        }
                ))
    }
    //获取当前剧目
    var currBill:MyBillAdapter.IsCurrentListener?=null

    /**
     * A Handler built without a Looper uses the constructing thread's Looper, here the main
     * thread; what 0 is the only message it acts on.
     */
    val mHandler= object : Handler(){
        override fun handleMessage(msg: Message?) {
        when(msg!!.what) {
        0-> loadData()
        else->{}
    }

        }
    }
    private fun loadData(){


         // Each load creates a new adapter over the shared dataList, so item positions index
         // dataList directly.
         billAdapter= MyBillAdapter(R.layout.my_bill_rv_item,dataList)
        val rv=findViewById<RecyclerView>(R.id.myBillRecyView)
        rv.adapter=billAdapter
         //获取当前剧目
         billAdapter?.data?.filter {
             it.is_current==1
         }?.forEach {
             mCurrentCrewId=it.crew_id
         }

        (0..dataList.size-1).forEach {
            if (dataList[it].is_current==1){
                currBill= IsCurrentListener(dataList[it],it)
            }
        }





        billAdapter?.setOnItemClickListener { adapter, view, position ->
            val b=Bundle()
            b.putString(IntentKey.CREW_ID,dataList[position].crew_id)
            val intent= Intent(this,BillEditActivity::class.java)
            intent.putExtras(b)
            startActivity(intent)
        }

        val refreshLayout=findViewById<SwipeRefreshLayout>(R.id.myBillRefreshLayout)
        if (refreshLayout.isRefreshing)
        refreshLayout.isRefreshing=false
    }

    /**
     * Sends the chosen crew id and the user number. On RESPONSE_OK it marks listener.position in
     * the adapter and saves the crew id under SP_CURRENT_CREWID; any other status changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrentBill(listener: IsCurrentListener){
        isIndexFresh=true
       RetrofitClient.getApiService().setCurrBill(listener.bill!!.crew_id,userNo!!)
       .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(
                       object :Consumer<ResponseModel>{
                           override fun accept(t: ResponseModel) {
                               if (t.status==StateValue.RESPONSE_OK){
                                 //更新适配器数据源
                                    billAdapter?.setCurrent(listener.position!!)
                                   //保存当前剧目id
                                    sp!!.put(C.SP_CURRENT_CREWID,listener.bill!!.crew_id)




                               }
                           }


                       },object :Consumer<Throwable>{
                   override fun accept(t: Throwable?) {
                       t?.let { showToast(t.message ?: t.toString()) }
                   }


               })

    }

    private fun updateData(listener: IsCurrentListener) {
       val refreshLayout=findViewById<SwipeRefreshLayout>(R.id.myBillRefreshLayout)
        refreshLayout.isRefreshing = true
           initData()
    }

    override fun onBackPressed() {
        refreshMain()
    }

    //当前剧目变化时通知主页刷新
    private  fun refreshMain(){
        // Ends up as the result for the last bill marked current and stays false if none is
        // marked. Example: loaded with current "A", user picked "B" gives true, so the event is
        // posted.
        var hasChange:Boolean=false
        billAdapter?.data?.filter {
            it.is_current==1
        }?.forEach {
            hasChange=it.crew_id!=mCurrentCrewId
        }
        if (hasChange){
            EventBus.getDefault().post(IndexRefreshEvent(true))
        }
        // finish runs whether or not the event was posted.
        finish()
    }

    /**
     * On RESPONSE_OK it reloads by calling refreshBill directly instead of through EventBus, then
     * posts IndexRefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delBill(event: BillDelEvent){

        RetrofitClient.getApiService().deleteCrew(event.bill!!.crew_id).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
                object : Consumer<ResponseModel> {
                    override fun accept(t: ResponseModel) {
                        if (t.status == StateValue.RESPONSE_OK) {
                            refreshBill(MyBillRefreshEvent(true))
                            EventBus.getDefault().post(IndexRefreshEvent(true))
                        }
                    }
                },
                object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        t?.let { showToast(t.message ?: t.toString()) }
                    }
                })


    }
    private var isIndexFresh=false
    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed reload and message 0, so loadData cannot run on a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }
    /**
     * EventBus subscriber that delBill also calls directly to reload after a deletion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBill(event:MyBillRefreshEvent){
        if (event.boolean){
            val refreshLayout=findViewById<SwipeRefreshLayout>(R.id.myBillRefreshLayout)
            refreshLayout.isRefreshing = true
                isFresh=true
                initData()

        }
    }

}
