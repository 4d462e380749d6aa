/*
 * Sets up and saves a user's circle (group) and reports the outcome to the view. `init` reads the
 * user number, role type and group flag from the user-info preferences and takes the view's
 * lifecycle provider. It must run before `updateGroup` or `createGroup`, because both use those
 * late-initialised fields. Each save first passes the local image path to `OssUploader`, then
 * sends the returned value to the API on the io scheduler. On success it posts `FreshModel(true)`
 * on the EventBus and calls the view; otherwise it shows the server message.
 */
package cn.valtetor.aikaishi.ui.circle.create

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.circle.FreshModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class CircleCreatePresenter : BasePresentImpl<CircleCreateContract.View>(),CircleCreateContract.Presenter{


    private val apiService = RetrofitClient.apiService
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    private lateinit var mSp: SPUtils
    /**
     * Stays -1 until `init` reads the stored user number, and is sent both to the image upload and
     * to `insertGroup`.
     */
    private var mUserNo: Int = -1
    private var mRoleType: Int = -1

    override fun init() {
        mSp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = mSp.getInt(C.SP_USERNO)
        lifecycle = mView!!.getProvide()
        var isHaveGroup = mSp.getInt(C.SP_IS_HAVE_GROUP)
        mRoleType = mSp.getInt(C.SP_USER_TYPE)

        // The create button is shown only when the stored group flag is 0 and the role type is 2.
        if (isHaveGroup == 0 && mRoleType == 2) {
            mView?.showButton()
        }
    }


    /* 更新圈子 */
    override fun updateGroup(groupId: String,groupTitle:String,groupImage:String,groupAbout: String) {

        // The upload result, not the local path, is what the server stores and what `saveSucced`
        // gets back.
        var img = OssUploader(mView!!.findContext()).uploadLocalAvatar(mUserNo,groupImage)

        // `subscribeOn(io)` applies to the whole request whatever its position, while `observeOn`
        // delivers the results on the main thread so view calls are allowed. The `DESTROY` binding
        // disposes the request when the activity ends.
        apiService.updateGroup(groupId,groupTitle,img,groupAbout)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer { t ->
                    if (t.status == StateValue.RESPONSE_OK){
                        // Other screens subscribed to `FreshModel` reload their group data.
                        EventBus.getDefault().post(FreshModel(true))
                        mView?.saveSucced(groupTitle,img,groupAbout)
                    }else{
                        mView?.showTip(t.message)
                    }
                }, Consumer { t ->  Logger.i("CircleCreatePresenter __ updateGroup \n ${t}") })

    }




    /* 创建圈子 */
    override fun createGroup(groupTitle: String, groupImage: String, groupAbout: String, groupType: Int) {

        var img = OssUploader(mView!!.findContext()).uploadLocalAvatar(mUserNo, groupImage)

        apiService.insertGroup(mUserNo,groupTitle,groupAbout,img,groupType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer { t ->
                    if (t.status == StateValue.RESPONSE_OK){
                        EventBus.getDefault().post(FreshModel(true))
                        /* 1 表示已创建圈子 */
                        mSp.put(C.SP_IS_HAVE_GROUP, if (groupType == 2) 1 else 0)
                        mView?.createSucced()
                    }else{
                        mView?.showTip(t.message)
                    }

                }, Consumer { t ->
                    Logger.i("CircleCreatePresenter __ updateGroup \n ${t}")
                    // Falls back to `toString()` when the throwable has no message, so the tip is
                    // never empty.
                    mView?.showTip(t.message ?: t.toString())
                })


    }
}
