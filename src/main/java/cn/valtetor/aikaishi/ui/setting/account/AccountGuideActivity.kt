/*
 * Shows the account guide layout under a toolbar with a back button, and sets up no click
 * handlers.
 */
package cn.valtetor.aikaishi.ui.setting.account

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity

class AccountGuideActivity: BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_account_guide
    }

    override fun initView() {
        showToolbarBack()
    }

    override fun bindView() {
    }
}
