package cn.valtetor.aikaishi.ui.cooperation.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import cn.valtetor.aikaishi.ui.cooperation.CrewScheduleModel
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One page of PerformOrderActivity: the performers whose schedule_type is the page's type, loaded
 * with getCrewCooperation and narrowed by the filter the activity hands to refresh.
 */
class PerformOrderFragment : Fragment() {

    private var mType: Int = 0
    private var userNo = 0
    private var recyclerView: RecyclerView? = null
    private lateinit var mAdapter: PerformOrderAdapter
    private val mDataList: MutableList<CrewScheduleModel> = ArrayList()

    // The last filter from refresh; a pull to refresh reloads with it.
    private var mCrewId: String? = null
    private var mRequireId: String? = null
    private var mSex: String? = null
    private var mAge: String? = null
    private var mLeadNo: String? = null

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * The type is kept in the arguments, so it comes back if the fragment is re-created.
         */
        fun newInstance(mType: Int): PerformOrderFragment {
            val fragment = PerformOrderFragment()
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
        userNo = SPUtils.getInstance(context!!, C.USERINFO_SP)!!.getInt(C.SP_USERNO)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_my_coop, container, false)
        recyclerView = view.findViewById(R.id.myCoopRv) as RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mAdapter = PerformOrderAdapter(activity!!)
        recyclerView!!.adapter = mAdapter
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.ivBaseSelect -> mAdapter.selectItem(position)
                    R.id.iv_avatar -> {
                        val intent = Intent(activity, PeopleCheckActivity::class.java)
                        val b = Bundle()
                        b.putInt(IntentKey.USER_NO, mDataList[position].actor_user_no)
                        intent.putExtras(b)
                        startActivity(intent)
                    }
                }
            }
        })
        getList()
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bottom bar of the shared layout is not used here.
        this.view!!.findViewById<LinearLayout>(R.id.film_bottom_ll).visibility = View.GONE
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            getList()
            this.view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        }
    }

    /**
     * Applies the activity's filter (crew id, requirement id, sex, age range, leader user number);
     * null or empty values leave that filter off.
     */
    fun refresh(crewId: String?, requireId: String?, sex: String?, age: String?, leadNo: String?) {
        mCrewId = crewId
        mRequireId = requireId
        mSex = sex
        mAge = age
        mLeadNo = leadNo
        getList()
    }

    @SuppressLint("CheckResult")
    private fun getList() {
        RetrofitClient.apiService
                .getCrewCooperation(mType.toString(), blankToNull(mCrewId), blankToNull(mRequireId),
                        blankToNull(mSex), blankToNull(mLeadNo), blankToNull(mAge), userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Every group's children go into one list, replacing what was shown.
                        mDataList.clear()
                        model.context.forEach { mDataList.addAll(it.children) }
                        mAdapter.addDataTag(mDataList)
                    } else {
                        showToast(model.message ?: "")
                    }
                }, { e ->
                    Logger.i("PerformOrderFragment __ getCrewCooperation \n $e")
                })
    }

    private fun blankToNull(s: String?): String? = if (s.isNullOrEmpty()) null else s

    fun showToast(string: String) {
        // A reply can arrive after the fragment is detached, when context is null.
        Toast.makeText(context ?: return, string, Toast.LENGTH_SHORT).show()
    }
}
