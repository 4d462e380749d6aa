/*
 * Shows the member list of one circle and lets the circle's owner remove members. initView reads
 * the owner flag and group id from the launching intent, wires the list to a CircleMemberAdapter
 * and asks the presenter to load members. The presenter then calls back showMember, removeMember
 * and personalInfo. The adapter's mDataList supplies user numbers for removals and, when leaving,
 * the member count returned to the caller.
 */
package cn.valtetor.aikaishi.ui.circle.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

//圈子详情 >成员列表
class CircleMemberActivity : BaseMvpActivity<CircleMemberContract.View, CircleMemberPresenter>(),
        CircleMemberContract.View {
    override fun getLayoutId() = R.layout.activity_circle_member
    //创建者可以执行移除操作
    private var isOwner = false
    private lateinit var mAdapter: CircleMemberAdapter

    override fun initView() {
        this.showToolbarBack()
        this.findViewById<TextView>(R.id.toolbar_title_tv).text = "圈子"
        val b = intent.extras
        // The extras bundle is dereferenced without a null check, so the activity must be started
        // with an extras bundle.
        isOwner = b.getBoolean(IntentKey.GROUP_OWNER, false)
        val groupId = b.getString(IntentKey.GROUP_ID)
        findViewById<RecyclerView>(R.id.rvMemberRecycler).layoutManager = LinearLayoutManager(this)
        // The same owner flag goes to the adapter, which uses it to decide which rows get the
        // swipe-out delete button.
        mAdapter = CircleMemberAdapter(this, isOwner)
        findViewById<RecyclerView>(R.id.rvMemberRecycler).adapter = mAdapter
        mPresenter?.init(groupId)
    }

    override fun bindView() {
        mAdapter.addViewClickListener(object : CircleMemberAdapter.OnViewClickListener {
            override fun viewClickListener(position: Int, v: View) {
                when (v.id) {
                    //删除
                    R.id.flMemberDelete -> {
                        // The user number comes from the adapter row; the presenter removes the
                        // row that holds that user when the request succeeds.
                        if (isOwner && position != RecyclerView.NO_POSITION) mPresenter?.delete(position, mAdapter.mDataList[position].user_no)
                    }
                //查看
                    R.id.ivMemberAvatar-> {
                        // The presenter looks this position up in its own copy of the list, which
                        // it keeps in step with the adapter's rows.
                        mPresenter?.lookPersonalInfo(position)
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.ivMemberSearch).setOnClickListener {
        }
    }

    override fun removeMember(position: Int) {
        // The presenter calls this only after the server accepts the removal, so a row disappears
        // only on success.
        mAdapter.removeData(position)
    }

    override val provide: LifecycleProvider<ActivityEvent>
        get() = this

    override fun showMember(model: MutableList<UserList>) {
        mAdapter.refreshData(model)
    }

    /**
     *  点击返回键,返回成员人数
     */
    override fun onBackPressed() {
        val intent = Intent()
        // The count comes from the rows still shown, so members removed here are already
        // subtracted. The result is RESULT_OK even when nothing changed.
        intent.putExtra(IntentKey.MEMBER_NUMBER,mAdapter.mDataList.size)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun personalInfo(b: Bundle) {
        this.startActivity(Intent(this, PeopleCheckActivity::class.java).putExtras(b))
    }
}
