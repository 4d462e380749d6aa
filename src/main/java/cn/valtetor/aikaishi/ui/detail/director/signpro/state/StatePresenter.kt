/*
 * Fetches the actors the server lists for one requirement id and status value, and shows them with
 * the first actor's sign list. init must run after the view is attached, because it dereferences
 * mView with !!. It reads the stored user number, sends the request off the main thread and keeps
 * the returned list. enterPersonInfo later turns a tapped position in that list into a user number
 * for the view.
 */
package cn.valtetor.aikaishi.ui.detail.director.signpro.state

import android.annotation.SuppressLint
import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatusModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StatePresenter : BasePresentImpl<StateContract.View>(), StateContract.Presenter {
    private var requireId: String? = null
    private val apiService = RetrofitClient.apiService
    private lateinit var lifeProvide: LifecycleProvider<FragmentEvent>
    private lateinit var sp: SPUtils
    /**
     * A value of -1 means no user number was read, and init then sends no request.
     */
    private var userNo: Int = -1
    /**
     * Holds the last non-empty list received, so that positions can be resolved; it stays empty
     * until a load succeeds.
     */
    private var mActorList: MutableList<ActorListByStatus> = mutableListOf<ActorListByStatus>()

    @SuppressLint("SimpleDateFormat")
    override fun init(requireId: String,state:Int) {
        Logger.i("statePresenter")
        this.requireId = requireId
        sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        userNo = sp.getInt(C.SP_USERNO)

        //生命周期管理，在fragmentDestroy的时候关闭网络请求
        lifeProvide = mView!!.getLifecycleProvide()

        if (userNo != -1) {
            // The request runs on an io thread and its results arrive on the main thread, so the
            // view calls below run on the UI thread.
            val observable = apiService.getActorListByStatus(requireId,userNo,state)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

            // The subscription is disposed when the fragment is destroyed, so the view gets no
            // calls after that.
            observable.compose(lifeProvide.bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe({ model: ActorListByStatusModel ->
                        if (model.status == StateValue.RESPONSE_OK) {
                            Logger.i("statePresentertag")
                            // An empty list hides everything; otherwise the list is shown and the
                            // first actor's sign list fills the info area.
                            if(model.context.isNotEmpty()){
                                mView?.showActorList(model.context)
                                mActorList.clear()
                                mActorList = model.context
                                if(model.context.isNotEmpty()){
                                    mView?.showInfoList(model.context[0].actorSignList)
                                }else {
                                    mView?.hideShootInfo()
                                }
                            }else {
                                mView?.hideAll()
                            }
                        } else {
                            mView?.showTip("" + state + " + 1" + model.message)
                        }
                    }, { e ->
                        Logger.i("getActorListByStatus $e")
                        // An error without a message falls back to the exception's string form.
                        mView?.showTip(e.message ?: e.toString())
                    })
        }
    }

    override fun enterPersonInfo(position:Int){
        val b = Bundle()
        // position must index into mActorList; before a successful load the list is empty and any
        // index throws.
        b.putInt(IntentKey.USER_NO, mActorList[position].user_no)
        mView?.enterPersonInfo(b)
    }

}
