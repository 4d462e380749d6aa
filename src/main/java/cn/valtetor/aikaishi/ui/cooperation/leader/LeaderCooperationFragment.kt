/*
 * Shows a leader's cooperation applications in a list and lets the user agree to or refuse each
 * one. Creation reads the type from the fragment arguments and the user number from shared
 * preferences. Inflating the view then loads the list at once, and swipe-to-refresh or refresh()
 * reload it, optionally filtered by crew and actor requirement ids. Each successful load flattens
 * the grouped response into mDataList and rebuilds the adapter with its click handler. Agree and
 * refuse post a status update and reload on success. All requests share one CompositeDisposable
 * that is cleared when the view is destroyed.
 */
package cn.valtetor.aikaishi.ui.cooperation.leader

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.CooperationLeaderSchedule
import cn.valtetor.aikaishi.ui.crew.wrapup.tem.DirectorWrapUpTemporaryActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.widget.ProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

import com.orhanobut.logger.Logger

class LeaderCooperationFragment : Fragment() {


    /**
     * Applying type taken from the arguments; it is sent to the server as a string on every list
     * request and stays 0 when no arguments were set.
     */
    private var mType: Int = 0
    private var sp: SPUtils? = null
    private lateinit var mAdapter: LeaderCooperationAdapter
    private var recyclerView: RecyclerView? = null
    /**
     * Flat list of the rows currently shown; the avatar click and agreeOrRefuse index into it by
     * adapter position, so it must stay in the same order as the adapter's data.
     */
    private var mDataList: MutableList<CooperationLeaderSchedule> = ArrayList()
    private var mProgressDialog: ProgressDialog? = null
    private var userNo = 0
    /**
     * Holds every pending request so onDestroyView can cancel them together.
     */
    private val mDisposables = CompositeDisposable()

    companion object {
        // 申请类型
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        // Stores the type under ARG_PARAM1, which onCreate reads back, so the value survives the
        // fragment being recreated by the system.
        fun newInstance(
            mType: Int
        ): LeaderCooperationFragment {
            val fragment = LeaderCooperationFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, mType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mType = arguments!!.getInt(ARG_PARAM1)
        }

        // userNo must be read here, before onCreateView, because initRv starts the first request
        // during view creation and sends it.
        sp = SPUtils.getInstance(context!!, C.USERINFO_SP)
        userNo = sp!!.getInt(C.SP_USERNO)
        Log.i("---userNo--", userNo.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view= inflater!!.inflate(R.layout.fragment_my_coop, container, false)
        recyclerView = view.findViewById(R.id.myCoopRv) as RecyclerView
        // initRv runs before onViewCreated, so the first load is already in flight when the
        // refresh listener is attached.
        initRv()
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<LinearLayout>(R.id.film_bottom_ll).visibility = View.GONE
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {

            getList(null, null)
            // The spinner is hidden as soon as the reload starts rather than when its result
            // arrives.
            this.view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        }

    }

    private fun initRv() {
        recyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        getList(null, null)
    }

    @SuppressLint("CheckResult")
    private fun getList(crewId :String?, actor_require_id : String?) {
        // Empty or null filters become null so they are left out of the request; others are
        // URL-encoded, e.g. a crew id "a b" is sent as "a+b".
        val crewId = if (TextUtils.isEmpty(crewId)) null else URLEncoder.encode(crewId,"UTF-8")
        val actor_require_id = if (TextUtils.isEmpty(actor_require_id)) null else URLEncoder.encode(actor_require_id, "UTF-8")
        // subscribeOn moves the network call to the IO scheduler wherever it appears in the chain,
        // and observeOn delivers the result on the main thread for the UI updates.
        mDisposables.add(RetrofitClient
            .apiService
            .getDirectorAndLeaderCooperation(
                mType.toString(),
                crewId,
                actor_require_id,
                userNo.toString()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ model ->
                if (model.status.equals(StateValue.RESPONSE_OK)) {
                    // The list is cleared only on a successful response, so a failed reload leaves
                    // the old rows in place.
                    mDataList.clear()
                    var i =0
                    // The response groups rows under parent entries; for example two entries with
                    // 3 and 2 children give a flat list of 5 rows.
                    while (i<model.context.size){
                        mDataList.addAll(model.context[i].children)
                        i++
                    }
                    showMsg(mDataList)

                } else {
                    showToast(model.message?:"")
                }
            }
                ,{ e ->
                    Logger.i("getDirectorAndLeaderCooperation: $e")
                    showToast(e.message ?: "")
                }
            ))
    }


