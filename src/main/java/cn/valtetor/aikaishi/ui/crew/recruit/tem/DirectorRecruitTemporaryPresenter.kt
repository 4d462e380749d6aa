/*
 * Presenter for the temporary recruit screen; it adds nothing beyond what BasePresentImpl
 * provides.
 */
package cn.valtetor.aikaishi.ui.crew.recruit.tem

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl

class DirectorRecruitTemporaryPresenter : BasePresentImpl<DirectorRecruitTemporaryContract.View>(), DirectorRecruitTemporaryContract.Presenter {
}
