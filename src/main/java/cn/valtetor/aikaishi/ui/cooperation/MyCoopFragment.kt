/*
 * Shows one tab's list of cooperation crews for the signed-in user and opens a crew's detail
 * screen on tap. onCreate reads the tab type from the fragment arguments and the user number from
 * the user-info preferences. onCreateView then sets up the list and sends the request, so both
 * values must be ready before it. Each successful reply replaces the shared dataList and posts a
 * message to mHandler, which rebuilds the adapter over that list. A swipe-to-refresh gesture
 * repeats the same request.
 */
package cn.valtetor.aikaishi.ui.cooperation

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationActivity
import cn.valtetor.aikaishi.utils.SPUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyCoopFragment : Fragment() {

    private var recyclerView: RecyclerView ?= null
    private var coopAdapter: CoopInfoAdapter?= null
    private var sp: SPUtils ?= null
    /**
     * Read in onCreate and passed along with mType to the list request.
     */
    private var userNo: Int? = 0
    private val COOP_CODE = 110
    private val COOP_NOCODE = 120
    private var mType:Int ?= 0
    /**
     * Shared by the network callback, the adapter and the click handler, so a tapped position
     * indexes the same entries the adapter shows.
     */
    private var dataList = ArrayList<CooperationCrew>()

    /**
     * Created on the thread that builds the fragment, normally the main thread, so loadData runs
     * there whatever thread the repository callback uses. Both message codes lead to the same
     * reload.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            msg?.let {
                when (msg.what) {
                    COOP_CODE -> {
                        loadData()
                    }

                    COOP_NOCODE -> {
                        loadData()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Tab type stored by newInstance; mType stays 0 when no arguments were given.
            mType = it.getInt(ARG_PARAM1)
        }

        sp = SPUtils.getInstance(context!!, C.USERINFO_SP)
        userNo = sp!!.getInt(C.SP_USERNO)
        Log.i("---userNo--", userNo.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater!!.inflate(R.layout.fragment_my_coop, container, false)
        recyclerView = view.findViewById(R.id.myCoopRv)
        initRv()
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getCoopList()
                // The spinner is stopped right after the request is sent, not when the reply
                // arrives.
                getView()!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            }
        })

    }

    private fun initRv() {
        recyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The first load starts here, once the view and its RecyclerView exist.
        getCoopList()
    }

    private fun getCoopList() {
        CrewRepository.getCooperateCrewList(userNo!!, mType!!,
            object : Callback<CrewCoopResponse> {
                override fun onSucceed(model: CrewCoopResponse) {
                    // A refresh reloads the whole list
                    dataList.clear()
                    dataList.addAll(model.context)
                    Log.i("---coop---$mType", model.context.toString())
                    mHandler.sendEmptyMessage(COOP_CODE)
                }

                override fun onFailure(message: String) {
                    // The reply can arrive after the fragment has detached, and then there is no
                    // context for a Toast.
                    if (context != null) {
                        showToast(message)
                    }
                }
            })
    }

    private fun loadData() {
        // A new adapter is built on every successful load, so the click listener below is attached
        // again each time.
        coopAdapter = CoopInfoAdapter(R.layout.coop_crew_item, dataList)
        recyclerView!!.adapter = coopAdapter
        coopAdapter!!.notifyDataSetChanged()
        coopAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                val intent = Intent(context, ConsociationActivity::class.java)
                val b = Bundle()
                // Example: tapping row 2 sends the crew_id of dataList[2] and this fragment's tab
                // type to ConsociationActivity.
                b.putString(IntentKey.CREW_ID, dataList[position].crew_id)
                b.putInt(IntentKey.INFO_TYPE, mType!!)
                intent.putExtras(b)
                startActivity(intent)
            }
        })

    }

    fun showToast(string: String) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
    }


    companion object {
        @JvmStatic
        private var ARG_PARAM1 = "param1"

        @JvmStatic
        private var ARG_PARAM2 = "param2"

        /**
         * Keeps the type in the arguments bundle, which the system restores along with the
         * fragment, instead of in a constructor parameter.
         */
        fun newInstance(mType: Int) =
            MyCoopFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, mType)
                }
            }
    }
}
