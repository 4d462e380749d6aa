/*
 * Shows the outcome of a withdrawal. The caller passes a boolean "issuccess" and an integer
 * "money" in the intent. initView uses them to choose the title, icon and text for success or
 * failure. bindView makes the acknowledge button close the screen.
 */
package cn.valtetor.aikaishi.ui.wallet.withdraw

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity

/**
 *提现结果页面
 */

class WithDrawResultActivity : BaseActivity() {
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.with_draw_result_layout
    }

    override fun initView() {
        this.backUpView?.setImageResource(R.drawable.backup_black_bg)
        // A missing flag defaults to false, so the failure state is shown.
        val isSuccess = intent.getBooleanExtra("issuccess", false)
        if (isSuccess) {
            this.titleTv?.text = "提现成功"
            this.findViewById<ImageView>(R.id.withDrawResultImg).setImageResource(R.drawable.ic_success)
            this.findViewById<TextView>(R.id.withDrawResultTv).text = "提现成功"
            // The amount is a whole number, so 12 displays as ¥12; WithdrawActivity drops the
            // decimals before sending it.
            val money = intent.getIntExtra("money", 0)
            this.findViewById<TextView>(R.id.withDrawResultMoneyTv).text = "¥$money"
        } else {
            this.titleTv?.text = "提现失败"
            this.findViewById<ImageView>(R.id.withDrawResultImg).setImageResource(R.drawable.ic_fail)
            this.findViewById<TextView>(R.id.withDrawResultTv).text = "提现失败"
            // No amount is shown on failure, so the amount view is removed from the layout.
            this.findViewById<TextView>(R.id.withDrawResultMoneyTv).visibility = View.GONE
        }
    }

    override fun bindView() {
        this.findViewById<TextView>(R.id.withDrawResultIKnowTv).setOnClickListener { finish() }
    }
}
