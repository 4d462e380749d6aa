/*
 * Shows the account security screen under a toolbar with a back button, and opens the phone reset
 * or login password reset screen when the matching row is tapped.
 */
package cn.valtetor.aikaishi.ui.setting.account

import android.widget.LinearLayout

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.ui.setting.account.password.PasswordResetActivity
import cn.valtetor.aikaishi.ui.setting.account.phone.PhoneResetActivity

/**
 * 账户安全
 */
class AccountSecurityActivity: BaseToolbarActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_account_security
    }

    override fun initView() {
        showToolbarBack()
    }

    /**
     * Both rows are looked up by id here, so the layout must contain llPhone and llPassword.
     */
    override fun bindView() {
        //手机号
        findViewById<LinearLayout>(R.id.llPhone).setOnClickListener {
            enterNext(PhoneResetActivity::class.java)
        }
        //登录密码
        findViewById<LinearLayout>(R.id.llPassword).setOnClickListener {
            enterNext(PasswordResetActivity::class.java)
        }
    }
}
