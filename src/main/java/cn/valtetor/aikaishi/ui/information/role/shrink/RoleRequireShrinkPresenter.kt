/*
 * Fetches an actor requirement on the IO scheduler and delivers the result on the main thread.
 * Delivery stops once the fragment is destroyed. A successful response is routed to one of the two
 * view methods, depending on role_name. A non-OK status or an error is shown to the user as a tip.
 */
package cn.valtetor.aikaishi.ui.information.role.shrink

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfoModel
import cn.valtetor.aikaishi.ui.information.role.cooperation.RecruitNumberModel

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class RoleRequireShrinkPresenter : BaseFragmentPresenter<RoleRequireShrinkContract.View>(), RoleRequireShrinkContract.Presenter {

    override fun getActorRequireInfo(requireId: String) {
        mApiService.getActorRequireInfo(requireId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mLifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({ model: ActorRequireInfoModel ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // A null role_name selects the temporary-actor layout. Only that branch
                        // posts the recruit count on EventBus.
                        if (model.context.role_name == null) {
                            mView?.temporaryInfo(model.context)
                            EventBus.getDefault().post(RecruitNumberModel(model.context.people_num))

                        } else {
                            mView?.professionalInfo(model.context)
                        }
                    } else {
                        mView?.showTip(model.message)
                    }
                }, { e ->
                    Logger.i("ApplyCancelPresenter___getActorRequireInfo \n$e")
                    // When the exception has no message, its toString is shown instead.
                    mView?.showTip(e.message ?: e.toString())
                })
    }
}
