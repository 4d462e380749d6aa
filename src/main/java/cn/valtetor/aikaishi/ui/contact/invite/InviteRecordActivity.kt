/*
 * Shows the signed-in user's invite records in a vertical list. initView reads the stored user
 * number from the user-info preferences and attaches an InviteRecordAdapter to the RecyclerView.
 * It then calls initList, and each pull-to-refresh calls initList again. initList sends every
 * result to the adapter or, on failure, to a toast, and adds each subscription to mDisposableList.
 */
package cn.valtetor.aikaishi.ui.contact.invite

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.CurConsumer
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.contact.InviteRecordModel
import cn.valtetor.aikaishi.utils.SPUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_invite_record.*

class InviteRecordActivity: BaseActivity() {
    private lateinit var mAdapter: InviteRecordAdapter
    private val retrofit = RetrofitClient.getApiService()
    // Stays -1 until initView loads the stored user number; every request sends this value.
    private var mUserNo: Int = -1
    private lateinit var mSp: SPUtils
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_record
    }

    override fun bindView() {
    }

    override fun initView() {
        mSp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        mUserNo = mSp.getInt(C.SP_USERNO)
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        titleTv!!.text = "邀请记录"
        rlv_record.layoutManager = LinearLayoutManager(this)
        mAdapter = InviteRecordAdapter(this)
        rlv_record.adapter = mAdapter
        indexRefreshLayout.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                initList(mUserNo)
                // Clears the spinner as soon as the request is issued, not when its result
                // arrives.
                indexRefreshLayout.isRefreshing = false
            }

        })

        initList(mUserNo)
    }

    private fun initList(userNo: Int) {
        // The network call runs on Schedulers.io and results are delivered on the main thread, so
        // the adapter can update its rows.
        mDisposableList.add(retrofit.inviteRecord(userNo).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer<InviteRecordModel> {
                // A non-OK status or an empty list leaves the rows already shown unchanged.
                if (it.status == StateValue.RESPONSE_OK){
                    if (it.context.isNotEmpty()){
                        mAdapter.refreshData(it.context)
                    }
                }
            },object : CurConsumer() {
                override fun accept(e: Throwable?) {
                    super.accept(e)
                    showToast(error!!)
                }
            }))
    }
}
