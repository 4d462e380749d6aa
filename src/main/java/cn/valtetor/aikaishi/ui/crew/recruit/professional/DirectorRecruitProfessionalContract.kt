/*
 * Declares empty view and presenter contracts for the recruit screen, adding nothing beyond
 * BaseView and BasePresenter.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.professional

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

class DirectorRecruitProfessionalContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View>{

    }
}
