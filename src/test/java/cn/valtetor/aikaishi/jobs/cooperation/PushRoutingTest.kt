/*
 * Feeds custom push payloads to the click handler the app registered with PushAgent and reads
 * which screen starts from each. tap builds the message as JSON, calls dealWithCustomAction
 * directly, runs pending work with settle, and returns the next started Intent, or null when none
 * started. Robolectric consumes started Intents as they are read, so each tap sees only its own.
 */
package cn.valtetor.aikaishi.jobs.cooperation

import android.content.Intent
import cn.valtetor.aikaishi.AppTest
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.agree.DirectorAgreeFinishActivity
import cn.valtetor.aikaishi.ui.crew.recruit.tem.DirectorRecruitTemporaryActivity
import cn.valtetor.aikaishi.ui.crew.settle.DirectorSettleActivity
import cn.valtetor.aikaishi.ui.crew.sign.pro.DirectorSignProfessionalActivity
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A tapped push opens the screen of its page, through the receiver the app broadcasts to. */
class PushRoutingTest : AppTest() {

    /** The app's own click handler gets a notification whose custom field is the JSON. */
    private fun tap(custom: String): Intent? {
        val handler = PushAgent.getInstance(app).notificationClickHandler as UmengNotificationClickHandler
        // The body marks the message for a custom action and carries the page JSON, as a string,
        // in its custom field.
        val body = JSONObject().put("after_open", "go_custom").put("custom", custom)
        handler.dealWithCustomAction(app, UMessage(JSONObject().put("msg_id", "m1").put("display_type", "notification").put("body", body)))
        // The screen is started by the receiver the app broadcasts to, so pending work is run
        // before the started Intent is read.
        settle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aPushOpensTheScreenOfItsPageWithItsExtras() {
        val detail = tap("""{"page":"1","actor_require_id":"1001","is_my":"1"}""")!!
        assertEquals(DirectorRecruitTemporaryActivity::class.java.name, detail.component!!.className)
        assertEquals("1001", detail.getStringExtra(IntentKey.ACTOR_REQUIRE_ID))
        // is_my arrives as the string "1" yet is read as an int, and IS_CURRENT is 1 even though
        // the payload has no such field.
        assertEquals(1, detail.getIntExtra(IntentKey.IS_MY, 0))
        assertEquals(1, detail.getIntExtra(IntentKey.IS_CURRENT, 0))

        // Page 2 carries the leader's identity and the applicants with their sign-ins; all_num "3"
        // becomes the int 3, and the first identity's nickname is read from a Parcelable extra.
        val wrapUp = tap("""{"page":"2","actor_require_id":"1001","all_num":"3",
            "identity_info_list":[{"nickname":"王领队","age":30,"livePlace":"西安","identityId":"ID1","createTime":"0","userNo":10002,"usrWorkList":[]}],
            "lead_apply_list":[{"nickname":"用户0003","age":20,"order_id":"1010","salary":150,"create_time":0,"user_no":10003,
              "actorSignList":[{"collective_address":"西安","is_continu":"0","order_id":"1010","set_time":0,"sign_in_id":"1010","off_time":"2024-05-01 18:00:00"}]}]}""")!!
        assertEquals(DirectorAgreeFinishActivity::class.java.name, wrapUp.component!!.className)
        assertEquals(3, wrapUp.getIntExtra(IntentKey.ALL_NUM, 0))
        assertEquals("王领队", wrapUp.getParcelableExtra<IdentityInfo>(IntentKey.IDENTITY_INFO)!!.nickname)
        val screen = Robolectric.buildActivity(DirectorAgreeFinishActivity::class.java, wrapUp).setup().get()
        settle()
        // The wrap-up screen shows the payload's data: the leader nickname, 确认人数 from all_num 3,
        // the sign-in's off_time and the applicant's nickname.
        assertTrue(texts(screen.window.decorView).containsAll(listOf("王领队", "确认人数: 3", "2024-05-01 18:00:00", "用户0003")))

        val settlement = tap("""{"page":"4","actor_require_id":"1001","crew_id":"1000","order_id":"1010"}""")!!
        assertEquals(DirectorSettleActivity::class.java.name, settlement.component!!.className)
        assertEquals("1000", settlement.getStringExtra(IntentKey.CREW_ID))
        assertEquals("1010", settlement.getStringExtra(IntentKey.ORDER_ID))
        // A settlement push opens the settle screen with type 0.
        assertEquals(0, settlement.getIntExtra(IntentKey.TYPE, -1))

        val order = tap("""{"page":"5","actor_require_id":"1001","order_id":"1010"}""")!!
        assertEquals(DirectorSignProfessionalActivity::class.java.name, order.component!!.className)
        assertEquals("1010", order.getStringExtra(IntentKey.ORDER_ID))
        assertEquals("1001", order.getStringExtra(IntentKey.ACTOR_REQUIRE_ID))

        // a page without a screen, or a message that is no JSON, opens nothing
        assertNull(tap("""{"page":"3","actor_require_id":"1001"}"""))
        assertNull(tap("not json"))
    }
}
