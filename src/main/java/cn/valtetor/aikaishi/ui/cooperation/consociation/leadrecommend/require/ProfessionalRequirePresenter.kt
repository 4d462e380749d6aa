/*
 * Loads one actor requirement for the fragment view. The API call runs on the io scheduler,
 * results arrive on the main thread, and the subscription is dropped when the fragment is
 * destroyed. A response whose status equals StateValue.RESPONSE_OK passes its context to
 * showBasicInfo. Any other status, or an error, shows a tip instead.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.require

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfoModel
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfessionalRequirePresenter : BaseFragmentPresenter<ProfessianlRequireContract.View>(), ProfessianlRequireContract.Presenter {

    override fun getActorRequireInfo(requireId: String) {
        mApiService.getActorRequireInfo(requireId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mLifeCycle.bindUntilEvent<ActorRequireInfoModel>(FragmentEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        mView?.showBasicInfo(it.context)
                    } else {
                        mView?.showTip(it.message)
                    }
                }, {
                    Logger.i("ApplyCancelPresenter___getActorRequireInfo \n" + it)
                    mView?.showTip(it.message ?: it.toString())
                })
    }
}
