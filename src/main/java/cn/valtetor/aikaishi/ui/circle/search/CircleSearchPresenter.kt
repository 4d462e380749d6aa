/*
 * Drives the circle search screen: it loads the user's stored search history on init, runs a
 * keyword search over the network, and on success updates the history, the view and its own copies
 * of the returned groups and themes. init must run first, because it sets the preference stores
 * and lifecycle provider that getSearch uses. joinGroup and joinTheme index into the cached lists
 * by position, so those taps refer to the latest successful search.
 */
package cn.valtetor.aikaishi.ui.circle.search

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleSearchPresenter : BasePresentImpl<CircleSearchContract.View>(), CircleSearchContract.Presenter {

    private lateinit var sp: SPUtils
    /**
     * Preference store named after the user's phone, so each phone number keeps its own search
     * history under C.SP_KEY_WORD.
     */
    private lateinit var mPersonSp: SPUtils
    private var mUserNo: Int = -1
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>

    /**
     * Filled only by a successful search; until then it is empty, and joinGroup would index out of
     * range.
     */
    private var mGroupList: MutableList<GroupModel> = ArrayList<GroupModel>()
    private var mThemeList: MutableList<ThemeModel> = ArrayList<ThemeModel>()
    /**
     * Newest-first keywords, kept to at most ten entries by getSearch.
     */
    private var mHistoryList: MutableList<String> = ArrayList<String>()

    override fun init() {
        sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        val phone = sp.getString(C.SP_USER_PHONE, "")
        mPersonSp= SPUtils.getInstance(mView!!.findContext(), phone)!!

        val searchContent = mPersonSp.getString(C.SP_KEY_WORD, "")

        mHistoryList.clear()

        // History is stored as one comma-joined string; dropping empty pieces makes a missing or
        // empty value give an empty list, not one blank entry.
        val split = searchContent.split(",").filter { it.isNotEmpty() }
        mHistoryList.addAll(split)

        mView?.showHistory(mHistoryList)

        // getSearch binds each request to this provider, so its subscription is disposed when the
        // activity reaches DESTROY.
        lifecycle = mView!!.getProvide()

    }

    override fun getSearch(keyWord: String) {
        RetrofitClient.apiService.getSearch(keyWord, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ _model ->

                    if (_model.status == StateValue.RESPONSE_OK) {

                        // Moves a repeated keyword to the front: history [a, b, c] searched for b
                        // becomes [b, a, c] rather than holding b twice.
                        if (mHistoryList.contains(keyWord)) {
                            mHistoryList.remove(keyWord)
                            Logger.i("search: 包含___ $keyWord")
                        }
                        mHistoryList.add(0, keyWord)

                        // Only one keyword is added per search, so removing index 10 trims 11
                        // entries back to 10, dropping the oldest.
                        if (mHistoryList.size > 10) {
                            mHistoryList.removeAt(10)
                        }

                        mView?.showHistory(mHistoryList)

                        // Joins entries with commas and no trailing separator, the format init
                        // splits apart.
                        val sb = StringBuilder()
                        for (i in 0 until mHistoryList.size) {
                            if (i != 0){
                                sb.append(",")
                            }
                            sb.append(mHistoryList[i])
                        }
                        mPersonSp.put(C.SP_KEY_WORD, sb.toString())


                        mView?.searchSucceed(keyWord)

                        mView?.showGroupList(_model.context.groupList, keyWord)
                        mView?.showThemeList(_model.context.themeList, keyWord)

                        // Replaced from the same response the view was given, keeping tap
                        // positions matched to the shown rows.
                        mGroupList.clear()
                        mGroupList.addAll(_model.context.groupList)

                        mThemeList.clear()
                        mThemeList.addAll(_model.context.themeList)
                    } else {

                        // A non-OK status leaves history and cached lists unchanged and only shows
                        // the server message.
                        mView?.showTip(_model.message)
                    }


                }, { e ->
                    Logger.i("CircleSearchPresenter ___ getSearch \n$e")
                })
    }

    /**
     * An is_join of 1 opens the joined-group screen, any other value the not-joined one; both
     * receive the group id.
     */
    override fun joinGroup(position: Int) {
        val b = Bundle()
        b.putString(IntentKey.GROUP_ID, mGroupList[position].group_id)
        if (mGroupList[position].is_join == 1){
            mView?.enterHasJoin(b)
        } else {
            mView?.enterNotJoin(b)
        }
    }

    override fun joinTheme(position: Int) {
        val b = Bundle()
        b.putString(IntentKey.GROUP_ID, mThemeList[position].group_id)
        b.putString(IntentKey.THEME_ID, mThemeList[position].theme_id)
        mView?.enterTheme(b)
    }

    private fun saveHistory() {

    }

    private fun getHistory() {

    }

}
