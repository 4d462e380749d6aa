/*
 * Loads free-examine entries for the user number saved in shared preferences and lists them in a
 * RecyclerView, split by the type given to newInstance. onCreate reads that type and the user
 * number. onCreateView then builds the list, and initRv starts the first getList. getList fetches
 * on the io scheduler, rebuilds mDataList on the main thread, and hands it to showMsg, which makes
 * a new adapter with click handling. Deleting an entry and pull-to-refresh both reload the whole
 * list from the server.
 */
package cn.valtetor.aikaishi.ui.audit.credit

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import cn.valtetor.aikaishi.ui.audit.FreeExamine
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.SPUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.orhanobut.logger.Logger

class CreditFragment : Fragment() {

    private var sp: SPUtils? = null

    /**
     * Filter key from the arguments. It stays 0 when there are no arguments, which selects the
     * type-2 branch in getList.
     */
    private var mType: Int? = 0
    private lateinit var mAdapter: CreditAdapter
    private var recyclerView: RecyclerView? = null
    /**
     * Backing list for the screen. Click positions from the adapter index into it, so it must hold
     * exactly what was last passed to refreshData.
     */
    private var mDataList: MutableList<FreeExamine> = ArrayList()
    private var userNo: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mType = arguments!!.getInt(ARG_PARAM1)
        }

        // Read here because onCreateView calls getList, which needs userNo, and onCreate always
        // runs first.
        sp = SPUtils.getInstance(context, C.USERINFO_SP)
        userNo = sp!!.getInt(C.SP_USERNO)
        Log.i("---userNo--", userNo.toString())
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_my_coop, container, false)
        recyclerView = view.findViewById(R.id.myCoopRv)

        initRv()
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<LinearLayout>(R.id.film_bottom_ll).visibility = View.GONE
        view.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            getList()
            // The spinner is cleared straight away, not when the request completes, so it stops
            // before new data arrives.
            view.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        }
    }

    private fun initRv() {
        recyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        getList()
    }

    private fun getList() {
        // The network call runs on io and the callback on the main thread, so mDataList and the
        // adapter are only touched on the UI thread.
        RetrofitClient.apiService.getFreeExamineList(userNo!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Cleared before refilling so that repeated refreshes do not pile up
                        // duplicate entries.
                        mDataList.clear()

                        // type 0 lists only type-2 entries, any other type lists the rest
                        if (mType == null || mType != 0) {
                            // Example: for entries of types 1, 2 and 3, mType 1 keeps types 1 and
                            // 3, while mType 0 keeps only type 2.
                            for (i in model.context.indices) {
                                if (model.context[i].type != 2) {
                                    mDataList.add(model.context[i])
                                }
                            }
                        } else {
                            for (i in model.context.indices) {
                                if (model.context[i].type == 2) {
                                    mDataList.add(model.context[i])
                                }
                            }
                        }

                        showMsg(mDataList)
                    } else {
                        showToast(model.message)
                    }
                }, { e -> Logger.i("AuditAvoidPresenter __ getFreeExamineList \n $e") })
    }

    private fun delete(position: Int) {
        // The position comes from the adapter click and picks the entry's free_examine_id out of
        // mDataList.
        RetrofitClient.apiService.deleteFreeExamine(mDataList[position].free_examine_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Nothing is removed locally. The screen only changes once getList's reply
                        // replaces the list.
                        mDataList.clear()
                        getList()
                    } else {
                        showToast(model.message)
                    }
                }, { e -> Logger.i("AuditAvoidPresenter __ deleteFreeExamine \n $e") })
    }

    fun showMsg(model: List<FreeExamine>) {
        // A fresh adapter is built on every load, so the click listener below is attached again
        // each time.
        mAdapter = CreditAdapter(activity)
        recyclerView!!.adapter = mAdapter
        mAdapter.refreshData(model)
        mAdapter!!.notifyDataSetChanged()

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    // Cancelling an entry sends the delete request for the clicked row.
                    R.id.cancel_credit -> {
                        delete(position)
                    }
                    // Tapping the avatar opens the person's check screen, passing that entry's
                    // user_no under IntentKey.USER_NO.
                    R.id.iv_credit_avatar -> {
                        val intent = Intent(activity, PeopleCheckActivity::class.java)
                        val b = Bundle()
                        b.putInt(IntentKey.USER_NO, mDataList[position].user_no)
                        intent.putExtras(b)
                        startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * Counts entries after filtering. It is 0 until the first successful reply.
     */
    fun getListCount() = mDataList.size

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Puts the type under ARG_PARAM1 so that it survives fragment re-creation and is read back
         * in onCreate.
         */
        fun newInstance(mType: Int): CreditFragment {
            val fragment = CreditFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, mType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shows the server's message when getList or delete gets a non-OK status.
     */
    fun showToast(string: String) {
        // A reply can arrive after the fragment is detached, when context is null.
        Toast.makeText(context ?: return, string, Toast.LENGTH_SHORT).show()
    }

}
