/*
 * Fetches more groups or themes for a keyword from the API and keeps the last successful result,
 * so that clicks can be resolved by position. init must be called first: it reads the user number
 * from shared preferences, takes the view's lifecycle and stores the list type, then searches.
 * Every search path relies on these fields. Each request runs on the IO scheduler, delivers on the
 * main thread and is dropped when the activity is destroyed. An OK status hands the list to the
 * view and refills the cache; anything else shows a tip.
 */
package cn.valtetor.aikaishi.ui.circle.more

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.circle.search.GroupModel
import cn.valtetor.aikaishi.ui.circle.search.ThemeModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchMorePresenter : BasePresentImpl<SearchMoreContract.View>(), SearchMoreContract.Presenter {
    private val apiService = RetrofitClient.apiService
    /**
     * Stays -1 until init reads the saved user number, which is sent with every search request.
     */
    private var mUserNo = -1
    private lateinit var sp: SPUtils
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    private var mGroupList: MutableList<GroupModel> = ArrayList()
    private var mThemeList: MutableList<ThemeModel> = ArrayList()
    /**
     * 0 selects groups and 1 selects themes. Any other value makes search do nothing.
     */
    private var mTag = -1

    override fun init(keyWord: String, tag: Int) {
        // Both non-null assertions throw if the view is detached or the preferences cannot be
        // opened.
        sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        lifecycle = mView!!.getProvide()
        mTag = tag

        search(keyWord)
    }

    override fun search(keyWord: String) {
        when (mTag) {
            0 -> {
                searchGroup(keyWord)
            }
            1 -> {
                searchTheme(keyWord)
            }
        }
    }

    override fun searchGroup(keyWord: String) {

        // On a failed status or a network error, the cached list keeps its previous contents,
        // matching the adapter that is still on screen.
        apiService.getMoreGroupList(keyWord, mUserNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mView?.showGroupList(model.context, keyWord)
                    mGroupList.clear()
                    // The cache is refilled with the same list the view just received, which keeps
                    // adapter positions and indexes into this list in step.
                    mGroupList.addAll(model.context)
                } else {
                    mView?.showTip(model.message)
                }
            }, { e ->
                Logger.i("SearchMorePresenter ___ getMoreGroupList \n" + e)
                mView?.showTip("网络异常，请稍后重试")
            })

    }

    override fun searchTheme(keyWord: String) {

        apiService.getMoreThemeList(keyWord, mUserNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mView?.showThemeList(model.context, keyWord)
                    mThemeList.clear()
                    mThemeList.addAll(model.context)
                } else {
                    mView?.showTip(model.message)
                }
            }, { e ->
                Logger.i("SearchMorePresenter ___ getMoreThemeList \n" + e)
                mView?.showTip("网络异常，请稍后重试")
            })

    }

    override fun joinTheme(position: Int) {

    }

    override fun joinGroup(position: Int) {
        val b = Bundle()
        // An is_join value of 1 opens the group's home screen, and any other value opens the join
        // screen. Both screens receive only the group id.
        b.putString(IntentKey.GROUP_ID, mGroupList[position].group_id)
        if (mGroupList[position].is_join == 1) {
            mView?.enterHasJoin(b)
        } else {
            mView?.enterNotJoin(b)
        }
    }

}
