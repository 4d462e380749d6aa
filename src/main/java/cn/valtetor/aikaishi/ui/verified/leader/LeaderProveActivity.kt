/*
 * Lets the user type a description of their shot works and submits it with the identity id and
 * user number stored in the user-info preferences. initView loads those values into fields and
 * shows the phone number. bindView's button handler reads the fields, so it relies on initView
 * having run first. The request runs on the IO scheduler and its result comes back on the main
 * thread, where an OK status closes the screen and any other status shows the server's message.
 */
package cn.valtetor.aikaishi.ui.verified.leader

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.prove_leader_layout.*

import org.jetbrains.anko.toast

/**
 * @function：认证 -- 提交拍摄作品信息
 */
class LeaderProveActivity : BaseToolbarActivity() {
    private var mUserNo = 0
    /**
     * Filled in initView from preferences and sent as the identity parameter; defaults to an empty
     * string when nothing is stored.
     */
    private lateinit var mId:String
    private lateinit var mPhone:String



    override fun getLayoutId() = R.layout.prove_leader_layout


    override fun initView() {
        showToolbarBack()
        // The !! throws if getInstance returns null, so the screen cannot open without the
        // preferences object.
        SPUtils.getInstance(this, C.USERINFO_SP)!!.let {
            mUserNo = it.getInt(C.SP_USERNO)
            mId = it.getString(C.SP_USER_IDENTITY_ID, "")
            mPhone = it.getString(C.SP_USER_PHONE, "")
            tvProvePhone.setText(mPhone)
        }
    }

    override fun bindView() {
        etProveContent.onFocusChangeListener = getEditFocusListener()

        tvProveUpload.setOnClickListener {
            // Only an empty field is rejected; input made only of spaces has a non-zero length and
            // is submitted.
            when(etProveContent.text.length){
                0 -> toast("输入拍摄作品信息")

                else -> {
                    // Adding the subscription to mDisposableList keeps a handle to it after the
                    // click handler returns.
                    mDisposableList.add(RetrofitClient.apiService.saveLeadInfo(mId, mUserNo.toString(), etProveContent.text.toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({
                                when(it.status == StateValue.RESPONSE_OK){
                                    true -> finish()
                                    else -> showToast(it.message)
                                }
                            },{
                                // Network or parse errors are logged, and the user is told the
                                // submission failed.
                                Logger.i("LeaderProveActivity __ saveLeadInfo: \n"+it.toString())
                                toast("提交失败")
                            }))
                }
            }

        }
    }


}
