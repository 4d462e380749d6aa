/*
 * Loads a circle's group info and its paged theme list from the API and pushes them to the view.
 * init must run first: it stores the group id, the user number from shared preferences and the
 * lifecycle provider that every later request binds to. Group info sets the group type, which
 * decides whether the crew lookup runs; refresh resets the page counter and loadMore advances it.
 */
package cn.valtetor.aikaishi.ui.circle.home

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

class CircleHomePresenter : BasePresentImpl<CircleHomeContract.View>(), CircleHomeContract.Presenter {

    private val apiService = RetrofitClient.apiService
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    private lateinit var mGroupId: String
    private var mUserNo = -1
    /**
     * Stays -1 until group info succeeds; the crew lookup reads it.
     */
    private var mLeaderNO = -1
    /**
     * Set from the group info, and by the view when the settings change it. Only type 2 shows
     * crew info and triggers the crew lookup.
     */
    var mGroupType = 0
    /**
     * Holds the next page that loadMore will request; refresh sets it to 2 once page 1 arrives.
     */
    private var page = 1

    override fun init(groupId: String) {
        mGroupId = groupId
        // Needs an attached view; lifecycle and mGroupId are lateinit, so calling refresh or
        // loadMore before init would throw.
        lifecycle = mView!!.getProvide()
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        //群信息
        val observable = apiService.getGroupInfo(mGroupId, mUserNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // Results are delivered on the main thread, and the subscription is disposed on the
        // activity's DESTROY event so no callback reaches a destroyed view.
        observable.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mLeaderNO = model.context.userNo
                    mGroupType = model.context.groupType
                    // isOwner is true when the signed-in user's number equals the group's userNo.
                    mView?.showCircleInfo(model.context, mUserNo == model.context.userNo, mUserNo)
                    getCrewId()
                } else {
                    mView?.showTip(model.message)
                }
            }) {
                Logger.i("CircleHomePresenter ___ getGroupInfo \n" + it)
            }

        // Runs at once, not after group info, so both requests are in flight together.
        refresh()

    }

    override fun getCrewId() {
        mView?.showCrewInfo(mGroupType == 2)
        if (mGroupType == 2) {
            //crewID
            val observable = apiService.getCooperateCrewList(mLeaderNO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
            observable.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Only the first crew's id is passed on; an empty list opens nothing.
                        if (model.context.isNotEmpty()) {
                            val b = Bundle()
                            b.putString(IntentKey.CREW_ID, model.context[0].crew_id)
                            mView?.enterCrew(b)
                        }
                    } else {
                        mView?.showTip(model.message)
                    }
                }) {
                    Logger.i("CircleHomePresenter ___ getGroupInfo \n" + it)
                }
        }
    }

    override fun refresh() {
        val firstPage = 1
        //话题列表
        val observable = apiService.getThemeList(mGroupId, mUserNo, firstPage)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        observable.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mView?.refreshTheme(model.context)
                    // Page 2 is next, so loadMore after a refresh never refetches page 1.
                    page = 2
                } else {
                    mView?.showTip(model.message)
                }
            }) {
                Logger.i("CircleHomePresenter ___ getThemeList \n" + it)
            }
    }

    override fun loadMore() {
        val observable = apiService.getThemeList(mGroupId, mUserNo, page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        observable.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mView?.loadMore(model.context)
                    // Advanced only on success, so after a failed response or error the next
                    // loadMore retries the same page.
                    page++
                } else {
                    mView?.showTip(model.message)
                }
            }) {
                Logger.i("CircleHomePresenter ___ getThemeList \n" + it)
            }
    }
}
