package cn.valtetor.aikaishi.ui.crew.agree

import android.text.TextUtils
import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class DirectorAgreeFinishPresenter : BasePresentImpl<DirectorAgreeFinishContract.View>(), DirectorAgreeFinishContract.Presenter {

    private lateinit var lifecylcer: LifecycleProvider<ActivityEvent>

    var mOrderId: String? = null

    private var mUserNo: Int = -1

    // Every assigned tag is appended to mOrderId as a comma-separated list
    private var mOrderTag: String by Delegates.observable("") { _, _, n ->
        if (TextUtils.isEmpty(mOrderId))
            // The first id starts the list without a leading comma.
            mOrderId = n
        else
            mOrderId += ",$n"
    }

    /**
     * Must run before confirm, which reads the lateinit lifecylcer.
     */
    override fun initData() {
        lifecylcer = mView!!.provide
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
    }

    override fun confirm(list: List<ActorListByStatus>, mIsContinue: Int) {
        mOrderId = null
        val size = list.size
        (0 until size).map { list[it].order_id }.forEach { mOrderTag = it }
        val observable1 = mApiService.confirmWrapUp(mIsContinue,mOrderId!!, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // Bound to the activity so the subscription ends at DESTROY.
        val d1 = observable1.compose(lifecylcer.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        mView?.showTip("确认成功")
                        mView?.answerSucceed()
                        // Each call also clears the id list before building it, so a retry or a
                        // second tap sends no id twice.
                        mOrderId = null
                    } else {
                        mView?.showTip(it.message)
                    }
                }, {
                    Logger.i("LeaderFinishApplyPresenter___ confirmWrapUp\n$it")
                })
        mDisposableList.add(d1)
    }

    override fun refuse(list: List<ActorListByStatus>) {
        mOrderId = null
        val size = list.size
        (0 until size).map { list[it].order_id }.forEach { mOrderTag = it }
        mApiService.refuseWrapUp(mOrderId!!, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        mView?.showTip("拒绝成功")
                        mView?.answerSucceed()
                        mOrderId = null
                    } else {
                        mView?.showTip(it.message)
                    }
                }, {
                    Logger.i("DirectorWrapUpProPresenter ___ confirmResult \n $it")
                })
    }

    override fun addScore(requireId: String, userNo: Int, isSatisfied: Boolean) {
        // A satisfied rating sends score 5, otherwise 0.
        val d1 = UserRepository.addScore(requireId, mUserNo, if (isSatisfied) 5 else 0, userNo, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                mView?.showTip("评价成功")
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d1)
    }
}
