/*
 * Shows the user's bound card. On start it reads the stored user number, asks the presenter to
 * fetch the card, and shows the holder name with a masked card number. A null card closes the
 * screen, and a no-data signal opens the bind screen instead. A CardBindStatusEvent posted on
 * EventBus reloads the card, so registration lasts from initView until onDestroy.
 */
package cn.valtetor.aikaishi.ui.wallet.bankcard

import android.content.Intent
import android.util.Log

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.ui.wallet.bankcardbind.BankCardBindActivity
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.bank_card_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 *  Description:银行卡信息展示
 *
 */

class BankCardActivity : BaseMvpActivity<BankCardContract.View,
        BankCardPresenter>(), BankCardContract.View {
    /**
     * Request code for the unbind flow. onActivityResult never reads it, so any screen returning
     * RESULT_OK has the same effect.
     */
    private val UNBIND_REQUEST = 3
    private lateinit var sp: SPUtils
    private var userNo: Int = 0
    override fun getLayoutId(): Int = R.layout.bank_card_layout

    override fun initView() {
        EventBus.getDefault().register(this@BankCardActivity)
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        toolBarTitle.text = "支付宝"
        sp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        userNo = sp.getInt(C.SP_USERNO)
        // This must run before the fetch in bindView, because getBankCardData dereferences the
        // ApiService that initBaseData creates.
        mPresenter?.initBaseData()
    }

    override fun bindView() {
        mPresenter?.getBankCardData(userNo)
        bankCardUnBindTv.setOnClickListener{
            val intent = Intent(applicationContext, BankCardBindActivity::class.java)
            intent.putExtra("boolean", false)
            startActivityForResult(intent, UNBIND_REQUEST)
        }
    }

    private lateinit var alnum: String
    override fun initCard(card: BankCardInfo?) {
        if(card !=null){
            alName.text = card.realName
            val cardNum: String = card.bankCardNum
            // The last three characters decide the mask; shorter numbers keep only the
            // characters they have.
            val judgeNum = cardNum.takeLast(3)
            // Example: "6222021234567890" does not end in "com", so it becomes "622" + "****" +
            // "234567890". A value ending in "com" keeps only its first four characters, followed
            // by seven stars.
            alnum = if (judgeNum == "com") {
                cardNum.take(4) + "*******"
            } else {
                cardNum.take(3) + "****" + cardNum.drop(7)
            }
            alNumber.text = alnum
            Log.i("---bankcard---", card.toString())
        }else{
            finish()
        }
    }

    override fun onError(error: String) {
        Log.e("bankcard", error)
    }

    /**
     * The presenter calls this on a null response. The bind screen gets true here, unlike the
     * false sent by the unbind link.
     */
    override fun onNone() {
        startIntentWithBooleanExtra(BankCardBindActivity::class.java,"boolean",true)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event:CardBindStatusEvent) {
        if(event.isFresh){
            mPresenter?.getBankCardData(userNo)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@BankCardActivity)
    }

    override val provide: LifecycleProvider<ActivityEvent>
        get() = this

    /**
     * Only resultCode is checked: any RESULT_OK is passed to this screen's caller before the
     * screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            setResult(resultCode)
            finish()
        }
    }

    data class CardBindStatusEvent(val isFresh:Boolean=true)
}
