/*
 * Presenter for a leader inviting group users. initData reads the logged-in user number and the
 * view's lifecycle provider, and it must run before any request. getInviteList caches the returned
 * users in mDataList, and enterDetail and invite map list positions to user numbers through that
 * cache. Each request runs on io, delivers on the main thread and is dropped at the activity's
 * DESTROY event. A status other than RESPONSE_OK is shown as a tip, and errors are only logged.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader

import android.os.Bundle
import android.util.Log
import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.publish.EvenPlayActorModel
import cn.valtetor.aikaishi.ui.publish.PlayActorDateModel
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class ActorInvitedPresenter : BasePresentImpl<ActorInvitedContract.View>(), ActorInvitedContract.Presenter {

    private var mUserNo = -1 //登陆 用户编号
    /**
     * Holds the last successful getInviteList result in server order. Positions given to
     * enterDetail and invite must index this list.
     */
    private var mDataList = mutableListOf<GroupUser>()

    var mInviteNo: String = ""
    // Each assigned tag is appended to mInviteNo as a comma-separated list
    private var mInviteTag: String by Delegates.observable("") { _, old, new ->
            if (old == "") {
                // The first tag after a reset to empty replaces the whole string. Each later tag
                // is appended after a comma.
                mInviteNo = new
            }else {
                mInviteNo += ",$new"
            }
    }

    /**
     * Set in initData, so any request made before it throws because the property is uninitialized.
     */
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>

    override fun initData() {
        // Needs an attached view, because the !! throws when mView is null.
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)

        lifecycle = mView!!.getProvide()
    }

    /**
     * Fetches the users for mUserNo and gives them to the view before replacing the cache, so both
     * hold the same list.
     */
    override fun getInviteList() {
        val observable1 = mApiService
                .getGroupUserList(mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable1
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                            if (model.status == StateValue.RESPONSE_OK) {
                                mView?.showMessage(model.context)

                                mDataList.clear()
                                mDataList.addAll(model.context)

                            } else {
                                mView?.showTip(model.message)
                            }
                        },
                        { e -> Logger.i("ActorInvitedPresenter __ getGroupUserList\n" + e)})
    }

    /**
     * Passes the keyword to the API as given, including null, and hands the result straight to the
     * view without caching it.
     */
    override fun getLianxiList(crewId: String, keyword: String?) {
        val observable1 = mApiService
                .getEvenPlayActor(crewId,keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable1
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model : EvenPlayActorModel ->
                               if (model.status == StateValue.RESPONSE_OK) {
                                   mView?.showLianxi(model.context)

                               } else {
                                   mView?.showTip(model.message)
                               }
                           },
                           { e -> Log.e( "getEvenPlayActor", "ActorInvitedPresenter __ getGroupUserList\n" + e)})
    }

    override fun getLianxiDateList(crewId: String , actor_user_no : Int) {

        val observable1 = mApiService
                .getEvenPlayActorInfo(crewId,actor_user_no)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable1
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model : PlayActorDateModel ->
                               if (model.status == StateValue.RESPONSE_OK) {
                                   mView?.showLianxiDate(model.context)

                               } else {
                                   mView?.showTip(model.message)
                               }
                           },
                           { e -> Log.e( "getLianxiDateList", "ActorInvitedPresenter __ getGroupUserList\n" + e)})


    }


    /**
     * An out-of-range position throws, because it indexes the cache directly.
     */
    override fun enterDetail(position: Int) {
        val b = Bundle()
        b.putInt(IntentKey.USER_NO, mDataList[position].user_no)
        mView?.enterInfo(b)
    }

    override fun invite(requireId: String, list: List<Int>) {
        // Resetting the tag can fire the observer and leave a stray comma, so mInviteNo is cleared
        // after it. That makes the first tag of this call start a fresh list.
        mInviteTag = ""
        mInviteNo = ""
        for (number in list) {
            val position = number.toInt()
            // If positions 0 and 2 hold user numbers 5 and 9, mInviteNo ends as "5,9". An empty
            // list sends an empty string.
            mInviteTag = mDataList[position].user_no.toString()
        }

        val observable1 = mApiService
                .invite(requireId, mUserNo,mInviteNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable1
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        mView?.inviteSucceed()
                        // Reloads the cache after a successful invite, so later positions refer to
                        // the refreshed list.
                        getInviteList()

                    } else {
                        mView?.showTip(model.message)
                    }
                },
                { e -> Logger.i("ActorInvitedPresenter __ invite\n" + e)})



    }


}
