/*
 * Binds a WeChat login to a phone number, then logs in with it. The screen validates the phone,
 * requests an SMS code and starts a 60-second countdown on the code button, driven by a
 * self-reposting Runnable and a Handler. Submitting phone, code and the WeChat payload from the
 * launching Intent calls the bind endpoint. On success it logs in with that payload and stores the
 * returned profile in shared preferences. It then opens one of four screens, chosen by a value
 * read from a preference store named after the user's phone, and finishes.
 */
package cn.valtetor.aikaishi.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.SystemRepository
import cn.valtetor.aikaishi.ui.GuideActivity
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.user.edit.personal.PersonalInfoActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.RegexUtils
import cn.valtetor.aikaishi.utils.SPUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.orhanobut.logger.Logger

class BindWeXinActivity : BaseActivity() {

    /**
     * User-info preference store, created lazily in initView; saveUserData dereferences it with
     * !!, so it relies on initView having run first.
     */
    var sp: SPUtils? = null

    /**
     * True while the countdown is running; blocks further code requests until doChangeTVTime
     * resets it.
     */
    var isTimingFirst = false

    override fun needToolbar(): Boolean {
        return false
    }

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_wexin
    }

    //初始化view
    override fun initView() {
        if (null == sp) {
            sp = SPUtils.getInstance(this, C.USERINFO_SP)
        }
        // The WeChat payload received from the caller, later sent both to wxBind and as the json
        // argument of login.
        openInfo = intent.getStringExtra("openinfo")

        findViewById<ImageView>(R.id.createInfoBackUp).setOnClickListener { finish() }
        GlideLoader.loadCropRound(this, findViewById<ImageView>(R.id.registerLogo), R.mipmap.dc_logo)
        // Each run queues a tick message and then re-posts itself one second later, so the
        // countdown keeps going until its callbacks are removed.
        runnable = Runnable {
            mHandler.sendEmptyMessage(0)
            mHandler.postDelayed(runnable!!, 1000)
        }
        findViewById<TextView>(R.id.getCodeTv).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.createInfoPhoneNumEt).text.toString())) {
                showToast("手机号不能为空")
            } else {
                if (!RegexUtils.isMobileExact(findViewById<EditText>(R.id.createInfoPhoneNumEt).text.toString())) {
                    showToast("手机号码格式错误")
                } else if (!isTimingFirst) {
                    getPassCode(findViewById<EditText>(R.id.createInfoPhoneNumEt).text.toString())
                }
            }

        }
    }

    private fun getPassCode(mPhoneNumber: String) {
        RetrofitClient.getApiService().wxBindPhone(mPhoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.status == C.API_SUCCESS) {
                        showToast("验证码发送成功")
                        // Rechecked here so that a second successful response during a countdown
                        // does not post the runnable again, which would make it tick twice per
                        // second.
                        if (!isTimingFirst) {
                            isTimingFirst = true
                            mHandler.post(runnable)
                        }
                    } else {
                        showToast(response.message)
                    }
                }) { throwable -> showToast(throwable.message ?: throwable.toString()) }
    }

    var runnable: Runnable? = null

    /**
     * Message 0 is the only one handled; each one advances the countdown by one second.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> {
                    doChangeTVTime()
                }
            }
        }
    }

    private fun doChangeTVTime() {
        // Example: starting at 60, the first tick shows "59秒"; after 59 ticks all_Minu is 1, and
        // the next tick resets it to 60, restores the label and re-enables requests.
        if (all_Minu > 1) {
            all_Minu--
            findViewById<TextView>(R.id.getCodeTv).setText("$all_Minu" + "秒")
        } else {
            all_Minu = 60
            findViewById<TextView>(R.id.getCodeTv).text = "获取验证码"
            isTimingFirst = false
            // This works because the runnable re-posted itself before this message was handled, so
            // the pending delayed run is still queued and gets removed here.
            mHandler.removeCallbacks(runnable)
        }
    }

    /**
     * Seconds left in the countdown; 60 means idle.
     */
    var all_Minu = 60
    var openInfo: String = ""

    override fun onDestroy() {
        // Drops both the pending runnable and any queued tick messages, so the countdown does not
        // touch views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    //设置各种点击事件
    override fun bindView() {
        findViewById<TextView>(R.id.createInfoTv).setOnClickListener {
            val phone = findViewById<EditText>(R.id.createInfoPhoneNumEt).text.toString()
            val code = findViewById<EditText>(R.id.verificationCodeEt).text.toString()
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号不能为空")
                return@setOnClickListener
            } else if (!RegexUtils.isMobileExact(phone)) {
                showToast("手机号错误")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(code)) {
                showToast("验证码不能为空")
                return@setOnClickListener
            }

            // Phone format and code presence are checked locally first; the server then checks the
            // code and ties the number to openInfo.
            SystemRepository.wxBind(phone, openInfo, code, object : Callback<ResponseModel> {
                override fun onFailure(message: String) {
                    showToast(message)
                }

                override fun onSucceed(t: ResponseModel) {
                    // After binding, login is called with no phone or password, only the WeChat
                    // payload.
                    wechatLogin(null, null, openInfo)
                    showToast("绑定成功")
                }

            })
        }
    }


    internal fun wechatLogin(phoneNum: String?, pwd: String?, json: String?) {
        // The trailing 2 is passed as the login type for this WeChat flow; a success status hands
        // the profile to saveUserData, and any other status shows the server message.
        RetrofitClient.getApiService().login(phoneNum, pwd, json, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        //登录成功
                        saveUserData(model)
                    } else {
                        //其它错误提示
                        showToast(model.message)
                    }
                }, Consumer { throwable ->
                    Logger.i("login: $throwable")
                    // Falls back to a fixed message when the error has no message.
                    showToast(throwable.message ?: "登录失败")
                })
    }

    /**
     * Copies the login profile into the user-info store and marks the user as logged in, then
     * routes to the next screen.
     */
    private fun saveUserData(login: LoginResponse) {
        sp!!.put(C.SP_USERNO, login.context.userNo)
        sp!!.put(C.SP_USER_NICKNAME, login.context.nickname)
        sp!!.put(C.SP_USER_PHONE, login.context.phone)
        sp!!.put(C.SP_USER_PSW, findViewById<EditText>(R.id.loginPswEt)?.text.toString().trim())
        sp!!.put(C.SP_USER_SEX, login.context.sex)
        sp!!.put(C.SP_USER_TYPE, login.context.type)
        sp!!.put(C.SP_USER_HEADERIMG, login.context.photoUrl)
        sp!!.put(C.SP_USER_ADDRESS, login.context.livePlace)
        sp!!.put(C.SP_USER_AGE, login.context.age)
        sp!!.put(C.SP_USER_IDENTITY_ID, login.context.identityId)
        sp?.put(C.SP_IS_HAVE_GROUP, login.context.isHaveGroup)
        // An empty ID card is stored as an empty string.
        sp?.put(C.SP_ID_CARD,
                if (TextUtils.isEmpty(login.context.idCard)) "" else login.context.idCard)
        sp!!.put(C.SP_IS_LOGIN, true)
        // A second store, named after the user's phone, holds what registration step this user
        // reached.
        val info = SPUtils.getInstance(this, login.context.phone)
        // If no value was saved, 2 is used, which routes to DirectorAuditActivity.
        val registerInfo = info!!.getInt(C.SP_REGISTER_INFO, 2)
        val bundle = Bundle()
        bundle.putString(IntentKey.IDENTITY_ID, login.context.identityId)
        // 0 opens MainActivity with the refusal flag, 1 opens GuideActivity, 2 opens
        // DirectorAuditActivity with phone and user number, and 3 opens PersonalInfoActivity with
        // info type 2. Every branch also passes the identity id.
        when (registerInfo) {
            0 -> {
                bundle.putInt(IntentKey.IS_REFUSE, login.context.isRefuse)
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            1 ->  {
                val intent = Intent(this, GuideActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            2 -> {
                val mIntent = Intent(this, DirectorAuditActivity::class.java)
                bundle.putString(IntentKey.PHONE, login.context.phone)
                bundle.putInt(IntentKey.USER_NO, login.context.userNo)
                mIntent.putExtras(bundle)
                startActivity(mIntent)
            }
            3 -> {
                bundle.putInt(IntentKey.INFO_TYPE, 2)
                val intent = Intent(this, PersonalInfoActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        // Runs for every value, so a value outside 0–3 closes this screen without opening another
        // one.
        finish()
    }
}
