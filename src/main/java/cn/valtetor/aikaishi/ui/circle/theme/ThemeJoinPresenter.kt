/*
 * Loads one theme of a group from the API and hands it to the view. getTheme reads the user number
 * from the user-info preferences and requests the theme list on the IO scheduler, with results
 * delivered on the main thread. The subscription is bound to the activity lifecycle, so it is
 * dropped on DESTROY. An OK status shows the first entry of the response's context, and any other
 * status or an error shows a tip.
 */
package cn.valtetor.aikaishi.ui.circle.theme

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.circle.home.ThemeInfoModel
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ThemeJoinPresenter: BasePresentImpl<ThemeJoinContract.View>(),ThemeJoinContract.Presenter {
    private val apiService = RetrofitClient.getApiService()
    private lateinit var lifecycler: LifecycleProvider<ActivityEvent>
    private var mUserNo:Int = -1
    override fun getTheme(groupId: String, themeId: String) {
        // The lifecycle provider is taken from the view on every call, so getTheme needs the view
        // attached; mView!! throws otherwise.
        lifecycler = mView!!.getProvide()
        val sp = SPUtils.getInstance(mView!!.findContext(),C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        val observable = apiService.getThemeList(groupId,themeId,mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable
                .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer<ThemeInfoModel> {
                    if (it.status == StateValue.RESPONSE_OK){
                        // Only the first element of context is shown, even when the response
                        // carries several.
                        mView?.showTheme(it.context[0])
                    }else{
                        mView?.showTip(it.message)
                    }
                },Consumer<Throwable> {
                    // Failures are logged and shown to the user as a tip.
                    Logger.i("ThemeJoinPresenter___ getThemeList\n" + it)
                    mView?.showTip(it.message ?: it.toString())
                })
    }
}
