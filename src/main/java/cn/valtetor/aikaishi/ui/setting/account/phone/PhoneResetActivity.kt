/*
 * Lets the user replace their bound phone number. The presenter fills the current number into
 * tvPhone through showPhoneNumber. The code button asks the presenter to send a verification code.
 * The save button checks the new number and the code locally and calls updatePhone only if every
 * check passes. On resetSucceed the screen closes.
 */
package cn.valtetor.aikaishi.ui.setting.account.phone

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity

class PhoneResetActivity : BaseMvpActivity<PhoneResetContract.View, PhoneResetPresenter>(),
    PhoneResetContract.View {
    override fun getLayoutId(): Int = R.layout.activity_phone_reset

    override fun initView() {
        showToolbarBack()
    }

    override fun bindView() {
        val etViews = arrayOf<EditText>(
            findViewById(R.id.etVerification),
            findViewById(R.id.etPhoneNew)
        )
        // The array is spread with * so that both fields are passed as separate vararg arguments.
        setEditFocusListener(*etViews)

        findViewById<TextView>(R.id.tvVerification).setOnClickListener {
            mPresenter?.getVerification()
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhoneNew).text.toString()
            val code = findViewById<EditText>(R.id.etVerification).text.toString()
            // Checks run in order and only the first failing one shows a toast; a 10-digit phone
            // with an empty code reports the phone length, not the missing code.
            when {
                TextUtils.isEmpty(phone) -> showToast("请输入新的手机号")
                phone.length != 11 -> showToast("请输入正确的手机号")
                // Compares against the text of tvPhone, which holds the stored number set by
                // showPhoneNumber.
                phone == findViewById<TextView>(R.id.tvPhone).text.toString() -> showToast("请确认新手机号码与原手机号码不一致")
                TextUtils.isEmpty(code) -> showToast("请输入验证码")
                // Only the length is checked, not whether the characters are digits, so "12345a"
                // passes.
                code.length != 6 -> showToast("请确认验证码是否正确")
                else -> mPresenter?.updatePhone(phone, code)
            }
        }
    }

    override fun showPhoneNumber(phone: String) {
        findViewById<TextView>(R.id.tvPhone).text = phone
    }

    override fun resetSucceed() {
        // Reached only on success; on failure the presenter shows a tip and the screen stays open.
        finish()
    }
}
