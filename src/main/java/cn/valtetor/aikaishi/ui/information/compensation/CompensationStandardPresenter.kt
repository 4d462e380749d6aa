package cn.valtetor.aikaishi.ui.information.compensation

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl

/**
 * Adds nothing to BasePresentImpl; the activity requests its own data.
 */
class CompensationStandardPresenter : BasePresentImpl<CompensationStandardContract.View>(), CompensationStandardContract.Presenter
