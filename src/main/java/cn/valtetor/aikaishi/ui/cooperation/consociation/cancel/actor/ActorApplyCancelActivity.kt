/*
 * Shows the screen where an actor withdraws an application for a require. The require id is read
 * from the launching intent and passed both to the presenter and to an embedded
 * ActorRequireFragment, so both work on the same require. The presenter calls back into
 * showLeaderInfo to fill the leader block, and into cancelSuccess once the withdrawal succeeds. A
 * tap on tvCancel starts the withdrawal through the presenter.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.actor

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.information.role.cooperation.ActorRequireFragment
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.GlideLoader

class ActorApplyCancelActivity : BaseMvpActivity<ActorApplyCancelContract.View, ActorApplyCancelPresenter>(),
        ActorApplyCancelContract.View {

    private val mImageList = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_cancle
    }

    override fun initView() {
        showToolbarBack()

        val requireId = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)
        // The presenter's cancel() uses the require id and lifecycle stored by init, so init has
        // to run before tvCancel is tapped.
        mPresenter?.init(requireId)

        val requireFragment = ActorRequireFragment()
        val b = Bundle()
        b.putString(IntentKey.ACTOR_REQUIRE_ID, requireId)
        requireFragment.arguments = b
        // replace means flContainer holds only this fragment, even when initView runs again.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, requireFragment).commit()
    }

    override fun bindView() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            mPresenter?.cancel()
        }
    }

    override fun getProvide(): ActorApplyCancelActivity {
        return this
    }

    @SuppressLint("SetTextI18n")
    override fun showLeaderInfo(model: LeaderByActor) {
        // The leader block stays hidden until the presenter delivers data, and the presenter only
        // requests it for user type 4.
        findViewById<View>(R.id.includeLeader).visibility = View.VISIBLE
        GlideLoader.loadAvatar(this, findViewById<ImageView>(R.id.ivLeaderAvatar), model.photo_url ?: "")
        findViewById<TextView>(R.id.tvLeaderName).text = model.nickname
        findViewById<TextView>(R.id.tvLeaderLocation).text = model.live_place
        findViewById<TextView>(R.id.tvLeaderAge).text = "${model.age}岁"
        // Sex 0 sets the selected state, so the icon's selector decides which image each sex value
        // shows.
        findViewById<ImageView>(R.id.ivLeaderSex).isSelected = model.sex == 0
        findViewById<TextView>(R.id.tvConnectLeader).text = "演员协拍: ${model.nickname}"
        findViewById<TextView>(R.id.tvConnectPhone).text = "联系方式: ${model.phone}"
        findViewById<TextView>(R.id.tvGatherName).text = "集合地联系人: ${model.contacts_name}"
        findViewById<TextView>(R.id.tvGatherPhone).text = "联系方式: ${model.contacts_phone}"

        findViewById<ImageView>(R.id.ivLeaderAvatar).setOnClickListener {
            val b = Bundle()
            // The leader's user_no goes under the C.SP_USERNO key, which PeopleCheckActivity reads
            // to pick the profile.
            b.putInt(C.SP_USERNO, model.user_no)
            val intent = Intent(this, PeopleCheckActivity::class.java)
            intent.putExtras(b)
            startActivity(intent)
        }
    }

    override fun cancelSuccess() {
        // The presenter has already posted the refresh event, so listening screens update while
        // this one closes.
        finish()
    }
}
