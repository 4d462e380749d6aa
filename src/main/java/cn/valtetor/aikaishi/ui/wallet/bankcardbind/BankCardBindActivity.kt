/*
 * Runs a screen that either binds an Alipay account or unbinds the current one, chosen by the
 * "boolean" intent extra read in initView. In bind mode, the bottom button checks the name and
 * account and calls bindBankCard. In unbind mode, the user first requests an SMS code through
 * getPassCode, which starts a one-second countdown driven by runnable and mHandler, then submits
 * the code with deleteBankCard. Both network calls run on the io scheduler and report on the main
 * thread. On success they set RESULT_OK and send message 1, whose handler posts
 * CardBindStatusEvent and finishes the activity.
 */
package cn.valtetor.aikaishi.ui.wallet.bankcardbind

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.base.BaseStringResponse
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.CurConsumer
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.wallet.bankcard.BankCardActivity
import cn.valtetor.aikaishi.utils.RegexUtils
import cn.valtetor.aikaishi.utils.SPUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class BankCardBindActivity : BaseActivity()  {

    private val retrofit: ApiService = RetrofitClient.getApiService()
    /**
     * Mode flag from the "boolean" extra: true shows the bind form, false shows the unbind form
     * with the stored phone number.
     */
    private var boolean_ = false
    /**
     * True while a countdown is running; bindView checks it so repeated taps send no further
     * codes, and doChangeTVTime clears it when the count ends.
     */
    var isTimingFirst: Boolean = false
    /**
     * Seconds shown on getCodeTv; reset to 60 when the countdown ends, so every request starts
     * from the same value.
     */
    var all_Minu = 60
    private var userNo = 0
    var runnable: Runnable? = null
    private lateinit var sp: SPUtils
    /**
     * Assigned only in unbind mode, and read only by the unbind branch of the bottom button.
     */
    private lateinit var phone: String

    override fun needRightImageBtn(): Boolean = false
    override fun needToolbar(): Boolean = true
    override fun getLayoutId(): Int = R.layout.bank_card_bind_layout

    override fun initView() {
        sp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        backUpView!!.setImageResource(R.drawable.backup_black_bg)

        boolean_ = intent.getBooleanExtra("boolean", false)
        if (boolean_){
            findViewById<TextView>(R.id.pageTitleTv).text = "绑定支付宝"
            findViewById<TextView>(R.id.bankCardBottomTv).text = "确定"
            findViewById<LinearLayout>(R.id.bindLayout).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.pageTitleTv).text = "解绑当前支付宝账号"
            findViewById<TextView>(R.id.bankCardBottomTv).text = "解绑支付宝"
            findViewById<LinearLayout>(R.id.unbindLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bindLayout).visibility = View.GONE
            phone = sp.getString(C.SP_USER_PHONE,"")
            findViewById<TextView>(R.id.unBindPhoneNumEt).text = phone
        }

        // Read in both modes; it is sent with both the bind and the unbind request.
        userNo = sp.getInt(C.SP_USERNO)
        // Ticks the countdown once per second until doChangeTVTime removes it
        runnable = Runnable {
            mHandler.sendEmptyMessage(0)
            // Reposting after the tick is sent means the next run is already queued when the tick
            // is handled, so removeCallbacks in doChangeTVTime can cancel it.
            mHandler.postDelayed(runnable, 1000)
        }
    }

    /**
     * Starting from 60, ticks 1 to 59 show "59秒" down to "1秒". The 60th tick finds all_Minu at 1,
     * restores the label, clears isTimingFirst and stops the runnable.
     */
    private fun doChangeTVTime() {
        if (all_Minu > 1) {
            all_Minu--
            findViewById<TextView>(R.id.getCodeTv).text = "$all_Minu" + "秒"
        } else {
            all_Minu = 60
            findViewById<TextView>(R.id.getCodeTv).setText("获取验证码")
            isTimingFirst = false
            mHandler.removeCallbacks(runnable)
        }
    }

    override fun bindView() {
        findViewById<TextView>(R.id.getCodeTv).setOnClickListener {
            // Checks the phone shown in unBindPhoneNumEt, which initView fills from stored
            // preferences in unbind mode.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.unBindPhoneNumEt).text.toString())){
                showToast("手机号不能为空")
            }else if (!RegexUtils.isMobileExact(findViewById<TextView>(R.id.unBindPhoneNumEt).text.toString())){
                showToast("手机号码格式错误")
            }else{
                // A tap during the countdown requests no further code.
                if (!isTimingFirst) {
                    isTimingFirst = true
                    // The countdown starts at once, before the server answers, and keeps running
                    // even if the SMS request fails.
                    mHandler.post(runnable)
                    getPassCode(findViewById<TextView>(R.id.unBindPhoneNumEt).text.toString())
                }
            }
        }
        findViewById<TextView>(R.id.bankCardBottomTv).setOnClickListener {
            if (boolean_){
                // All spaces are removed, not only those at the ends, so "1380 0000" becomes
                // "13800000".
                val name = findViewById<EditText>(R.id.bankCardBindNameEt).text.toString().replace(" ", "")
                val bankname = "支付宝"
                val cardnum = findViewById<EditText>(R.id.bankCardBindBankNumEt).text.toString().replace(" ", "")
                if (TextUtils.isEmpty(name)) {
                    showToast("真实姓名不能为空")
                }else if (TextUtils.isEmpty(cardnum)) {
                    showToast("支付宝帐号不能为空")
                } else {
                    bindBankCard(name,bankname,cardnum,userNo)
                }
            }else{
                val code = findViewById<EditText>(R.id.unBindCodeEt).text.toString()
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空")
                } else {
                    deleteBankCard(code,phone,userNo)
                }
            }
        }
    }

    fun bindBankCard(name:String,bankname:String,cardnum:String,userNo:Int){
        retrofit.bindBankCard(cardnum,bankname,name,userNo).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io()).subscribe(Consumer<BaseStringResponse> {
            // Any other status shows the server's message and the page stays open.
            if (it.status == StateValue.RESPONSE_OK){
                showToast("绑定成功")
                val i = Intent()
                // The cleaned account number is returned to the caller under the "cardnum" extra.
                i.putExtra("cardnum",cardnum)
                setResult(RESULT_OK,i)
                // Finishing is handed to message 1 on mHandler, which posts the bind event and
                // closes the screen.
                mHandler.sendEmptyMessage(1)
            } else {
                showToast(it.message)
            }
        }, object : CurConsumer() {
            // On the error path, super.accept(e) runs first, then the error field is shown.
            override fun accept(e: Throwable?) {
                super.accept(e)
                showToast(error!!)
            }
        })
    }

    fun deleteBankCard(code:String,phone:String,user_no:Int){
        retrofit.deleteBankCard(code,phone,user_no).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io()).subscribe(Consumer<BaseStringResponse> {
            if (it.status == StateValue.RESPONSE_OK){
                showToast("解绑成功")
                val i = Intent()
                setResult(RESULT_OK,i)
                mHandler.sendEmptyMessage(1)
            } else {
                showToast(it.message)
            }
        }, object : CurConsumer() {
            override fun accept(e: Throwable?) {
                super.accept(e)
                showToast(error!!)
            }
        })
    }


    fun getPassCode(phone: String) {
        RetrofitClient.getApiService().findPswSms(phone).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseStringResponse> {
                    // Only a status equal to C.API_SUCCESS gives feedback; any other status shows
                    // nothing, and the countdown keeps running.
                    if (it.status.equals(C.API_SUCCESS)) {
                        showToast("验证码发送成功")
                    }
                }, object : CurConsumer() {
                    // Unlike the bind and unbind calls, this error path does not call super.accept
                    // and shows a toast only when a throwable is passed.
                    override fun accept(e: Throwable?) {
                        if (e != null) {
                            showToast(error!!)
                        }
                    }
                }
            )
    }

    /**
     * Message 0 advances the countdown; message 1 completes a successful bind or unbind.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 0) {
                doChangeTVTime()
            }else if (msg?.what == 1){
                onSuccess()
            }
        }
    }

    /**
     * Posts CardBindStatusEvent(true) after both a bind and an unbind success, then closes the
     * screen.
     */
    fun onSuccess() {
        EventBus.getDefault().post(BankCardActivity.CardBindStatusEvent(true))
        finish()
    }

    /**
     * Drops the pending tick and any queued countdown message, so doChangeTVTime cannot run after
     * the activity is destroyed.
     */
    override fun onDestroy() {
        mHandler.removeCallbacks(runnable)
        mHandler.removeMessages(0)
        super.onDestroy()
    }

}
