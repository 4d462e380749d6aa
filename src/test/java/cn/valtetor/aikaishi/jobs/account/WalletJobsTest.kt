/*
 * Tests the wallet screens against accounts and a paid work order made on the server. The tests
 * cover the crew wallet by day, its bills and their detail, withdrawing to the bound Alipay
 * account along with its checks, the masked account number, and binding and unbinding with SMS
 * codes. crewPaidToday and paidActorLoggedIn build the paid crew from either side and log in the
 * one whose wallet is under test. The wallet screens are then started directly, with the crew id
 * or the balance passed as intent extras.
 */
package cn.valtetor.aikaishi.jobs.account

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.wallet.bankcard.BankCardActivity
import cn.valtetor.aikaishi.ui.wallet.bankcardbind.BankCardBindActivity
import cn.valtetor.aikaishi.ui.wallet.bill.WalletActivity
import cn.valtetor.aikaishi.ui.wallet.withdraw.WithdrawActivity
import com.bigkoo.pickerview.lib.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/** The crew wallet, its bills, withdrawing and the bound Alipay account. */
class WalletJobsTest : AccountTest() {

    private fun text(a: Activity, id: Int) = a.view<TextView>(id).text.toString()

    /**
     * The laid-out rows of the RecyclerView with that id.
     */
    private fun rows(a: Activity, id: Int) = a.view<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** The director's crew paid Li Si 300 today; the director is logged in. */
    private fun crewPaidToday(): String {
        val crew = paidCrew(account("13800000001", "王导"), account("13800000002", "李四", director = false))
        login("13800000001")
        return crew
    }

