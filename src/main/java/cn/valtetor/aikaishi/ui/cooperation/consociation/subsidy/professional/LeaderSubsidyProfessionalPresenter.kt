/*
 * Presenter for the professional subsidy screen, adding no members beyond BasePresentImpl.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.professional

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl

class LeaderSubsidyProfessionalPresenter : BasePresentImpl<LeaderSubsidyProfessionalContract.View>(),
    LeaderSubsidyProfessionalContract.Presenter
