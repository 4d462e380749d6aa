/*
 * Lets the user set a new login password by requesting an SMS code for the bound phone number,
 * then submitting phone, code and new password through the presenter. initView reads the phone
 * number from the user-info preferences and bindView shows it in etPhone, so initView must run
 * first. When a code request succeeds, the presenter calls getCode, which starts a countdown: the
 * runnable queues message 0 on mHandler once a second, and each message makes doChangeTVTime
 * update the button text. onDestroy drops every pending callback and message, so the countdown
 * stops with the screen.
 */
package cn.valtetor.aikaishi.ui.setting.account.password

import android.os.Handler
import android.os.Message
import android.text.TextUtils

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.utils.RegexUtils
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.Validator
import kotlinx.android.synthetic.main.activity_password_reset.*

/**
 * 登录密码
 */
class PasswordResetActivity : BaseMvpActivity<PasswordResetContract.View, PasswordResetPresenter>(), PasswordResetContract.View {

    // True while the countdown runs; it blocks both a second code request and a second start of
    // the countdown.
    var isTimingFirst = false
    var mPhone:String? = null     //当前绑定的手机号码

    var sp: SPUtils? = null

    // Runs once per tick. Starting from 60, the button shows 59秒 down to 1秒. On the tick after
    // that, the counter goes back to 60, the label returns, and the pending runnable is removed.
    private fun doChangeTVTime() {
        if (all_Minu > 1) {
            all_Minu -= 1
            tvVerification!!.text = all_Minu.toString() + "秒"

        } else {
            all_Minu = 60
            tvVerification!!.text = "获取验证码"
            isTimingFirst = false
            mHandler.removeCallbacks(runnable)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_password_reset
    }

    override fun initView() {
        showToolbarBack()
        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        mPhone = sp!!.getString(C.SP_USER_PHONE,"")

        // Each run queues one tick message and schedules itself again one second later, so ticks
        // continue until doChangeTVTime removes it.
        runnable = Runnable {
            mHandler.sendEmptyMessage(0)
            mHandler.postDelayed(runnable, 1000)
        }

    }

    override fun bindView() {
        etPhone.text = mPhone

        //获取验证码
        tvVerification.setOnClickListener {
            if (TextUtils.isEmpty(etPhone.text.toString())) {
                showToast("手机号不能为空")
            } else if (!RegexUtils.isMobileExact(etPhone.text.toString())) {
                showToast("手机号码格式错误")
            } else {
                if (!isTimingFirst) {
                    mPresenter?.getVerification(etPhone.text.toString())
                }
            }
        }

        //保存新密码
        tvSave.setOnClickListener {
            val phoneStr = etPhone.text.toString()
            val verificationStr = etVerification.text.toString()
            val passwordStr = etPassword.text.toString()
            when {
                TextUtils.isEmpty(phoneStr) -> showToast("请输入手机号")
                phoneStr.length != 11 -> showToast("请输入正确的手机号")
                // The code must be exactly six characters long, and the phone is only checked for
                // length here, not for the format checked on the code button.
                TextUtils.isEmpty(verificationStr) || verificationStr.length != 6 -> showToast("请输入正确的验证码")
                TextUtils.isEmpty(passwordStr) -> showToast("请输入新密码")
                //6－25位密码且至少包含一位字母即可
                !Validator.isPassword(passwordStr) -> showToast("6－25位密码且至少包含一位字母")
                else -> {
                    mPresenter?.setNewPassword(phoneStr, passwordStr, verificationStr)
                }
            }
        }

    }

    var all_Minu = 60
    var runnable: Runnable? = null
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> {
                    doChangeTVTime()
                }
            }
        }
    }

    override fun getCode() {
        // The countdown starts once the code is sent, so a failed request leaves the button usable.
        if (!isTimingFirst) {
            isTimingFirst = true
            mHandler.post(runnable)
        }
    }

    override fun setPasswordSucceed() {
        showToast("修改成功")
        finish()
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
