/*
 * Covers the crew's sign-in QR code and the scan screen. A director with two crews sees the code's
 * URL follow the crew chosen in the picker. An actor's scan of an order id signs the order in,
 * reports an unknown id, and reports the lost connection once the test server stops. The scan
 * screen's field and button are found by walking the capture container's view tree.
 */
package cn.valtetor.aikaishi.jobs.crews

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.qccode.QcCheckActivity
import cn.valtetor.aikaishi.ui.qccode.scan.QcScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The crew's sign-in QR code, and scanning one to sign in to a work order. */
class QrJobsTest : CrewsTest() {

    @Test
    fun theSignInCodeOfTheCurrentCrewAndOfAnotherOne() {
        val no = director("13800000031")
        val first = crew(no, "甲剧")
        val second = crew(no, "乙剧")
        val main = home("13800000031")
        assertTrue(waitFor { main.findViewById<TextView>(R.id.indexToolBarTitle).text == "甲剧" })
        main.findViewById<View>(R.id.saoYisao).performClick()
        val code = open(nextStarted()!!, QcCheckActivity::class.java)
        assertEquals("签到码", code.findViewById<TextView>(R.id.toolbar_title_tv).text)
        assertEquals("甲剧", code.findViewById<TextView>(R.id.crew_name).text)
        // The URL is the base and QR path, then the director's number, then &crew_id= and the crew
        // id; the crew created first is the current one.
        assertEquals(C.BASE_URL + C.QC_CODE_URL + no + "&crew_id=" + first, code.url)

        code.findViewById<View>(R.id.currentBill).performClick()
        val picker = latestDialog()
        // Index 1 of the crew picker is 乙剧, so both the name and the URL must switch to the second
        // crew.
        turn(picker, 1)
        picker.findViewById<View>(R.id.optionSpickerSave).performClick()
        assertEquals("乙剧", code.findViewById<TextView>(R.id.crew_name).text)
        assertEquals(C.BASE_URL + C.QC_CODE_URL + no + "&crew_id=" + second, code.url)
    }

    @Test
    fun scanningAnOrderCodeSignsTheActorIn() {
        val director = director("13800000032")
        val crewId = crew(director, "签到剧")
        val (_, order) = agreedOrder(crewId, director, "13800000033", "钱演员", "店小二")
        savedLogin("13800000033")
        launch()
        val scan = start(QcScanActivity::class.java)
        fun scanText(text: String) {
            val capture = scan.findViewById<ViewGroup>(R.id.fl_my_container)
            // single() fails the test unless the capture container holds exactly one EditText and
            // exactly one Button.
            all(capture).filterIsInstance<EditText>().single().setText(text)
            all(capture).filterIsInstance<Button>().single().performClick()
        }
        scanText(order)
        assertTrue(waitFor { latestToast() == "签到剧 店小二签到成功" })
        val again = latestDialog()
        assertEquals("是否继续签到", again.findViewById<TextView>(R.id.tvTitle).text)
        again.findViewById<View>(R.id.tvPositive).performClick()
        settle()
        // An id with no order is reported with that id in the toast.
        scanText("999999")
        assertTrue(waitFor { latestToast() == "工单不存在: 999999" })

        // the home screen signs in an order a scan hands back to it (request 0, result 1)
        val main = start(MainActivity::class.java)
        shadowOf(main).callOnActivityResult(MainActivity.type_code, 1, Intent().putExtra(IntentKey.ORDER_ID, order))
        assertTrue(waitFor { latestToast() == "该工单已签到" })

        // a scan the server can't be reached for says so
        server.stop()
        scanText(order)
        assertTrue(waitFor { latestToast()?.contains("connect") == true })
    }

    /**
     * Lists a view and all of its descendants depth first, with each group placed before its
     * children.
     */
    private fun all(v: View): List<View> =
            if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
}
