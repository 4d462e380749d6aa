/*
 * Shows the salary passed in the launching intent and closes when the output button is tapped.
 */
package cn.valtetor.aikaishi.ui.crew.settle.success

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.IntentKey
import kotlinx.android.synthetic.main.activity_pay_success.*

class PaySuccessActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_pay_success

    override fun initView() {
        showToolbarBack()
        val bundle = intent.extras
        val salary = bundle.getDouble(IntentKey.SALARY)
        // The Double is printed through its default text form, so 1200.0 shows as ¥1200.0.
        tvPaySalary.text = "¥$salary"
    }

    override fun bindView() {
        tvOutput.setOnClickListener {
            finish()
        }
    }
}
