/*
 * Runs a password-recovery screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. Once the code button accepts a valid number, it sends the
 * SMS request and starts a countdown on the button. The countdown works as a loop: a
 * self-reposting Runnable sends message 0 to mHandler, which calls doChangeTVTime. The click
 * handler and doChangeTVTime share all_Minu and isTimingFirst, and onDestroy clears the handler
 * queue.
 */
package cn.valtetor.aikaishi.ui.login

import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.base.BaseStringResponse
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.SystemRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.RegexUtils
import cn.valtetor.aikaishi.utils.Validator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ForgetPswActivity : BaseActivity() {

    var runnable: Runnable? = null
    /**
     * Set when a code is requested and cleared only when the countdown ends, so clicks in between
     * are ignored.
     */
    var isTimingFirst:Boolean = false
    /**
     * Built as a field with the no-argument constructor, so it uses the main thread's looper; each
     * message 0 advances the countdown one step.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> doChangeTVTime()
            }
        }
    }


    /**
     * Seconds left on the code button. It starts at 60, but doChangeTVTime resets it to 10, so
     * later countdowns run from 10.
     */
    var all_Minu = 60

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_psw
    }

    override fun initView() {
        getBackUpView()?.setImageResource(R.drawable.backup_green_bg)
        getBackUpView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                finish()
            }
        })
        getRightTextMune()?.text ?: "dddd"
        getRightTextMune()?.setTextColor(resources.getColor(R.color.login_layout_logo_bgcolor))

        // Resources.getColor(int, Theme) exists only from API 23; both branches set the same
        // title.
        if (Build.VERSION.SDK_INT >= 23) {
            getTitleTv()?.text = "找回密码"
            getTitleTv()?.setTextColor(resources.getColor(R.color.login_layout_logo_bgcolor, null))
        } else {
            getTitleTv()?.text = "找回密码"
            getTitleTv()?.setTextColor(resources.getColor(R.color.login_layout_logo_bgcolor))
        }


        // Ticks the countdown once a second until doChangeTVTime removes it
        runnable = Runnable {
            mHandler.sendEmptyMessage(0)
            // The message is queued before this delayed repost, so the repost already exists when
            // doChangeTVTime handles the message and can remove it.
            mHandler.postDelayed(runnable, 1000)

        }



        findViewById<TextView>(R.id.getCodeTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.findPswPhoneNumEt).text.toString())) {
                    showToast("手机号不能为空")
                } else if (!RegexUtils.isMobileExact(findViewById<EditText>(R.id.findPswPhoneNumEt).text.toString())) {
                    showToast("手机号码格式错误")
                } else {
                    if (!isTimingFirst) {
                        isTimingFirst=true
                        // post runs the runnable at once, so the first tick (60 to 59) shows right
                        // after the click.
                        mHandler.post(runnable)
                        // A click during the countdown requests no further code.
                        getPassCode(findViewById<EditText>(R.id.findPswPhoneNumEt).text.toString())
                    }

                }
            }

        })
        GlideLoader.loadCropRound(this,findViewById(R.id.registerLogo),R.mipmap.dc_logo)


    }

    /**
     * Example: starting at 60, the first tick shows "59秒" and the 59th shows "1秒". The next tick
     * finds all_Minu at 1, restores the button text, clears isTimingFirst and stops the loop.
     */
    private fun doChangeTVTime() {

        if (all_Minu > 1) {
            all_Minu--
            findViewById<TextView>(R.id.getCodeTv).setText(all_Minu.toString()+"秒")
        } else {
            all_Minu = 10
            findViewById<TextView>(R.id.getCodeTv).setText("获取验证码")
            isTimingFirst=false
            mHandler.removeCallbacks(runnable)
        }
    }


    //获取验证码
    private fun getPassCode(phone: String) {
        // The request runs on an IO thread and results arrive on the main thread, where the
        // consumers show toasts.
        RetrofitClient.apiService.findPswSms(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseStringResponse> {
                override fun accept(baseStringResponse: BaseStringResponse) {
                    // Any other status shows nothing, and the countdown keeps running.
                    if (baseStringResponse.status.equals(C.API_SUCCESS))
                        showToast("验证码发送成功")
                }

            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    // Falls back to toString when the message is null; a failure does not reset
                    // the countdown.
                    t?.let { showToast(it.message ?: it.toString()) }

                }
            })
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message, so no tick reaches
        // doChangeTVTime after destruction.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    override fun bindView() {
        findViewById<TextView>(R.id.findPswTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var phone = findViewById<EditText>(R.id.findPswPhoneNumEt).text.toString()
                var code = findViewById<EditText>(R.id.verificationCodeEt).text.toString()
                var psw = findViewById<EditText>(R.id.findPswEt).text.toString()
                // Fields are checked in order and only the first failure is reported.
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空")
                } else if (!RegexUtils.isMobileExact(phone)) {
                    showToast("手机号错误")
                } else if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空")
                } else if (TextUtils.isEmpty(psw)) {
                    showToast("密码不能为空")
                } else if (!Validator.isPassword(psw)) {
                    showToast("6－25位密码且至少包含一位字母")
                } else {

                    // Arguments go as phone, password, code. On success the screen closes; on
                    // failure the callback's message is shown.
                    SystemRepository.findPwdByPhone(phone, psw, code, object : Callback<ResponseModel> {
                        override fun onSucceed(model: ResponseModel) {
                            showToast("密码修改成功")
                            finish()
                        }

                        override fun onFailure(message: String) {
                            showToast(message)
                        }

                    })
                }

            }
        })
    }
}
