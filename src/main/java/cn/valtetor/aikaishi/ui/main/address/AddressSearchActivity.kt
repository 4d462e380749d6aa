/*
 * Shows a search screen whose toolbar back button, set to the dark arrow image, closes it, and
 * whose clear icon resets the search field to empty text; binding adds nothing beyond these
 * listeners.
 */
package cn.valtetor.aikaishi.ui.main.address

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity

import kotlinx.android.synthetic.main.activity_address_search.*

class AddressSearchActivity : BaseActivity() {
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_search
    }

    override fun initView() {

        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener {
            finish()
        }
        addressSearchInputClearImg.setOnClickListener {
            addressSearchInputEt.setText("")
        }
    }

    override fun bindView() {

    }
}
