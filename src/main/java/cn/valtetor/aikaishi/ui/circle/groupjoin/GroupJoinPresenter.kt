/*
 * Loads a group's details and first page of themes through the Retrofit service and sends the join
 * request, reporting each result to the view. init must run first: it stores the group ID, the
 * view's lifecycle and the user number from SPUtils, then starts both loads. Every request works
 * on the io scheduler and delivers on the main thread, bound until the activity's DESTROY. A
 * status of RESPONSE_OK passes the payload to the view; any other status shows the message as a
 * tip.
 */
package cn.valtetor.aikaishi.ui.circle.groupjoin

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.circle.home.GroupInfoModel
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupJoinPresenter : BasePresentImpl<GroupJoinContract.View>(), GroupJoinContract.Presenter {

    private val apiService = RetrofitClient.apiService
    /**
     * Set in init; calling refresh or join before init throws.
     */
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>

    /**
     * The page for the next theme request; refresh resets it to 1 and sets 2 after a successful
     * load.
     */
    private var page :Int = 1
    /**
     * Stays -1 until init reads the stored user number.
     */
    private var mUserNo = -1
    private lateinit var mGroupId:String

    override fun init(groupId: String) {
        mGroupId = groupId
        lifecycle = mView!!.getProvide()
        // Both !! throw if the view is detached or SPUtils returns null.
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)

        apiService.getGroupInfo(groupId, mUserNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe ({ model ->

                if (model.status == StateValue.RESPONSE_OK) {
                    // The response's context field carries the GroupInfo payload.
                    mView?.showCircleInfo(model.context)
                } else {
                    mView?.showTip(model.message)
                }

            },{ e ->
                Logger.i("GroupJoinPresenter ___ getGroupInfo \n" + e)
            })

        // Runs right after the group-info request is sent, without waiting, so the two results can
        // arrive in either order.
        refresh()
    }


    override fun refresh() {

        // Reset so that every refresh loads the first page.
        page = 1
        apiService.getThemeList(mGroupId, mUserNo, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe ({ model ->

                    if (model.status == StateValue.RESPONSE_OK) {
                        mView?.refreshTheme(model.context)
                        // After a successful load, the next page to request becomes the second.
                        page = 2
                    } else {
                        mView?.showTip(model.message)
                    }

                },{ e ->
                    Logger.i("GroupJoinPresenter ___ getThemeList \n" + e)
                })
    }

    override fun join() {
        apiService.insertGroupUser(mGroupId, mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe ({model :ResponseModel ->

                    if (model.status == StateValue.RESPONSE_OK) {

                        // The bundle carries only the group ID, which CircleHomeActivity receives
                        // as extras.
                        val b1 = Bundle()
                        b1.putString(IntentKey.GROUP_ID, mGroupId)
                        mView?.enterGroup(b1)
                    } else {
                        mView?.showTip(model.message)
                    }

                },{ e ->
                    Logger.i("GroupJoinPresenter ___ getThemeList \n" + e)
                    // Falls back to toString when localizedMessage is null. Only join shows its
                    // errors to the user; the other two requests just log them.
                    mView?.showTip(e.localizedMessage ?: e.toString())
                })
    }


}
