/*
 * Loads a circle's members from the server, removes members through it and reports the results to
 * the view. init must run first: it stores the group id, reads the current user number from shared
 * preferences and fetches the list. The presenter keeps its own copy of the list. Each successful
 * load refreshes it and each successful removal shrinks it, so positions received from the view
 * match the adapter's rows.
 */
package cn.valtetor.aikaishi.ui.circle.member

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CircleRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CircleMemberPresenter : BasePresentImpl<CircleMemberContract.View>(), CircleMemberContract.Presenter {

    private val apiService = RetrofitClient.apiService
    private lateinit var mGroupId: String
    /**
     * Stays -1 until init reads the stored user number, which is then sent with the list request.
     */
    private var mUserNo = -1
    private var mDataList = mutableListOf<UserList>()
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>


    override fun init(groupId: String) {
        mGroupId = groupId
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
        lifecycle = mView!!.provide
        onRefresh()
    }


    override fun onRefresh() {
        // The request runs on the io scheduler and its result arrives on the main thread. The
        // disposable goes into mDisposableList from the base class.
        mDisposableList.add(apiService.getUserList(mGroupId, mUserNo)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK) {
                        mView?.showMember(it.context)
                        mDataList.clear()
                        mDataList.addAll(it.context)
                    } else {
                        mView?.showTip(it.message)
                    }
                }, Consumer {
                    // Errors are only logged, so the view keeps the list it last showed.
                    Logger.i("CircleMemberPresenter __ getUserList \n" + it)
                } ))
    }

    //移除圈子
    override fun delete(position: Int) {
        // The user number is read from this presenter's list when the call is made. On success the
        // index is removed only if it is still in range.
        mDisposableList.add(CircleRepository.quitGroup(mGroupId, mDataList[position].user_no ,
                object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                if (position in mDataList.indices) mDataList.removeAt(position)
                mView?.removeMember(position)
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        }))
    }

    //踢出圈子
    override fun delete(position: Int, userNo: Int) {
        mDisposableList.add(CircleRepository.quitGroup(mGroupId, userNo , object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                // On success the row is found again by user number rather than by the tapped
                // position, so the right row goes even if the list was reloaded while the request
                // ran. Example: with users 5, 7 and 9, removing 7 removes index 1 from both lists.
                // If the user is no longer listed, nothing changes.
                val index = mDataList.indexOfFirst { it.user_no == userNo }
                if (index >= 0) {
                    mDataList.removeAt(index)
                    mView?.removeMember(index)
                }
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        }))
    }

    /**
     *  查看信息
     */
    override fun lookPersonalInfo(position: Int) {
        val b = Bundle()
        // The profile screen receives only the member's user number, stored under USER_NO.
        b.putInt(IntentKey.USER_NO, mDataList[position].user_no)
        mView?.personalInfo(b)
    }
}
