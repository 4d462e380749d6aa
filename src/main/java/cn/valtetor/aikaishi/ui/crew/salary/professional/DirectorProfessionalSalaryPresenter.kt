/*
 * Loads a professional actor's settlement record and identity profile and pushes both to the view.
 * initData must run before getInfo, because it sets the lifecycle provider that each request binds
 * to. getInfo stores the user number and starts the settlement request. It then starts the profile
 * request, which reads the stored number. Both requests subscribe on the io scheduler, deliver on
 * the main thread and are disposed at DESTROY. A status other than RESPONSE_OK shows the server
 * message, and a stream error shows the throwable's message.
 */
package cn.valtetor.aikaishi.ui.crew.salary.professional

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.crew.salary.ActorSettleModel
import cn.valtetor.aikaishi.ui.main.IdentityInfoModel

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DirectorProfessionalSalaryPresenter: BasePresentImpl<DirectorProfessionalSalaryContract.View>(),
        DirectorProfessionalSalaryContract.Presenter {

    /**
     * Reading this before initData throws UninitializedPropertyAccessException.
     */
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    private var mLeaderNo: Int = -1

    override fun initData() {
        // Throws if no view is attached or the view returns null.
        lifecycle = mView?.getProvide()!!
    }

    override fun getInfo(requireId: String, userNo: Int) {
        mLeaderNo = userNo

        // The user number is sent as decimal text, and the third argument is null.
        mApiService.getActorSettlementList(requireId, userNo.toString(), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Consumer<ActorSettleModel> {
                    override fun accept(model: ActorSettleModel) {
                        if (model.status == StateValue.RESPONSE_OK) {
                            // Only the first settlement record is shown. An empty list leaves the
                            // salary fields untouched.
                            if (model.context.isNotEmpty()) {
                                mView?.salaryInfo(model.context[0])
                            }

                            // The subsidy block is shown exactly when at least one record came
                            // back.
                            mView?.showSubsidy(model.context.isNotEmpty())

                        } else {
                            mView?.showTip(model.message)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // A null error message becomes an empty tip.
                        mView?.showTip(t.message ?: "")
                    }
                })

        // Started right after the first subscription without waiting for it. The two responses may
        // arrive in either order.
        getPersonInfo()
    }

    private fun getPersonInfo() {
        // Uses the number stored by getInfo.
        mApiService.getIdentityInfo(mLeaderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Consumer<IdentityInfoModel> {
                    override fun accept(model: IdentityInfoModel) {
                        if (model.status == StateValue.RESPONSE_OK) {
                            mView?.showBasicInfo(model.context)
                        } else {
                            mView?.showTip(model.message)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mView?.showTip(t.message ?: "")
                    }
                })
    }
}
