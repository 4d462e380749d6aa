/*
 * Publishes a post to a circle. Any chosen images are first uploaded through OssUploader, and the
 * returned string is sent with the text to insertTheme. attachView must run before publish,
 * because it fills in the lifecycle provider and user number that publish reads. The request runs
 * on the IO scheduler, replies arrive on the main thread, and the subscription ends when the
 * activity is destroyed.
 */
package cn.valtetor.aikaishi.ui.circle.publish

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Describe	发布信息 Presenter
 *
 */
class PublishPresenter() : BasePresentImpl<PublishContract.View>(), PublishContract.Presenter {

    private val apiService = RetrofitClient.getApiService()
    private lateinit var lifecycler : LifecycleProvider<ActivityEvent>
    private var mUserNo = -1

    override fun attachView(mView: PublishContract.View) {
        super.attachView(mView)
        lifecycler = mView.getProvide()
        mUserNo = SPUtils.getInstance(mView.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
    }

    override fun publish(groupId: String, themeTxt: String, imageList: MutableList<String>) {
        // Stays null when no images are chosen, so insertTheme is then sent a null image value.
        var img: String? = null
        if (imageList.isNotEmpty()) {
            val utils = OssUploader(mView!!.findContext())
            // Runs on the thread that called publish, before the request is built. Its returned
            // string becomes img.
            img = utils.uploadInfoImage(mUserNo.toString(), imageList)
        }
        val rxApiManager = apiService.insertTheme(groupId, themeTxt, img, mUserNo)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        rxApiManager.compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        {
                            // On success the view is told to close. A non-OK status shows the
                            // server message, while a thrown error is only logged.
                            if (it.status == StateValue.RESPONSE_OK){
                                mView?.publishSecceed()
                            } else {
                                mView?.showTip(it.message)
                            }
                        },
                        { Logger.i("PublishPresenter __ insertTheme\n$it") }
                )
    }
}
