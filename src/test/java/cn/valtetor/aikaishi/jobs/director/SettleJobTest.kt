/*
 * Drives a director through settling a temporary requirement. Helpers create a director, a leader
 * and actors, hire them and mark the actors finished. The test then logs in as the director and
 * walks from the settle screen, through the signature, to the pay screen and the success screen.
 * The second test checks the two refusals of the settle screen: paying without a signature, and
 * asking for a fourth signature slot.
 */
package cn.valtetor.aikaishi.jobs.director

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.settle.DirectorPayActivity
import cn.valtetor.aikaishi.ui.crew.settle.DirectorSettleActivity
import cn.valtetor.aikaishi.ui.crew.settle.signature.DirectorSignatureActivity
import cn.valtetor.aikaishi.ui.crew.settle.success.PaySuccessActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The director settles the finished actors of a requirement, signs and pays. */
class SettleJobTest : CrewJobTest() {

    /**
     * Asserts that the intent targets cls, then creates, starts and resumes that screen and lets
     * queued work run. A null intent fails on the !! before any screen is built.
     */
    private fun <T : Activity> open(cls: Class<T>, next: Intent?): T {
        assertEquals(cls.name, next!!.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get().also { settle() }
    }

    private fun signatureSlots(a: DirectorSettleActivity) = rows(a.findViewById(R.id.rvSignature))

    @Test
    fun directorSignsAndPaysTheFinishedActors() {
        val d = director("13800000001")
        val l = leader("13800000002")
        val (a3, a4) = listOf("13800000003", "13800000004").map { account(it) }
        val q = hired(d, l, a3, a4)
        finished(q, d, a3, a4)
        loginAs(d)
        val a = settleScreen(q)
        // The wait covers the list loading from the server; two finished actors give the count
        // 共2人.
        awaitEquals("共2人") { a.findViewById<TextView>(R.id.tvAllCount).text.toString() }
        // a tap on the leader's avatar opens his profile
        rows(a.findViewById(R.id.rvList))[0].findViewById<View>(R.id.ivIcon).performClick()
        val profile = nextStarted()!!
        assertEquals(PeopleCheckActivity::class.java.name, profile.component!!.className)
        // getIntExtra falls back to 0, so a missing user number fails here.
        assertEquals(l.no, profile.getIntExtra(IntentKey.USER_NO, 0))

        signatureSlots(a)[0].findViewById<View>(R.id.svDraw).performClick()
        val forResult = shadowOf(a).nextStartedActivityForResult
        val sign = Robolectric.buildActivity(DirectorSignatureActivity::class.java, forResult.intent).setup().get()
        sign.findViewById<View>(R.id.tvNext).performClick()
        assertTrue(waitFor { sign.isFinishing })
        val signature = shadowOf(sign).resultIntent.getStringExtra(IntentKey.SIGNATURE_URL)
        assertTrue(signature, java.io.File(signature).isFile)
        // Robolectric does not pass results between activities it built separately, so the
        // signature result is handed to the settle screen here. Without this step, 完成 stops at the
        // 请完成签名 toast shown in the next test.
        shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(sign).resultIntent)

        a.findViewById<View>(R.id.tvCompleteButton).performClick()
        val pay = open(DirectorPayActivity::class.java, nextStarted())
        assertEquals("(2人)", pay.findViewById<TextView>(R.id.tvNum).text.toString())
        // The amount shown before paying is kept, to compare with what the success screen reports.
        val amount = pay.findViewById<TextView>(R.id.tvPaySalary).text.toString()
        pay.findViewById<View>(R.id.tvCompleteButton).performClick()
        clickInDialog(R.id.tvPositive)
        var paid: Intent? = null
        waitFor {
            // Drains the started intents and skips any that are not the success screen. An empty
            // queue returns null and ends the sequence, so waitFor tries again.
            paid = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == PaySuccessActivity::class.java.name }
            paid != null
        }
        val success = open(PaySuccessActivity::class.java, paid)
        assertEquals(amount, success.findViewById<TextView>(R.id.tvPaySalary).text.toString())
        // nothing is left to settle
        assertEquals(0, api.directGetActorSettlementList(q.actor_require_id, "", 0, d.no).blockingFirst().context.size)
    }

    @Test
    fun payingNeedsEverySignatureAndAtMostThree() {
        val d = director("13800000001")
        val l = leader("13800000002")
        val a3 = account("13800000003")
        val q = hired(d, l, a3)
        finished(q, d, a3)
        loginAs(d)
        val a = settleScreen(q)
        a.findViewById<View>(R.id.tvCompleteButton).performClick()
        assertEquals("请完成签名", latestToast())

        val list = a.findViewById<RecyclerView>(R.id.rvSignature)
        // Each tap on the last row asks for one more slot, and the third tap gets the limit toast.
        repeat(3) { rows(list).last().performClick() }
        assertEquals("最多只能3个签名", latestToast())
        // itemCount − 1 leaves out the last row, the one that adds slots, so the list holds three
        // slots after the taps.
        assertEquals(3, list.adapter!!.itemCount - 1)
    }
}
