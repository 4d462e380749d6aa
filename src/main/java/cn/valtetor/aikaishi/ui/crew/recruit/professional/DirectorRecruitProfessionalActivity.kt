/*
 * Reads the requirement id from the launching intent and fills three containers with fragments.
 * The role info fragment receives the full intent extras, while both application lists receive a
 * new bundle holding only the requirement id. The fragments report back through the listener
 * methods here. Only cancelSucceed acts, by finishing the screen; the role info and refresh
 * callbacks do nothing. The presenter adds no requests of its own.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.professional

import android.os.Bundle
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.crew.recruit.leader.apply.DirectorRecruitApplyFragment
import cn.valtetor.aikaishi.ui.crew.recruit.professional.actor.DirectorApplyActorFragment
import cn.valtetor.aikaishi.ui.information.role.director.DirectorRoleFragment

/**
 * Hosts three fragments: role info, leader applications and actor applications. Implementing
 * both OnRefreshListeners is required, because DirectorApplyActorFragment and
 * DirectorRecruitApplyFragment cast their host to them in onAttach.
 */
class DirectorRecruitProfessionalActivity : BaseMvpActivity<DirectorRecruitProfessionalContract.View,
        DirectorRecruitProfessionalPresenter>(), DirectorRecruitProfessionalContract.View,
        DirectorRoleFragment.RoleInfoListener, DirectorApplyActorFragment.OnRefreshListener,
        DirectorRecruitApplyFragment.OnRefreshListener {
    /**
     * Assigned only in initView from the intent extras, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRequireId: String

    private lateinit var mApplyLeaderFragment: DirectorRecruitApplyFragment
    private lateinit var mApplyActorFragment: DirectorApplyActorFragment

    override fun getLayoutId(): Int =
            R.layout.activity_director_recruit_professional

    override fun initView() {
        showToolbarBack()
        intent.extras.let {
            // The fragments read this same key from their arguments, for example
            // DirectorApplyActorFragment in its initView.
            mRequireId = it.getString(IntentKey.ACTOR_REQUIRE_ID)
            val infoFragment = DirectorRoleFragment()
            infoFragment.arguments = intent.extras
            // Each container gets its own committed transaction. commit only schedules the change,
            // so the fragments attach after initView returns.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.flContainerInfo, infoFragment)
                    .commit()


            // This local named intent shadows Activity.intent inside the lambda, so every later
            // use of intent refers to this bundle.
            val intent = Bundle()
            intent.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)

            mApplyLeaderFragment = DirectorRecruitApplyFragment()
            // Both application fragments are given the same Bundle instance as their arguments.
            mApplyLeaderFragment.arguments = intent
            supportFragmentManager.beginTransaction()
                    .replace(R.id.flContainerApplyLeader, mApplyLeaderFragment)
                    .commit()

            mApplyActorFragment = DirectorApplyActorFragment()
            mApplyActorFragment.arguments = intent
            supportFragmentManager.beginTransaction()
                    .replace(R.id.flContainerApplyActor, mApplyActorFragment)
                    .commit()
        }

    }

    override fun bindView() {
    }

    // 角色信息
    override fun showRoleInfo(info: ActorRequireInfo) {
    }

    /**
     * Finishing the activity also removes the three fragments it hosts.
     */
    override fun cancelSucceed() {
        finish()
    }

    /**
     * DirectorApplyActorFragment.onRefresh calls this after an actor change, and nothing further
     * is reloaded here.
     */
    override fun refreshCooperationActor() {
    }

    /**
     * Reached from DirectorRecruitApplyFragment after a leader is confirmed; this screen has no
     * cooperation list to reload.
     */
    override fun onRefreshCooperation() {
    }
}
