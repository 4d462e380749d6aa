/*
 * Presenter for the professional-info screen, adding nothing to its base.
 */
package cn.valtetor.aikaishi.ui.user.edit.professinal

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl

class ProfessionalInfoPresenter : BasePresentImpl<ProfessionalInfoContract.View>(),
    ProfessionalInfoContract.Presenter {
}
