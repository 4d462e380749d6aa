/*
 * Reloads a single theme for the detail screen. initData must run first, because it reads the user
 * number from shared preferences and the lifecycle provider from the view. refreshTheme requests
 * the theme on the io scheduler and delivers the result on the main thread. The request is dropped
 * when the activity is destroyed.
 */
package cn.valtetor.aikaishi.ui.circle.detail

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfo
import cn.valtetor.aikaishi.utils.SPUtils
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ThemeDetailPresenter : BasePresentImpl<ThemeDetailContract.View>(), ThemeDetailContract.Presenter {
    /**
     * Stays -1 until initData reads the stored user number.
     */
    private var mUserNo: Int = -1
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
        // This is lateinit, so calling refreshTheme before initData throws.
        lifecycle = mView!!.getProvide()
    }

    override fun refreshTheme(groupId: String, themeId: String) {
        RetrofitClient.getApiService().getThemeList(groupId, themeId, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        // Only the first returned theme is shown. An empty list leaves the screen
                        // unchanged, while a non-OK status shows the server message. Network
                        // errors are only printed.
                        if ((it.context as List<ThemeInfo>).isNotEmpty()) {
                            mView?.showThemeInfo(it.context[0])
                        }
                    } else {
                        mView?.showTip(it.message)
                    }
                }, { it.printStackTrace() })
    }

}
