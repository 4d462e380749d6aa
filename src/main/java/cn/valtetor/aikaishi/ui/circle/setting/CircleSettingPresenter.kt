/*
 * Presenter for a group settings screen. attachView takes the view's lifecycle provider and reads
 * the current user's number, type and group flag from shared preferences. init then stores the
 * group, decides ownership and button visibility, and loads the member list. attachView and then
 * init must run before existGroup or setGroupType, because those use lateinit fields set in them.
 * Leaving deletes the group for its owner and quits it for anyone else, while changing the type
 * updates the server and then the stored flag.
 */
package cn.valtetor.aikaishi.ui.circle.setting

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CircleRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.circle.home.GroupInfo
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleSettingPresenter : BasePresentImpl<CircleSettingContract.View>(), CircleSettingContract
.Presenter {

    private val apiService = RetrofitClient.getApiService()

    //userType
    private var mUserType = -1
    // Stays -1 until attachView reads it; init compares it with the group's userNo to decide
    // ownership.
    private var mUserNo = -1
    private lateinit var sp: SPUtils
    // Loaded from preferences; setGroupType later stores groupType minus one under the same key,
    // so 1 after switching to type 2 and 0 after type 1.
    private var mIsHaveGroup = 0

    private lateinit var mInfo: GroupInfo
    private var mIsOwner = false
    private lateinit var lifecycler : LifecycleProvider<ActivityEvent>

    override fun attachView(mView: CircleSettingContract.View) {
        super.attachView(mView)
        // Requests below are bound to this provider and end on the activity's DESTROY event.
        lifecycler = this.mView!!.getProvide()
        sp = SPUtils.getInstance(mView.findContext(), C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO)
        mUserType = sp.getInt(C.SP_USER_TYPE)
        mIsHaveGroup = sp.getInt(C.SP_IS_HAVE_GROUP)
    }

    override fun init(groupInfo: GroupInfo) {
        mInfo = groupInfo
        mIsOwner = groupInfo.userNo == mUserNo
        mView?.isOwner(mIsOwner)
        Logger.i("userType: $mUserType\nisOwner: $mIsOwner\ngroupType: ${groupInfo.groupType}")
        // Only user type 2 owners get a showButton call: with the flag at 1 it is shown (true)
        // only when groupType is 2, with any other flag it is called with false, and in every
        // other case nothing is called.
        if (mUserType == 2 && mIsOwner) {
            if (mIsHaveGroup == 1) {
                if (groupInfo.groupType == 2) {
                    mView?.showButton(true)
                }
            } else {
                mView?.showButton(false)
            }
        }

        getMemberList()
    }

    /**
     * 获取成员
     */
    private fun getMemberList() {
        // Throws if the group has no id, so init needs a GroupInfo with groupId set.
        var gNo = mInfo.groupId!!
        // The request runs on the io scheduler and results arrive on the main thread; RESPONSE_OK
        // passes model.context to showMember, any other status shows the server message, and
        // errors are only logged.
        apiService.getUserList(gNo, mUserNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ model ->
                if (model.status == StateValue.RESPONSE_OK) {
                    mView?.showMember(model.context)
                } else {
                    mView?.showTip(model.message)
                }
            }, { e ->
                Logger.i("CircleMemberPresenter __ getUserList \n$e")
            })
    }

    override fun existGroup() {
        val disposable =
        if (mUserNo == mInfo.userNo) {
            CircleRepository.deleteGroup(mInfo.groupId!!, object : Callback<ResponseModel> {
                override fun onSucceed(model: ResponseModel) {
                    mView?.quit()
                }

                override fun onFailure(message: String) {
                    mView?.showTip(message)
                }

            })
        } else {
            CircleRepository.quitGroup(mInfo.groupId!!, mUserNo, object : Callback<ResponseModel> {
                override fun onSucceed(model: ResponseModel) {
                    mView?.quit()
                }

                override fun onFailure(message: String) {
                    mView?.showTip(message)
                }

            })
        }

        // The disposable is held in mDisposableList, which comes from BasePresentImpl.
        mDisposableList.add(disposable)
    }

    override fun setGroupType(isRecruit: Boolean) {

        if (mInfo.groupId != null) {
            // Skipped entirely when groupId is null; isRecruit true sends type 2, false sends type
            // 1.
            apiService.updateGroup(mInfo.groupId!!, if (isRecruit) 2 else 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // The local type is set to the requested type only after the server reports
                        // success, so a failed update leaves mInfo unchanged.
                        mInfo.groupType = if (isRecruit) 2 else 1
                        // Example: isRecruit true sets groupType to 2 and stores 1 as the
                        // have-group flag.
                        sp.put(C.SP_IS_HAVE_GROUP, mInfo.groupType -1)
                    }else{
                        mView?.showTip(model.message)
                    }
                }, { e ->
                    Logger.i("CircleSettingPresenter _ quitGroup $e")
                })
        }
    }

}