    /**
     * status:  1.同意  3.拒绝
     */
    @SuppressLint("CheckResult")
    private fun agreeOrRefuse(position: Int, status: Int) {
        mDisposables.add(RetrofitClient
            .apiService
            .updateLeaderApplyStatus(mDataList[position].lead_apply_id,
                status,
                userNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ model ->
                if (model.status.equals(StateValue.RESPONSE_OK)) {
                    // A successful update reloads the whole list with no filters, so any crew or
                    // requirement filter passed to refresh() is not reapplied.
                    getList(null, null)
                    if (status == 1) {
                        showToast("已同意")
                    } else {
                        showToast("已拒绝")
                    }
                    // Dismissing is null-safe, so the refuse path, which never shows a dialog, can
                    // pass through the same calls.
                    mProgressDialog?.dismiss()
                } else {
                    mProgressDialog?.dismiss()
                    showToast(model.message)
                }
            }
                ,{ e ->
                    Logger.i("updateLeaderApplyStatus: $e")
                    mProgressDialog?.dismiss()
                    showToast(e.message ?: "")
                }
            ))
    }

    /**
     * A new adapter is created and attached on every load, so the click listener is registered
     * again each time.
     */
    fun showMsg(model: List<CooperationLeaderSchedule>) {
        mAdapter = LeaderCooperationAdapter(activity!!)
        recyclerView!!.adapter = mAdapter
        mAdapter.refreshData(model)
        mAdapter.notifyDataSetChanged()
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.followCoop ->{
                        // This branch reads the row from the adapter, while the avatar branch
                        // below reads mDataList at the same position.
                        val data = mAdapter.getDataInPosition(position)
                        val i = Intent(activity, DirectorWrapUpTemporaryActivity::class.java)
                        val b = Bundle()
                        b.putInt(IntentKey.USER_NO, data.user_no)
                        b.putString(IntentKey.ACTOR_REQUIRE_ID, data.actor_require_id)
                        b.putInt(IntentKey.ALL_NUM, data.people_num)
                        i.putExtras(b)
                        startActivity(i)
                    }
                    R.id.civAvatar -> {
                        val intent = Intent(activity, PeopleCheckActivity::class.java)
                        val b = Bundle()
                        b.putInt(IntentKey.USER_NO, mDataList[position].lead_user_no)
                        intent.putExtras(b)
                        startActivity(intent)
                    }
                    R.id.tvAgreeWith -> {
                        // Only agreeing shows the progress dialog. It is dismissed when the
                        // status update completes.
                        showProgress()
                        agreeOrRefuse(position, 1)
                    }
                    R.id.tvRefuseWith -> {
                        // Status 3 means refuse, as in the doc comment of agreeOrRefuse.
                        agreeOrRefuse(position, 3)
                    }
                }
            }
        })
    }

    /**
     * 刷新列表
     */
    fun refresh(crewId:String?, actor_require_id: String?){
        // Public entry point for reloading with filters; both values may be null or empty to load
        // everything.
        getList(crewId, actor_require_id)
    }


    override fun onDestroyView() {
        // clear() disposes pending requests so their callbacks cannot touch the destroyed view,
        // yet leaves the container usable if the view is created again.
        mDisposables.clear()
        super.onDestroyView()
    }

    fun showToast(string: String) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
    }

    private fun showProgress(){
        mProgressDialog = ProgressDialog.build {
            // The dialog is built on the hosting activity, so this must only run while the
            // fragment is attached.
            context = activity!!
        }
        mProgressDialog?.show()
        // Outside touches cannot close the dialog, so only the result callbacks of agreeOrRefuse
        // dismiss it.
        mProgressDialog?.setCanceledOnTouchOutside(false)
    }
}
