/*
 * A presenter with no members of its own, built on BasePresentImpl.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.recruit.pro

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl

class RecommendPrefessionalPresenter : BasePresentImpl<RecommendProfessionalContract.View>(), RecommendProfessionalContract.Presenter
