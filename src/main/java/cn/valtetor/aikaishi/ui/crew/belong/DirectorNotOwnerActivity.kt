/*
 * Hosts a DirectorRoleFragment in flContainer behind a back button; the role listener callbacks
 * and bindView are left empty, so the activity does nothing with the fragment's events.
 */
package cn.valtetor.aikaishi.ui.crew.belong

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.information.role.director.DirectorRoleFragment

import com.orhanobut.logger.Logger

/**
 * @description: 导演不是项目负责人
 */
class DirectorNotOwnerActivity: BaseToolbarActivity(), DirectorRoleFragment.RoleInfoListener{
    override fun showRoleInfo(info: ActorRequireInfo) {
    }

    override fun cancelSucceed() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dirctor_not_onwer
    }

    override fun initView() {
        showToolbarBack()
        Logger.i("is not owner")
        val fragment = DirectorRoleFragment()
        // The fragment gets the launching intent's extras as its arguments, so it sees whatever
        // the caller put there.
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()

    }

    override fun bindView() {
    }


}
