/*
 * Loads the settle list for a requirement and starts the photo upload for signing, reporting back
 * through the contract view. initData must run first, because it takes the view's lifecycle
 * provider and the stored user number that the other methods use. Requests run on the io
 * scheduler, deliver on the main thread and are dropped once the activity reaches DESTROY.
 */
package cn.valtetor.aikaishi.ui.crew.signature

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.ui.crew.settle.LeadSettleModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DirectorSignaturePresenter : BasePresentImpl<DirectorSignatureContract.View>(),DirectorSignatureContract.Presenter{

    private lateinit var lifecycler: LifecycleProvider<ActivityEvent>
    private var mUserNo : Int = -1

    override fun initData() {
        // Both reads dereference mView with !!, so the view must be attached before this runs.
        lifecycler = mView!!.provide
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun getSettleList(requireId: String) {
        var mObservable = mApiService
                .getLeadSettlementList(requireId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mObservable.compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Consumer<LeadSettleModel>{
                    override fun accept(model: LeadSettleModel) {
                        // A non-OK status shows the server message instead of the list.
                        if (model.status == StateValue.RESPONSE_OK){
                            mView?.showSettleList(model.context)
                        }else{
                            mView?.showTip(model.message)
                        }
                    }
                }, object : Consumer<Throwable>{
                    override fun accept(t: Throwable) {
                        // Errors with no message show an empty tip.
                        mView?.showTip(t.message ?: "")
                    }
                })
    }

    override fun goSettle(requireId: String, mLead_user_no: String, crewId: String, path: String) {
        //照片上传
        var uploader = OssUploader(mView!!.findContext())
        // Only the photo at path is uploaded here, keyed by mUserNo, which stays -1 if initData
        // has not run.
        uploader.uploadLocalAvatar(mUserNo,path)
    }
}
