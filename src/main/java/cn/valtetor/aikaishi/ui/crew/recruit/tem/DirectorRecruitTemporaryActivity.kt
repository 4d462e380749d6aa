/*
 * Shows one actor requirement. It always loads DirectorRoleFragment with the activity's extras.
 * When that fragment delivers the requirement info through showRoleInfo, the screen adds the
 * cooperation and apply fragments, but only if the IS_MY flag is 1. A refresh request from the
 * apply fragment is forwarded to the cooperation fragment, and cancelSucceed shows a toast and
 * closes the screen.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.tem

import android.os.Bundle
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.crew.recruit.leader.apply.DirectorRecruitApplyFragment
import cn.valtetor.aikaishi.ui.crew.recruit.leader.cooperation.DirectorRecruitCooperationFragment
import cn.valtetor.aikaishi.ui.information.role.director.DirectorRoleFragment
import org.jetbrains.anko.toast

class DirectorRecruitTemporaryActivity : BaseMvpActivity<DirectorRecruitTemporaryContract.View, DirectorRecruitTemporaryPresenter>(),
    DirectorRecruitTemporaryContract.View, DirectorRoleFragment.RoleInfoListener, DirectorRecruitApplyFragment.OnRefreshListener {

    private var mIsMy = 0
    private lateinit var mRequireId: String
    private lateinit var mCooperationFragment: DirectorRecruitCooperationFragment

    override fun getLayoutId(): Int = R.layout.activity_director_recruit_temporary

    override fun initView() {
        showToolbarBack()
        //从上个界面拿到数据
        mIsMy = intent.extras.getInt(IntentKey.IS_MY, 0)
        mRequireId = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)
        //Fragment 传递参数
        val infoFragment = DirectorRoleFragment()
        // The info fragment receives the whole extras bundle, including the requirement id.
        infoFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.flContainerInfo, infoFragment).commit()
    }

    override fun bindView() {

    }

    /**
     * Using replace means a repeated callback swaps in fresh fragments instead of stacking them.
     */
    override fun showRoleInfo(info: ActorRequireInfo) {
        //如果是本人的需求，则显示合作与报名列表
        if (mIsMy == 1) {
            // One bundle, holding both the id and the parcelable info, is shared by both
            // fragments.
            val b = Bundle()
            b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
            b.putParcelable(IntentKey.ACTOR_REQUIRE_INFO, info)
            mCooperationFragment = DirectorRecruitCooperationFragment()
            mCooperationFragment.arguments = b
            supportFragmentManager.beginTransaction().replace(R.id.flContainerCooperation, mCooperationFragment).commit()

            val applyFragment = DirectorRecruitApplyFragment()
            applyFragment.arguments = b
            supportFragmentManager.beginTransaction().replace(R.id.flContainerApply, applyFragment).commit()
        }
    }

    //收到取消请求的回调
    override fun cancelSucceed() {
        toast("已取消")
        finish()
    }

    /**
     * Relies on showRoleInfo having created the cooperation fragment; the lateinit field throws
     * otherwise.
     */
    override fun onRefreshCooperation() {
        mCooperationFragment.onRefresh()
    }
}
