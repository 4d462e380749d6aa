/*
 * Shows a preview of one group, with its creation day, ID, member and theme counts, cover image
 * and theme posts, and lets the user join it. initView reads the group ID from the intent extras
 * and passes it to the presenter, which loads the data and calls back showCircleInfo and
 * refreshTheme. The join button calls the presenter's join. On success enterGroup opens
 * CircleHomeActivity with the returned bundle and closes this screen.
 */
package cn.valtetor.aikaishi.ui.circle.groupjoin

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.ui.circle.home.GroupInfo
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfo
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_group_join.*

class GroupJoinActivity : BaseMvpActivity<GroupJoinContract.View, GroupJoinPresenter>(), GroupJoinContract.View {


    // Created in initView before the presenter is started, so refreshTheme always has an adapter
    // to fill.
    private lateinit var mAdapter: GroupJoinAdapter

    // Set from the GROUP_ID extra in initView; reading it before that throws.
    private lateinit var mGroupId :String
    private var mGroupInfo : GroupInfo? =null

    override fun getLayoutId(): Int {
        return R.layout.activity_group_join
    }

    override fun initView() {
        showToolbarBack(R.drawable.backup_white_bg, R.drawable.ic_detail_dot)
        rvCircle.layoutManager = LinearLayoutManager(this)
        mAdapter = GroupJoinAdapter(this)
        rvCircle.adapter = mAdapter

        // The block only assigns the field; also hands back the extras unchanged.
        intent.extras.also {
            mGroupId = it.getString(IntentKey.GROUP_ID)
        }

        // Must come after mGroupId is read, since init both stores the ID and fires the group-info
        // and theme requests.
        mPresenter?.init(mGroupId)
    }

    override fun bindView() {
        tvJoinButton.setOnClickListener {
            mPresenter?.join()
        }
    }

    // The presenter binds each request to this provider until DESTROY, so responses stop reaching
    // a destroyed activity.
    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun showCircleInfo(model: GroupInfo) {
        tvCreateDay.text = model.createDay.toString()
        tvGroupId.text = "ID:${model.groupCode}"
        tvMemberCount.text = model.userCount.toString()
        tvThemeCount.text = model.themeCount.toString()
        // A null groupImage is passed on as an empty string.
        GlideLoader.loadGroupImage(this, ivCircleBg, model.groupImage?:"", 375)

    }

    override fun refreshTheme(model: ArrayList<ThemeInfo>) {
        mAdapter.refreshData(model)

    }

    // Finishes after starting the next screen, so going back from CircleHomeActivity skips this
    // join screen.
    override fun enterGroup(b : Bundle) {
        val intent = Intent(this, CircleHomeActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
        this.finish()
    }
}
