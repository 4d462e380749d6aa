/*
 * Loads, deletes and opens free-examine records for the user number kept in preferences.
 * attachView must run first, because it caches the view's lifecycle provider and the user number
 * used by every request. Each request runs on the IO scheduler, delivers on the main thread and
 * stops at the activity's DESTROY event. A successful load pushes the records to the view and
 * mirrors them in mDataList, which delete and goDetail index by row position. A successful delete
 * reloads the whole list rather than removing the row locally.
 */
package cn.valtetor.aikaishi.ui.audit

import android.os.Bundle
import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AuditAvoidPresenter : BasePresentImpl<AuditAvoidContract.View>(), AuditAvoidContract.Presenter {

    private val apiService = RetrofitClient.getApiService()
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    /**
     * Stays -1 until attachView reads the stored user number.
     */
    private var mUserNo = -1
    /**
     * Keeps the same order as the adapter's rows, so a clicked position maps to the same record
     * here.
     */
    private var mDataList = mutableListOf<FreeExamine>()

    override fun attachView(mView: AuditAvoidContract.View) {
        super.attachView(mView)
        lifecycle = this.mView!!.getProvide()
        val sp = SPUtils.getInstance(this.mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun getList() {
        apiService.getFreeExamineList(mUserNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer<FreeExamineModel> {
                    if (it.status == StateValue.RESPONSE_OK) {
                        Logger.i("mesg size : ${it.context.size}")
                        // Both the view refresh and the mDataList swap run in one main-thread
                        // callback, so no click handler can observe the two lists out of step.
                        mView?.showMsg(it.context)
                        mDataList.clear()
                        mDataList.addAll(it.context)
                    } else {
                        // On a non-OK status, mDataList keeps the previous records.
                        mView?.showTip(it.message)
                    }
                }, Consumer {
                    Logger.i("AuditAvoidPresenter __ getFreeExamineList \n $it")
                    // Falls back to toString when the throwable carries no message.
                    mView?.showTip(it.message ?: it.toString())
                })
    }

    override fun delete(position: Int) {
        // position must be within mDataList; the record's id is read before the request starts.
        apiService.deleteFreeExamine(mDataList[position].free_examine_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(Consumer<ResponseModel> {
                    if (it.status == StateValue.RESPONSE_OK) {
                        // Reloading keeps the adapter and mDataList matched after the server
                        // removes the record.
                        getList()
                    } else {
                        mView?.showTip(it.message)
                    }
                }, Consumer {
                    Logger.i("AuditAvoidPresenter __ deleteFreeExamine \n $it")
                    mView?.showTip(it.message ?: it.toString())
                })
    }

    override fun goDetail(position: Int) {
        val b = Bundle()
        // Only user_no is passed, under IntentKey.USER_NO.
        b.putInt(IntentKey.USER_NO, mDataList[position].user_no)
        mView?.goDetail(b)
    }
}
