/*
 * Shows the circle list as a two-column grid with pull-to-refresh and scroll-triggered paging, and
 * leaves all fetching to CircleListPresenter. The presenter calls back refresh to replace the
 * adapter's data and loadMore to append to it. The mLoadMore flag decides whether reaching the
 * bottom asks for another page; every refresh path sets it back to true. A FreshModel posted on
 * EventBus also reloads the list, which is why the activity registers in initView and unregisters
 * in onDestroy.
 */
package cn.valtetor.aikaishi.ui.circle

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.create.CircleCreateActivity
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.ui.circle.mycircle.MyCircleActivity
import cn.valtetor.aikaishi.ui.circle.search.CircleSearchActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_circle_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleListActivity : BaseMvpActivity<CircleListContract.View, CircleListPresenter>(), CircleListContract.View {
    private lateinit var mAdapter: CircleAdapter
    /**
     * False once a page arrives with fewer than 10 items; it stays false until the next refresh.
     */
    private var mLoadMore: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_list
    }

    /**
     * Assigns mAdapter, so it must run before bindView, which uses the lateinit adapter.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        val toolbar: TextView = findViewById(R.id.toolbar_title_tv)
        toolbar.text = "圈子"


        // The scroll listener casts this manager to LinearLayoutManager, which works because
        // GridLayoutManager extends it.
        circle_recycler_rv.layoutManager = GridLayoutManager(this, 2)
        mAdapter = CircleAdapter(this)
        circle_recycler_rv.adapter = mAdapter
        circle_recycler_rv.setHasFixedSize(true)
        // Starts the first page load.
        mPresenter?.init()
    }

    override fun bindView() {
        circle_refresh_srl.setOnRefreshListener {
            // Re-enables paging so a list that had reached its end can grow again after the
            // reload.
            mLoadMore = true
            mPresenter?.refreshData()
        }
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                var intent = Intent(this@CircleListActivity, CircleHomeActivity::class.java)
                var b = Bundle()
                // Hands the tapped circle's group_id to the home screen.
                b.putString(IntentKey.GROUP_ID, mAdapter.getData()[position].group_id)
                intent.putExtras(b)
                startActivity(intent)
            }

        })
        //圈子创建
        circle_create_tv.setOnClickListener {
            var b = Bundle()
            b.putInt(IntentKey.GROUP_INFO_EDIT, 0)//创建圈子进入编辑
            val intent = Intent(this@CircleListActivity, CircleCreateActivity::class.java)
            intent.putExtras(b)
            startActivity(intent)
        }


        circle_recycler_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //判断是否到达底部和还有剩余数据
                //当前屏幕所看到的子项个数
                val visibleCount = recyclerView!!.childCount
                //RecyclerView总共的条目数量
                val allCount = recyclerView.layoutManager?.itemCount
                //第一个可见子项的位置
                val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Fires when the last item is on screen, for example 4 visible children from
                // position 6 in a list of 10 items. If the layout manager is null, allCount is
                // null and never matches.
                if (mLoadMore && visibleCount + firstVisiblePosition == allCount) {
                    mPresenter?.loadMore()
                }
            }

        })
        search_circle.setOnClickListener{
            startActivity(Intent(this, CircleSearchActivity::class.java))
        }

        toolbar_back_iv.setOnClickListener { finish() }

        // Opens the user's own circles.
        mycircle.setOnClickListener { startActivity(Intent(this, MyCircleActivity::class.java)) }
    }

    override fun onMenuClick() {
        startActivity(Intent(this, CircleSearchActivity::class.java))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLifecycleProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun refresh(model: ArrayList<Circle>) {
        mAdapter.refreshData(model)
    }

    /**
     * Appends rather than replaces, and a short page such as 7 items means the server has nothing
     * more, so paging stops.
     */
    override fun loadMore(model: ArrayList<Circle>) {
        mAdapter.addData(model)
        if (model.size < 10) {
            mLoadMore = false
        }
    }

    override fun hideRefresh() {
        // Only clears the spinner when it is showing, and both presenter paths call this.
        if(circle_refresh_srl.isRefreshing) {
            circle_refresh_srl.isRefreshing = false
        }
    }

    override fun showEmpty(isEmpty: Boolean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(model: FreshModel) {
        if (model.isFresh) {
            mLoadMore = true
            mPresenter?.refreshData()
        }
    }
}
