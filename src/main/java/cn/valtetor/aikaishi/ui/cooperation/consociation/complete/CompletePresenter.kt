/*
 * Presenter for the completion screen that adds nothing to the base implementation.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.complete

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl

class CompletePresenter : BasePresentImpl<CompleteContract.View>(), CompleteContract.Presenter {



}
