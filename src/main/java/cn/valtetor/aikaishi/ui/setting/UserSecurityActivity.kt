/*
 * Shows the account security menu from setting_user_security_layout, with a toolbar and no right
 * image button. All wiring is done in initView: the back view closes the screen, and two rows open
 * the change-password and change-phone screens through startIntent. bindView is left empty.
 */
package cn.valtetor.aikaishi.ui.setting

import android.widget.LinearLayout
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity

class UserSecurityActivity : BaseActivity(){

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_user_security_layout
    }

    override fun initView() {
        getBackUpView()!!.setImageResource(R.drawable.backup_black_bg)

        getBackUpView()!!.setOnClickListener {
            finish()
        }



        // Each row hands only the target class to startIntent and passes no extras.
        findViewById<LinearLayout>(R.id.userChangePswLayout).setOnClickListener {
            startIntent(ChangePswActivity::class.java)
        }

        findViewById<LinearLayout>(R.id.userChangePhoneLayout).setOnClickListener {
            startIntent(ChangePhoneActivity::class.java)
        }

    }

    override fun bindView() {

    }
}
