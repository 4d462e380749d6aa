/*
 * Shows one status tab of the wrap-up list. initView() reads the arguments, builds the adapter
 * with the tab's state and asks the presenter to load rows, which come back through showMsg().
 * Pull-to-refresh is handed to the host activity, which must implement OnDataChangeListener, while
 * refresh() reloads the rows using the same arguments.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.tem.state

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

class WrapStateFragment : BaseMvpFragment<WrapStateContract.View, WrapStatePresenter>(), WrapStateContract.View {
    private lateinit var mAdapter: WrapStateAdapter
    private var mDataChangeListener:OnDataChangeListener ? = null



    override fun getLayout(): Int = R.layout.fragment_wrap_state

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Shows the total head count after a slash; showMsg() fills in the current count in front
        // of it.
        view!!.findViewById<TextView>(R.id.wrap_all_number_tv).text = "/" + arguments.getInt(
                IntentKey.ALL_NUM
        )
        view!!.findViewById<RecyclerView>(R.id.wrap_recycler_rv).layoutManager =
                LinearLayoutManager(activity)
        mAdapter = WrapStateAdapter(activity, arguments.getInt(IntentKey.WRAP_STATE))
        view!!.findViewById<RecyclerView>(R.id.wrap_recycler_rv).adapter = mAdapter

        // The USER_NO argument is passed as the presenter's leadNo.
        mPresenter?.init(arguments.getString(IntentKey.ACTOR_REQUIRE_ID).toString(), arguments.getInt(IntentKey.USER_NO), arguments.getInt(IntentKey.WRAP_STATE))
        view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            mDataChangeListener?.onDataFresh()
            // The spinner is stopped right away, not when new data arrives.
            this@WrapStateFragment.view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        }

    }

    /**
     * The fragment is its own lifecycle provider, so the presenter can bind its requests to this
     * fragment's DESTROY event.
     */
    override val lifecycleProvide: LifecycleProvider<FragmentEvent>
        get() = this

    override fun showMsg(model: MutableList<ActorListByStatus>) {
        view!!.findViewById<TextView>(R.id.wrap_current_number_tv).text = "${model.size}"
        mAdapter.refreshData(model)
    }

    interface OnDataChangeListener {
        fun onDataFresh()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host does not implement OnDataChangeListener.
        mDataChangeListener = context as OnDataChangeListener
    }

    fun refresh() {
        mPresenter?.init(arguments.getString(IntentKey.ACTOR_REQUIRE_ID).toString(), arguments.getInt(IntentKey.USER_NO), arguments.getInt(IntentKey.WRAP_STATE))
    }
}
