/*
 * Shows the about screen from setting_about_our_layout with a toolbar and no right image button;
 * its only behaviour is the back view closing it.
 */
package cn.valtetor.aikaishi.ui.setting

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity

class AboutOurActivity : BaseActivity(){

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_about_our_layout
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
