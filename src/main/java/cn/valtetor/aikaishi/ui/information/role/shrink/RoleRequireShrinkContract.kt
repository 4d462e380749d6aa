/*
 * Pairs a view that shows an ActorRequireInfo in professional or temporary form with a presenter
 * that loads that info by requirement id.
 */
package cn.valtetor.aikaishi.ui.information.role.shrink

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo

/**
 * Describe : 展开收起 Contract 接口
 */
class RoleRequireShrinkContract {

    /**
     * view接口
     */
    interface View : BaseFragmentView {

        fun professionalInfo(model: ActorRequireInfo)

        fun temporaryInfo(model: ActorRequireInfo)
    }

    /**
     * presenter接口
     */
    interface Presenter : BasePresenter<View> {

        fun getActorRequireInfo(requireId: String)
    }
}
