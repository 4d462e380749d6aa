/*
 * Handles three actions on an order: confirming the wrap-up, refusing it and scoring a user.
 * initData must run first, because it sets the lifecycle provider, the user number read from
 * shared preferences and the OSS uploader. The two lateinit fields throw if they are read before
 * that. Confirm and refuse send Retrofit requests bound to the activity's DESTROY event, and
 * scoring goes through a UserRepository callback. On success the view gets confirmSucceed or
 * refuseSucceed, or a "评价成功" tip after a score. A failure or a non-OK status reaches the view as a
 * tip.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.pro

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DirectorWrapUpProPresenter : BasePresentImpl<DirectorWrapUpProContract.View>(), DirectorWrapUpProContract.Presenter {
    private lateinit var lifecycler: LifecycleProvider<ActivityEvent>
    /**
     * This stays -1 until initData loads the stored user number, and every request sends it.
     */
    private var mUserNo = -1
    private lateinit var mOssUpload: OssUploader

    override fun initData() {
        lifecycler = mView!!.provide
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        mOssUpload = OssUploader(mView!!.findContext())
    }


    /**
     * With an empty img list no upload happens and srcUrls goes to the server as null. Otherwise
     * uploadInfoImage runs on the calling thread before the request is built, and the string it
     * returns is sent as the image field.
     */
    override fun confirmResult(isContinue: Int, ordId: String, setTime: String?, collectiveAddress: String?, img: List<String>) {
        var srcUrls: String? = null
        if (img.isNotEmpty()) {
            srcUrls = mOssUpload.uploadInfoImage(mUserNo.toString(), img)
        }
        // Work runs on io and results arrive on main. The call is disposed at DESTROY, so no view
        // callback runs after that. Errors are logged and shown to the user as a tip.
        RetrofitClient.apiService.confirmWrapUp(isContinue, ordId, mUserNo, setTime, collectiveAddress, srcUrls)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ response ->
                    when (response.status) {
                        // Only RESPONSE_OK counts as success. Any other status shows the server's
                        // message instead.
                        StateValue.RESPONSE_OK -> mView?.confirmSucceed()
                        else -> {
                            mView?.showTip(response.message)
                        }
                    }
                }, { error ->
                    Logger.i("DirectorWrapUpProPresenter ___ confirmResult \n ${error}")
                    // When the error has no message, its toString is shown.
                    mView?.showTip(error.message ?: error.toString())
                })
    }

    /**
     * Sends the order id together with the stored user number.
     */
    override fun refuseWrapUp(ordId: String) {
        // Uses the same threading and DESTROY binding as confirmResult. Errors are logged and shown as a tip.
        RetrofitClient.apiService.refuseWrapUp(ordId, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ response ->
                    when (response.status) {
                        StateValue.RESPONSE_OK -> mView?.refuseSucceed()
                        else -> {
                            mView?.showTip(response.message)
                        }
                    }
                }, { error ->
                    Logger.i("DirectorWrapUpProPresenter ___ confirmResult \n ${error}")
                    mView?.showTip(error.message ?: error.toString())
                })
    }

    override fun addScore(requireId: String, userNo: Int, isSatisfaction: Boolean) {
        // A satisfied result becomes a score of 5, and anything else becomes 0. The stored mUserNo
        // goes before the score, and the userNo argument goes after it.
        UserRepository.addScore(requireId, mUserNo, if (isSatisfaction) 5 else 0, userNo, object : Callback<ResponseModel> {
            override fun onFailure(message: String) {
                mView?.showTip(message)
            }

            override fun onSucceed(model: ResponseModel) {
                mView?.showTip("评价成功")
            }

        })
    }

}
