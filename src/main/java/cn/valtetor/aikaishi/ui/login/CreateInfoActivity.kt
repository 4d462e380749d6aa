/*
 * Registration screen where the user enters a phone number, asks for an SMS code, fills in the
 * code and a password, keeps the agreement box ticked and submits. A successful code request
 * starts a countdown on the button: a Runnable posts message 0 and reschedules itself every
 * second, and handleMessage passes each tick to doChangeTVTime, which stops the loop at the end.
 * isTimingFirst blocks new code requests while the countdown runs. After a successful
 * registration, a flag is stored in preferences for that phone, and the phone and password are
 * returned to the calling screen.
 */
package cn.valtetor.aikaishi.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.SystemRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.setting.UserGuideActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.RegexUtils
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.Validator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateInfoActivity : BaseActivity() {
    var runnable: Runnable? = null
    /**
     * True only from a successful code send until the countdown ends.
     */
    var isTimingFirst: Boolean = false // 是否是第一次执行倒数
    /**
     * Seconds left in the countdown, counted down from 60 and restored to 60 when it finishes.
     */
    var all_Minu = 60
    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {
        // Message 0 is one countdown tick; any other message is ignored.
        override fun handleMessage(msg: Message?) {
            if (msg != null) {
                if (msg.what == 0) {
                    doChangeTVTime()
                }
            }
        }
    }

    override fun needRightImageBtn(): Boolean = false

    override fun needToolbar(): Boolean = false

    override fun getLayoutId(): Int= R.layout.activity_create_info

    override fun initView() {

        findViewById<TextView>(R.id.createInfoTv).setOnClickListener {
            // bindView sets a click listener on the same view, so whichever of the two methods
            // runs later decides what this button does.
            startIntent(DirectorAuditActivity::class.java)
        }

        val selectImg=findViewById<ImageView>(R.id.ivUserSelect)
        // The agreement box starts ticked, so registration is allowed unless the user unticks it.
        selectImg.setSelected(true)
        //关闭界面
        findViewById<ImageView>(R.id.createInfoBackUp).setOnClickListener {
            finish()
        }

        //注册Logo
        GlideLoader.loadCropRound(this,findViewById(R.id.registerLogo),R.mipmap.dc_logo)


        // Each run queues a tick and then schedules itself again one second later, so the loop
        // keeps going until doChangeTVTime removes it.
        runnable = Runnable {
            mHandler.sendEmptyMessage(0)
            mHandler.postDelayed(runnable, 1000)
        }

        //获取验证码
        findViewById<TextView>(R.id.getCodeTv).setOnClickListener {

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.createInfoPhoneNumEt).text.toString())) {
                showToast("手机号不能为空")
            } else if (!RegexUtils.isMobileExact(findViewById<EditText>(R.id.createInfoPhoneNumEt).text.toString())) {
                showToast("手机号码格式错误")
            } else if (!isTimingFirst) {
                getPassCode(findViewById<EditText>(R.id.createInfoPhoneNumEt).text.toString())
            }
        }

    }

    private fun getPassCode(phone: String) {
        // The request runs on the IO scheduler and its result is handled on the main thread, so
        // the toasts and the countdown touch views safely.
        RetrofitClient.apiService.registerSms(phone)
                .subscribeOn(Schedulers.io())   //发送验证码
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.status == C.API_SUCCESS) {
                        showToast("验证码发送成功")
                        // Checked again because two taps can both be in flight before the first
                        // reply, and only one tick loop may start.
                        if (!isTimingFirst) {
                            isTimingFirst = true
                            mHandler.post(runnable)
                        }
                    } else {
                        showToast(response.message)
                    }
                }, { throwable: Throwable? ->
                    if (throwable != null) {
                        showToast(throwable.message ?: throwable.toString())
                    }
                })
    }

    /**
     * Each tick lowers the count before showing it, so 60 gives "59秒"; after the tick that shows
     * 1, the next tick resets the button.
     */
    private fun doChangeTVTime() {
        if (all_Minu > 1) {
            all_Minu--
            findViewById<TextView>(R.id.getCodeTv).text = "$all_Minu" + "秒"
        } else {
            all_Minu = 60
            findViewById<TextView>(R.id.getCodeTv).text = "获取验证码"
            isTimingFirst = false
            // The runnable has already rescheduled itself before its message is handled, so this
            // cancels that pending run.
            mHandler.removeCallbacks(runnable)
        }
    }

    override fun onDestroy() {
        // Drops pending ticks and the scheduled runnable so no callback updates views after the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun bindView() {

        //切换勾选状态
        findViewById<ImageView>(R.id.ivUserSelect).setOnClickListener {
            findViewById<ImageView>(R.id.ivUserSelect).setSelected(!findViewById<ImageView>(R.id.ivUserSelect).isSelected)
        }

        //用户指南.
        findViewById<TextView>(R.id.userGuide).setOnClickListener {
            startIntent(UserGuideActivity::class.java)
        }

        //注册
        findViewById<TextView>(R.id.createInfoTv).setOnClickListener {

            // With the box unticked, the tap does nothing and shows no message.
            if (findViewById<ImageView>(R.id.ivUserSelect).isSelected) {
                val phone = findViewById<EditText>(R.id.createInfoPhoneNumEt).text.toString()
                val pasCode = findViewById<EditText>(R.id.verificationCodeEt).text.toString()
                val psw = findViewById<EditText>(R.id.createInfoPswEt).text.toString()
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空")
                } else if (!RegexUtils.isMobileExact(phone)) {
                    showToast("手机号错误")
                } else if (TextUtils.isEmpty(pasCode)) {
                    showToast("验证码不能为空")
                } else if (TextUtils.isEmpty(psw)) {
                    showToast("密码不能为空")
                }else if (!Validator.isPassword(psw)) {
                    showToast("6－25位密码且至少包含一位字母")
                } else {
                    SystemRepository.register(phone, psw, pasCode, object : Callback<ResponseModel> {
                        override fun onSucceed(model: ResponseModel) {
                            //记录注册状态
                            val sp = SPUtils.getInstance(this@CreateInfoActivity, phone)
                            // The preferences are opened per phone number, so the value 2 is
                            // recorded for this account only.
                            sp!!.put(C.SP_REGISTER_INFO, 2)
                            showToast("注册成功")
                            //带上账号密码返回登录页
                            val i = Intent()
                            i.putExtra(C.SP_USER_PHONE, phone)
                            i.putExtra(C.SP_USER_PSW, psw)
                            // The phone and password go back with the result so the login screen
                            // can use them.
                            setResult(LoginActivity.FROM_REGISTER_CODE, i)
                            finish()
                        }

                        override fun onFailure(message: String) {
                            showToast(message)
                        }
                    })
                }

            }
        }
    }
}
