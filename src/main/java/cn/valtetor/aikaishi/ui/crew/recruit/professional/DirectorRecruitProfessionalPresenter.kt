/*
 * Binds the recruit screen's view type to BasePresentImpl without adding requests or state.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.professional

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl

class DirectorRecruitProfessionalPresenter : BasePresentImpl<DirectorRecruitProfessionalContract.View>(),
        DirectorRecruitProfessionalContract.Presenter {
}