    @Test
    fun theCrewWalletShowsTheBalanceAndTheRecordsOfTheChosenDay() {
        val wallet = start(WalletActivity::class.java) { putExtra(IntentKey.CREW_ID, crewPaidToday()) }
        assertTrue(waitFor { rows(wallet, R.id.rvRecyclerWallet).size == 1 })
        // The crew wallet shows the 300 that the settlement put in it, with two decimals.
        assertTrue(waitFor { text(wallet, R.id.tvBalance) == "300.00" })
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), text(wallet, R.id.tvDateInfo))
        // The row shows the temporary-actor mark 临, the head count and the amount.
        assertTrue(texts(rows(wallet, R.id.rvRecyclerWallet)[0]).containsAll(listOf("临", "人数：1人", "300.0")))

        // another day: the year wheel of the picker set to 2018, then 保存
        wallet.view<View>(R.id.tvDateInfo).performClick()
        val picker = ShadowDialog.getLatestDialog()
        // The first wheel found in the dialog's views is the year wheel.
        val year = wheels(picker.window!!.decorView).first()
        // The wheel's value is set and its change listener is called by hand with a move from
        // index 0 to 1, as a scroll would report it.
        year.value = 1
        shadowOf(year).onValueChangeListener.onValueChange(year, 0, 1)
        picker.findViewById<View>(R.id.optionSpickerSave)!!.performClick()
        // There are no records for that day, so the app says so in a toast and the list is empty.
        assertTrue(waitFor { latestToast() == "当日无数据" })
        assertTrue(text(wallet, R.id.tvDateInfo).startsWith("2018-"))
        assertEquals(0, rows(wallet, R.id.rvRecyclerWallet).size)
    }

    /**
     * Walks the view tree depth-first and collects every WheelView in child order.
     */
    private fun wheels(v: View): List<WheelView> = when (v) {
        is WheelView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { wheels(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aRecordOpensItsBillsAndABillOpensItsDetail() {
        val wallet = start(WalletActivity::class.java) { putExtra(IntentKey.CREW_ID, crewPaidToday()) }
        assertTrue(waitFor { rows(wallet, R.id.rvRecyclerWallet).size == 1 })
        rows(wallet, R.id.rvRecyclerWallet)[0].performClick()

        val bills = open(nextStarted()!!)
        // The bills screen shows the record's amount with one decimal, unlike the wallet's two.
        assertEquals("300.0", text(bills, R.id.tvBalance))
        val bill = rows(bills, R.id.rvRecyclerAccount).single()
        // The single bill names the actor, describes the payment and shows the amount as an
        // outgoing -300.00.
        assertTrue(texts(bill).toString(), texts(bill).containsAll(listOf("李四", "支付 李四", "-300.00")))
        bill.performClick()

        val detail = open(nextStarted()!!)
        assertTrue(waitFor { text(detail, R.id.tvActor) == "李四" })
        assertEquals("-300.00", text(detail, R.id.tvSalary))
        // The type shown matches the online flag that paidCrew settled with.
        assertEquals("线上结算", text(detail, R.id.tvType))
        assertEquals("支付 李四", text(detail, R.id.tvInstruction))
        // The address is the collective address of the recruit that paidCrew made.
        assertEquals("西安影视城", text(detail, R.id.tvAdress))
    }

    /** Wang Dao's crew paid Li Si, also a director, 300; Li Si is logged in. */
    private fun paidActorLoggedIn(): Int {
        val me = account("13800000002", "李四")
        paidCrew(account("13800000001", "王导"), me)
        login("13800000002")
        return me
    }

    @Test
    fun withdrawingToTheBoundAccountShowsTheResult() {
        val me = paidActorLoggedIn()
        // The binding goes straight to the server; the withdraw screen then reads the bound
        // account on its own.
        call("api/usridentity/bindBankCard", "bank_card_num" to "13912345678", "bank_name" to "支付宝", "real_name" to "李四", "user_no" to me)
        // The balance arrives as a float extra and is shown with one decimal.
        val withdraw = start(WithdrawActivity::class.java) { putExtra(IntentKey.WALLET_BALANCE, 300f) }
        assertTrue(shown(withdraw).contains("可用余额300.0元"))
        // An 11-digit account keeps its first three and last four characters, with four stars
        // between them.
        assertTrue(waitFor { text(withdraw, R.id.zhifubaonum) == "139****5678" })

        withdraw.view<EditText>(R.id.allWithDrawEt).setText("100")
        withdraw.view<View>(R.id.withDrawSubmitTv).performClick()
        val result = open(nextStarted()!!)
        assertTrue(shown(result).toString(), shown(result).containsAll(listOf("提现成功", "¥100")))
    }

    @Test
    fun aWithdrawalNeedsABalanceAnAmountWithinItAndTheMoneyOnTheServer() {
        val me = paidActorLoggedIn()
        call("api/usridentity/bindBankCard", "bank_card_num" to "13912345678", "bank_name" to "支付宝", "real_name" to "李四", "user_no" to me)
        fun submit(a: Activity, amount: String): String? {
            Thread.sleep(1000) // the button takes one tap a second
            a.view<EditText>(R.id.allWithDrawEt).setText(amount)
            a.view<View>(R.id.withDrawSubmitTv).performClick()
            settle()
            return latestToast()
        }
        // A balance of 0.5 is refused as nothing to withdraw, even though 0.2 would fit within it.
        assertEquals("没有余额可以提现", submit(start(WithdrawActivity::class.java) { putExtra(IntentKey.WALLET_BALANCE, 0.5f) }, "0.2"))
        val withdraw = start(WithdrawActivity::class.java) { putExtra(IntentKey.WALLET_BALANCE, 300f) }
        assertEquals("请输入提现金额", submit(withdraw, ""))
        // An amount above the balance is refused on the device, and no result screen starts.
        assertEquals("超出可提现金额", submit(withdraw, "300.5"))
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // 200 of the 300 goes through, and the result screen is started with issuccess set.
        submit(withdraw, "200")
        assertTrue(nextStarted()!!.getBooleanExtra("issuccess", false))
        assertEquals("余额不足", submit(withdraw, "150")) // the server holds 100 now
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anAmountThatIsNoNumberIsAskedForAgain() {
        account("13800000002", "李四")
        login("13800000002")
        val withdraw = start(WithdrawActivity::class.java) { putExtra(IntentKey.WALLET_BALANCE, 300f) }
        Thread.sleep(1000) // the button takes one tap a second
        // A lone dot is not a number and counts as no amount.
        withdraw.view<EditText>(R.id.allWithDrawEt).setText(".")
        withdraw.view<View>(R.id.withDrawSubmitTv).performClick()
        assertEquals("请输入提现金额", latestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aShortAccountNotEndingInComIsShownMasked() {
        val me = account("13800000002", "李四")
        login("13800000002")
        call("api/usridentity/bindBankCard", "bank_card_num" to "lisi", "bank_name" to "支付宝", "real_name" to "李四", "user_no" to me)
        val card = start(BankCardActivity::class.java)
        assertTrue(waitFor { text(card, R.id.alName) == "李四" })
        // lisi shows as its first three letters followed by four stars, and the card screen stays
        // open.
        assertEquals("lis****", text(card, R.id.alNumber))
        assertFalse(card.isFinishing)
    }

    @Test
    fun unbindingWithAWrongCodeShowsTheServersAnswer() {
        val me = account("13800000002", "李四")
        login("13800000002")
        call("api/usridentity/bindBankCard", "bank_card_num" to "13912345678", "bank_name" to "支付宝", "real_name" to "李四", "user_no" to me)
        // With the boolean extra set to false, the screen works as the unbind form used below.
        val unbind = start(BankCardBindActivity::class.java) { putExtra("boolean", false) }
        unbind.view<View>(R.id.getCodeTv).performClick()
        assertTrue(waitFor { latestToast() == "验证码发送成功" })
        // Uses 000000 unless that is the code just sent, in which case it uses 111111, so the code
        // is always wrong.
        unbind.view<EditText>(R.id.unBindCodeEt).setText("000000".takeIf { it != server.lastSmsCode("13800000002") } ?: "111111")
        unbind.view<View>(R.id.bankCardBottomTv).performClick()
        assertTrue(waitFor { latestToast() == "验证码错误" })
        assertFalse(unbind.isFinishing)
    }

    @Test
    fun anAlipayAccountIsBoundAndUnboundWithAnSmsCode() {
        account("13800000002", "李四")
        login("13800000002")
        // A zero balance and no bound account, so the bind link is the way in.
        val withdraw = start(WithdrawActivity::class.java) { putExtra(IntentKey.WALLET_BALANCE, 0f) }
        withdraw.view<View>(R.id.bindCardTv).performClick()
        val bindIntent = nextStarted()!!
        val bind = open(bindIntent)
        assertEquals("绑定支付宝", text(bind, R.id.pageTitleTv))
        bind.view<EditText>(R.id.bankCardBindNameEt).setText("李四")
        bind.view<EditText>(R.id.bankCardBindBankNumEt).setText("lisi@mail.com")
        bind.view<View>(R.id.bankCardBottomTv).performClick()
        assertTrue(waitFor { bind.isFinishing })
        // Robolectric does not hand the result back on its own, so the bind screen's result code
        // and intent are delivered to the withdraw screen by hand.
        shadowOf(withdraw).receiveResult(bindIntent, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        // The withdraw screen now shows the bound mail account masked.
        assertEquals("lisi*******", text(withdraw, R.id.zhifubaonum))

        withdraw.view<View>(R.id.cardTv).performClick()
        val card = open(nextStarted()!!)
        assertTrue(waitFor { text(card, R.id.alName) == "李四" && text(card, R.id.alNumber) == "lisi*******" })
        card.view<View>(R.id.bankCardUnBindTv).performClick()
        val unbind = open(nextStarted()!!)
        assertEquals("13800000002", text(unbind, R.id.unBindPhoneNumEt))
        unbind.view<View>(R.id.getCodeTv).performClick()
        assertTrue(waitFor { latestToast() == "验证码发送成功" })
        unbind.view<EditText>(R.id.unBindCodeEt).setText("000000".takeIf { it != server.lastSmsCode("13800000002") } ?: "111111")
        unbind.view<View>(R.id.bankCardBottomTv).performClick()
        settle()
        assertFalse(unbind.isFinishing) // a wrong code leaves the account bound
        // The right code, the one the server last sent to this phone, unbinds the account.
        unbind.view<EditText>(R.id.unBindCodeEt).setText(server.lastSmsCode("13800000002"))
        unbind.view<View>(R.id.bankCardBottomTv).performClick()
        assertTrue(waitFor { unbind.isFinishing })
        assertEquals("解绑成功", latestToast())

        // A new withdraw screen shows the bind link again and hides the card link.
        val again = start(WithdrawActivity::class.java) { putExtra(IntentKey.WALLET_BALANCE, 0f) }
        assertEquals(View.VISIBLE, again.view<View>(R.id.bindCardTv).visibility)
        assertEquals(View.GONE, again.view<View>(R.id.cardTv).visibility)
    }
}
