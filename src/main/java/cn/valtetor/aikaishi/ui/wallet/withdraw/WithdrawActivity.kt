/*
 * Withdrawal form. initView reads the balance from the intent extras and the user number from
 * shared preferences. bindView then asks the presenter for the bound card and wires the submit and
 * card buttons. Submitting checks the entered amount against the balance before calling getMoney,
 * and goNext opens WithDrawResultActivity with the outcome and the amount. initCard, onNone and
 * onActivityResult switch the card row between the masked number (cardTv) and the bind prompt
 * (bindCardTv), and they share the masking rule that fills alnum.
 */
package cn.valtetor.aikaishi.ui.wallet.withdraw

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.wallet.bankcard.BankCardActivity
import cn.valtetor.aikaishi.ui.wallet.bankcard.BankCardInfo
import cn.valtetor.aikaishi.ui.wallet.bankcardbind.BankCardBindActivity
import cn.valtetor.aikaishi.utils.ButtonUtil
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_withdraw.*

/**
 *提现页面
 */

class WithdrawActivity : BaseMvpActivity<WithdrawContract.View, WithdrawPresenter>(), WithdrawContract.View {
    // Balance taken from the intent; the entered amount is compared against it on submit.
    private var mBalance = 0f
    // User number from preferences; it stays -1 until initView runs.
    private var mUserNo = -1
    // Masked card number shown in zhifubaonum.
    private var alnum: String? = null
    // Request codes that tell results from BankCardBindActivity and BankCardActivity apart in
    // onActivityResult.
    private val AL_REQUEST = 2
    private val UNBIND_REQUEST = 3

    override fun getLayoutId() = R.layout.activity_withdraw
    override fun initView() {
        val intent = intent
        // Extras must be present, and the float balance defaults to 0 if the key is missing.
        mBalance = intent.extras!!.getFloat(IntentKey.WALLET_BALANCE)
        showToolbarBack()
        findViewById<TextView>(R.id.allWithDrawMoneyTv).text = "可用余额" + mBalance.toString() + "元"
        findViewById<TextView>(R.id.toolbar_title_tv).text = "提现"
        mUserNo = SPUtils.getInstance(this, C.USERINFO_SP)!!.getInt(C.SP_USERNO)
    }

    override fun initCard(card: BankCardInfo?) {
        if (card != null) {
            val end = card.bankCardNum.substring(card.bankCardNum.length - 3, card.bankCardNum.length)
            if (end == "com") {
                alnum = card.bankCardNum.substring(0, 4) + "*******"
            } else {
                alnum = card.bankCardNum.substring(0, 3) + "****" + card.bankCardNum.substring(7, card.bankCardNum.length)

            }

            zhifubaonum.setText(alnum)
            Log.i("---bankcard---", card.toString())
            cardTv.visibility = View.VISIBLE
            bindCardTv.visibility = View.GONE
        }
    }

    override fun bindView() {
        // Uses the mUserNo read in initView to request the bound card.
        mPresenter?.getBankCardData(mUserNo)
        findViewById<TextView>(R.id.withDrawSubmitTv).setOnClickListener {
            if (ButtonUtil.isFastClick()) {
                val money = findViewById<EditText>(R.id.allWithDrawEt).text.toString()
                // toInt truncates, so any balance below 1, such as 0.5, is reported as having
                // nothing to withdraw.
                if (mBalance.toInt() == 0) {
                    showToast("没有余额可以提现")
                } else if (TextUtils.isEmpty(money)) {
                    showToast("请输入提现金额")
                } else if (money.toFloatOrNull() == null) {
                    showToast("请输入提现金额")
                } else if (money.toFloat() > mBalance) {
                    showToast("超出可提现金额")
                } else {
                    mPresenter?.getMoney(money, mUserNo)
                }
            }
        }

        bindCardTv.setOnClickListener { view ->
            val intentL = Intent(applicationContext, BankCardBindActivity::class.java)
            intentL.putExtra("boolean", true)
            startActivityForResult(intentL, AL_REQUEST)
        }


        cardTv.setOnClickListener {
            val i = Intent(applicationContext, BankCardActivity::class.java)
            startActivityForResult(i, UNBIND_REQUEST)
        }
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun goNext(status: String) {
        val intent = Intent(applicationContext, WithDrawResultActivity::class.java)
        // Success only when the status equals StateValue.RESPONSE_OK.
        intent.putExtra("issuccess", status == StateValue.RESPONSE_OK)
        // Re-reads the input field, so its text must still parse as a number. Decimals are
        // dropped, so "12.9" sends 12.
        intent.putExtra("money", allWithDrawEt.text.toString().toFloat().toInt())
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.e("onActivityResult",
                "requestCode:" + requestCode.toString() + "---" + "resultCode:" + resultCode + "-----1")

        // Results other than RESULT_OK leave the card row unchanged.
        if (resultCode == android.app.Activity.RESULT_OK) {

            if (requestCode == AL_REQUEST) {
                // The bind screen returns the new number under "cardnum", which is masked with the
                // same rule as in initCard.
                val cardnum = data!!.getStringExtra("cardnum")
                val end = cardnum.substring(cardnum.length - 3, cardnum.length)
                if (end == "com") {

                    alnum = cardnum.substring(0, 4) + "*******"
                } else {

                    alnum = cardnum.substring(0, 3) + "****" + cardnum.substring(7, cardnum.length)

                }
                zhifubaonum!!.setText(alnum)
                cardTv.visibility = View.VISIBLE
                bindCardTv.visibility = View.GONE
                Log.e("onActivityResult", "0")

            } else {
                cardTv.visibility = View.GONE
                bindCardTv.visibility = View.VISIBLE
                Log.e("onActivityResult", "1")
            }


        }


    }

    // Errors are only logged, and the card row keeps its current state.
    override fun onError(error: String) {
        Log.e("bankcard", error)
    }

    // No bound card, so the bind prompt replaces the card row.
    override fun onNone() {
        cardTv.visibility = View.GONE
        bindCardTv.visibility = View.VISIBLE

    }

}
