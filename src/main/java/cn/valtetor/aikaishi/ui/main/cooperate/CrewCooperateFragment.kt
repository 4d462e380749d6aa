/*
 * Shows the user's cooperation crews in a non-scrolling RecyclerView under a header that can
 * collapse the list into a bar showing the item count. The presenter calls showCrewList and then
 * showCrewTop, and the fragment passes both results to its host activity. onAttach requires that
 * host to implement both OnRefreshListener and OnEmptyListener. num and isHide carry state between
 * the presenter callbacks and onClick. refresh lets the host ask for a reload.
 */
package cn.valtetor.aikaishi.ui.main.cooperate

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.CooperationCrew
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationActivity

class CrewCooperateFragment : BaseMvpFragment<CrewCooperateContract.View, CrewCooperatePresenter>(),
        CrewCooperateContract.View, View.OnClickListener {

    /**
     * 宿主回调
     */
    private var mListener: OnRefreshListener? = null

    private var mEmptyListener: OnEmptyListener? = null

    /**
     * 剧本合作列表适配器
     */
    private lateinit var mAdapter: CrewCooperateAdapter

    /**
     * Size of the last delivered list, shown in the collapsed bar. It stays 0 until the first
     * load.
     */
    private var num = 0

    /**
     * Set to true once the user collapses the list. showCrewTop reads it so that a reload keeps
     * the collapsed header.
     */
    private var isHide = false

    /**
     * 新建FragmentView
     */
    override fun getLayout(): Int
        = R.layout.fragment_crew_list

    /**
     * 初始化View
     */
    override fun initView() {
        mAdapter = CrewCooperateAdapter(activity)
        // Vertical scrolling is turned off, so the list never scrolls by itself.
        val manager = object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // view!! requires initView to run only after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.rvCrewList).layoutManager = manager

        view!!.findViewById<RecyclerView>(R.id.rvCrewList).adapter = mAdapter
        view!!.findViewById<TextView>(R.id.tvCrewTop).text = "我的合作"
        view!!.findViewById<TextView>(R.id.tvCrewTop).setTextColor(ContextCompat.getColor(activity, R.color.base_color))
        view!!.findViewById<ImageView>(R.id.tvShrink).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llCrewTop2).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llCrewTop).setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            // Both the shrink icon and the main header collapse the list. The count uses num at
            // click time, e.g. "(3)" after a 3-item load.
            R.id.tvShrink, R.id.llCrewTop -> {
                view!!.findViewById<RecyclerView>(R.id.rvCrewList).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llCrewTop).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llCrewTop2).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvCrewTop2).text = "我的合作"
                view!!.findViewById<TextView>(R.id.tvCrewTop3).text = "您已隐藏剧目  ($num)"
                isHide = true
            }
            // Tapping the collapsed bar restores the list and swaps back to the main header.
            R.id.llCrewTop2 -> {
                view!!.findViewById<RecyclerView>(R.id.rvCrewList).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llCrewTop2).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llCrewTop).visibility = View.VISIBLE
                isHide = false
            }
        }
    }

    /**
     * 获取数据成功
     */
    override fun showCrewList(list: List<CooperationCrew>) {
        // The host is told of success before the adapter receives the new data.
        mListener?.refreshCooperateSucceed()
        mAdapter.refreshData(list)
        num = list.size
        // A listener is attached on every load. A click opens ConsociationActivity with the crew
        // id, IS_MY set to 0 and INFO_TYPE set to 4.
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val bundle = Bundle()
                val cooperationCrewInfo = mAdapter.getDataInPosition(position)
                bundle.putString(IntentKey.CREW_ID, cooperationCrewInfo.crew_id)
                bundle.putInt(IntentKey.IS_MY, 0)
                bundle.putInt(IntentKey.INFO_TYPE, 4)
                goNext(ConsociationActivity::class.java, bundle)
            }
        })
    }

    /**
     * 显示空提示
     */
    override fun showCrewTop(isShow: Boolean) {
        // There are three outcomes. Non-empty and collapsed shows llCrewTop2, non-empty and
        // expanded shows llCrewTop, and empty hides both. The list's own visibility is not touched
        // here.
        if (isShow) {
            if (isHide) {
                view!!.findViewById<LinearLayout>(R.id.llCrewTop).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llCrewTop2).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.llCrewTop).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llCrewTop2).visibility = View.GONE
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.llCrewTop).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llCrewTop2).visibility = View.GONE
        }
        // The host receives the inverse flag, so isShow false reports an empty list.
        mEmptyListener?.isEmpty(!isShow)
    }

    fun refresh() {
        // This does nothing while mPresenter is still null.
        mPresenter?.getCrewList()
    }

    /**
     * 宿主回调接口
     */
    interface OnRefreshListener {
        fun refreshCooperateSucceed()
    }

    /**
     * 空接口
     */
    interface OnEmptyListener {
        fun isEmpty(isEmpty: Boolean)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Both casts throw if the host activity does not implement both interfaces.
        this.mListener = context as OnRefreshListener
        this.mEmptyListener = context as OnEmptyListener
    }
}
