/*
 * Loads the news list and banners for the attached view and keeps copies of the last successful
 * results, so a tapped position can be turned into a detail Bundle. attachView must run before
 * getList or getBanner, since it fills the lifecycle that both requests bind to. Each request runs
 * on the io scheduler, delivers on the main thread and is disposed when the activity is destroyed.
 */
package cn.valtetor.aikaishi.ui.news

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InformationPresenter : BasePresentImpl<InformationContract.View>(),
    InformationContract.Presenter {

    private val apiService = RetrofitClient.apiService
    /**
     * Set only in attachView; reading it before then throws.
     */
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    /**
     * Mirrors what showMessage last received, so item positions in the view match indexes here.
     */
    private var mDataList: MutableList<InfoBean> = mutableListOf()
    private var mBannerList: MutableList<Banner> = mutableListOf()

    override fun attachView(mView: InformationContract.View) {
        super.attachView(mView)
        // The view is read right after the parent stores it, which assumes the parent keeps the
        // passed view in mView.
        this.lifecycle = this.mView!!.getProvide()
    }

    override fun getList() {
        // subscribeOn applies to the whole chain wherever it sits, so the request itself runs on
        // io while the callbacks run on the main thread.
        apiService.getInformationList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model: InfoBeanResponse ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mView?.showMessage(model.context)
                    // The list is replaced, not appended to, so each load shows only the latest
                    // page.
                    mDataList.clear()
                    mDataList.addAll(model.context)
                } else {
                    // A server message is shown when present, otherwise the fixed text.
                    mView?.showTip(model.message ?: "系统错误")
                }
            }, {
                // Failures are logged and the view gets a tip.
                Logger.i("InformationPresenter ___ getInformationList \n$it")
                mView?.showTip("系统错误")
            })
    }

    override fun goDetail(position: Int) {
        val b = Bundle()
        // An id of 42 gives C.INFO_MESSAGE_HEADURL followed by "42"; a position outside the stored
        // list throws.
        b.putString(IntentKey.WEB_URL, C.INFO_MESSAGE_HEADURL + mDataList[position].informationId)
        b.putString(IntentKey.TITLE, mDataList[position].informationTitle)
        mView?.enterDetail(b)
    }

    /**
     * Same flow as getList, but for banners.
     */
    override fun getBanner() {
        apiService.getBannerList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model: BannerModel ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mView?.showBanner(model.context)
                    mBannerList.clear()
                    mBannerList.addAll(model.context)
                } else {
                    mView?.showTip(model.message)
                }
            }, {
                // Unlike getList, a failed banner request only logs and shows no tip.
                Logger.i("InformationPresenter ___ getBannerList \n$it")
            })
    }

    override fun goBanner(position: Int) {
        val b = Bundle()
        // Only the URL is put in the Bundle, with no title.
        b.putString(IntentKey.WEB_URL, mBannerList[position].bannerUrl)
        mView?.enterDetail(b)
    }
}
