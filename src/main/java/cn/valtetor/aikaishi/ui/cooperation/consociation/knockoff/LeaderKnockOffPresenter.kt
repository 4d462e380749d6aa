/*
 * Holds the actor list and the signed-in user's profile for the wrap-up screen, and submits every
 * listed order id in one request. init must run first: it captures the view's lifecycle provider,
 * copies the list and reads the profile from the user-info preferences into the view header.
 * wrapUp builds a comma-joined id string through the observable mOrderTag and sends it. It then
 * reports success, the server message or a fixed failure tip back to the view.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.knockoff

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.properties.Delegates

import com.orhanobut.logger.Logger

class LeaderKnockOffPresenter : BasePresentImpl<LeaderKnockOffContract.View>() , LeaderKnockOffContract.Presenter {

    private lateinit var mLifecycler : LifecycleProvider<ActivityEvent>

    private val mDataList = mutableListOf<ActorListByStatus>()

    /**
     * Stays -1 until init reads the stored user number.
     */
    private var mUserNo = -1

    private var mOrderId = ""

    // 每次赋值都把订单号以逗号分隔追加到 mOrderId
    private var mOrderTag: String by Delegates.observable(""){
        // The first assignment after a reset starts the string without a comma. With ids A then B,
        // old goes from "" to A and gives "A", then from A to B and gives "A,B".
        _,old,new ->
        mOrderId = if(old != "")"$mOrderId,$new" else new
    }

    override  fun init(list : List<ActorListByStatus>){
        // Throws if no view is attached. The provider goes into a lateinit field, so calling
        // wrapUp before init fails when the field is read.
        mLifecycler = mView?.getProvide()?:throw NullPointerException()
        mDataList.addAll(list)
        mView!!.findContext().run {
            // Missing preferences stop init with an exception; missing keys fall back to empty
            // strings and to 0 for age and sex.
            val sp = SPUtils.getInstance(this, C.USERINFO_SP) ?:throw NullPointerException()
            mUserNo = sp.getInt(C.SP_USERNO)
            val location = sp.getString(C.SP_USER_LOCTION_PROVINCE, "")
            val age = sp.getInt(C.SP_USER_AGE,0)
            val nickname = sp.getString(C.SP_USER_NICKNAME,"")
            val avatar = sp.getString(C.SP_USER_HEADERIMG,"")
            val sex = sp.getInt(C.SP_USER_SEX,0)
            mView?.showPersonalInfo(avatar,nickname,location,age,sex,mUserNo)
        }
    }

    override fun wrapUp() {

        // Resetting the tag makes the next id start a fresh string. Because the old tag was the
        // previous run's last id, this assignment first appends a trailing comma to the old
        // string, which the next line clears.
        mOrderTag = ""
        mOrderId = ""
        // An empty list leaves mOrderId empty, and that empty string is still sent.
        mDataList.map { it.order_id }.forEach { mOrderTag = it }
        RetrofitClient.apiService
                .wrapUp(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mLifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe ({
                    when(it.status){
                        StateValue.RESPONSE_OK ->{
                            //返回申请成功回调
                            mView?.applySucceed()
                        }
                        else ->{
                            mView?.showTip(it.message)
                        }
                    }
                },{
                    // Any error from the request stream is logged here and shows a fixed failure
                    // tip instead of a server message.
                    Logger.i("LeaderKnockOffPresenter __ wrapUp\n$it")
                    mView?.showTip("申请失败")
                })

    }
}
