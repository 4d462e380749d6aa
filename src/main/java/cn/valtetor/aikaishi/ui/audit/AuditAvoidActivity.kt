/*
 * Displays free-examine records in a RecyclerView and acts as the View side of the contract for
 * AuditAvoidPresenter. initView builds the adapter and asks the presenter for the list, and
 * bindView then sends taps on a row's delete frame or avatar to the presenter by position. The
 * presenter answers through showMsg, which refreshes the rows, and goDetail, which opens
 * PeopleCheckActivity with the given Bundle.
 */
package cn.valtetor.aikaishi.ui.audit

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_audit_avoid.*
import android.view.View

/**
 * @description : 免费试镜记录
 */
class AuditAvoidActivity : BaseMvpActivity<AuditAvoidContract.View, AuditAvoidPresenter>(), AuditAvoidContract.View {

    private lateinit var mAdapter: AuditAvoidAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_audit_avoid
    }

    override fun initView() {
        showToolbarBack()
        rvRecycler.layoutManager = LinearLayoutManager(this)
        // bindView depends on mAdapter being set here, because reading the lateinit field before
        // it is assigned throws.
        mAdapter = AuditAvoidAdapter(this)
        rvRecycler.adapter = mAdapter
        mPresenter?.getList()
    }

    override fun bindView() {
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                // The position comes from the adapter's addViewClick registration, so it matches
                // the presenter's list order; clicks on any other view id do nothing.
                when (v.id) {
                    R.id.flAuditDelete -> mPresenter?.delete(position)
                    R.id.ivItemAudioAvatar -> mPresenter?.goDetail(position)
                }
            }
        })
    }

    /**
     * Returning this activity lets the presenter end its requests at this activity's DESTROY
     * event.
     */
    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun showMsg(model: List<FreeExamine>) {
        mAdapter.refreshData(model)
    }

    override fun goDetail(b: Bundle) {
        val intent = Intent(this, PeopleCheckActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }
}
