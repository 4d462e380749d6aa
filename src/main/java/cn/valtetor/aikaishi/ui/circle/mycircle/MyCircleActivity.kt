/*
 * Screen listing the user's circles, driven by a CircleListPresenter whose results arrive through
 * refresh, loadMore, hideRefresh and showEmpty. Paging is gated by mLoadMore. Pull-to-refresh and
 * a FreshModel event posted on EventBus both set the flag back to true and reload. A page with
 * fewer than 10 items clears the flag. The activity registers with EventBus in initView and
 * unregisters in onDestroy, so events only reach it between those calls.
 */
package cn.valtetor.aikaishi.ui.circle.mycircle

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.Circle
import cn.valtetor.aikaishi.ui.circle.CircleListContract
import cn.valtetor.aikaishi.ui.circle.CircleListPresenter
import cn.valtetor.aikaishi.ui.circle.FreshModel
import cn.valtetor.aikaishi.ui.circle.create.CircleCreateActivity
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.ui.circle.search.CircleSearchActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_my_circle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的圈子
 */
class MyCircleActivity : BaseMvpActivity<CircleListContract.View, CircleListPresenter>(),
        CircleListContract.View {

    /**
     * Allows scroll-triggered paging while true. It is cleared by a short page and set again on
     * every refresh.
     */
    private var mLoadMore = true
    private lateinit var mAdapter: MyCircleAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_my_circle
    }

    /**
     * mAdapter is lateinit and is assigned here, so bindView and the presenter callbacks must run
     * only after this method.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        showToolbarBack(R.drawable.backup_black_bg, R.drawable.ic_search)
        toolbar_title_tv.text = "圈子"
        with(circle_my_rv) {
            layoutManager = LinearLayoutManager(this@MyCircleActivity)
            mAdapter = MyCircleAdapter(this@MyCircleActivity)
            adapter = mAdapter
            setHasFixedSize(true)
        }
        // Runs after mAdapter is assigned, because the View callbacks below write into it.
        mPresenter?.init()
    }

    override fun bindView() {
        circle_refresh_my.setOnRefreshListener {
            // Paging is re-enabled before reloading, since the previous list may have ended with a
            // short page.
            mLoadMore = true
            mPresenter?.refreshData()
        }
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                var intent = Intent(this@MyCircleActivity, CircleHomeActivity::class.java)
                var b = Bundle()
                // The clicked row's group_id is read from the adapter's current data by position
                // and passed to the circle home screen.
                b.putString(IntentKey.GROUP_ID, mAdapter.getData()[position].group_id)
                intent.putExtras(b)
                startActivity(intent)
            }
        })
        mycircle_create_tv.setOnClickListener {
            var b = Bundle()
            b.putInt(IntentKey.GROUP_INFO_EDIT, 0)
            var intent = Intent(this, CircleCreateActivity::class.java)
            intent.putExtras(b)
            startActivity(intent)
        }
        circle_my_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The end of the list is detected by adding the attached child count to the first
                // visible position. For example, with 20 items, 6 children and the first visible
                // row at 14, the sum is 20, so another page is requested. The check runs on every
                // scroll state change, not only when scrolling stops.
                var visibleCount = recyclerView!!.childCount
                var lm = recyclerView.layoutManager
                var allCount = lm?.itemCount
                var lastPosition = (recyclerView.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                // The allCount null check skips the test when the RecyclerView has no layout
                // manager.
                if (mLoadMore && (allCount != null) && (visibleCount + lastPosition == allCount)) {
                    mPresenter?.loadMore()
                }
            }
        })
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
     * New items are appended rather than replacing the list.
     */
    override fun loadMore(model: ArrayList<Circle>) {
        mAdapter.addData(model)
        // A page of 7 items stops further paging. A full page of 10 leaves paging on, so reaching
        // the bottom requests the next page.
        if (model.size < 10) {
            mLoadMore = false
        }
    }

    /**
     * The indicator is only cleared if it is showing, so this call is harmless when no refresh is
     * running.
     */
    override fun hideRefresh() {
        if (circle_refresh_my.isRefreshing) {
            circle_refresh_my.isRefreshing = false
        }
    }

    override fun showEmpty(isEmpty: Boolean) {
        // INVISIBLE is used instead of GONE, so the empty views keep their layout space while
        // hidden.
        circle_empty_iv.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
        circle_empty_tv.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Delivered on the main thread. Events whose isFresh is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(model: FreshModel) {
        if (model.isFresh) {
            mLoadMore = true
            mPresenter?.refreshData()
        }
    }
}
