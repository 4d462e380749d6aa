/*
 * Shows the change-phone screen from activity_change_phone with a toolbar and no right image
 * button; its only behaviour is the back view closing it.
 */
package cn.valtetor.aikaishi.ui.setting

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity

class ChangePhoneActivity : BaseActivity(){

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun initView() {
        // The !! throws if getBackUpView returns null, so this screen relies on one being present.
        getBackUpView()!!.setImageResource(R.drawable.backup_black_bg)

        getBackUpView()!!.setOnClickListener {
            finish()
        }
    }

    override fun bindView() {

    }
}
