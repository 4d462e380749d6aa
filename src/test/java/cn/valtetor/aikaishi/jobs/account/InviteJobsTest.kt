/*
 * Tests the invitation screens: the share panel, the list of friends who registered with the
 * director as inviter, and the contact picker that sends an SMS invitation. Accounts are made
 * through call and the login goes through the launcher. The phone's contacts come from a cursor
 * built here, registered with the shadow content resolver for the Phone content URI.
 */
package cn.valtetor.aikaishi.jobs.account

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.contact.ContactListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import java.text.SimpleDateFormat
import java.util.Date

/** Inviting friends by share link, my invite records, picking phone contacts. */
class InviteJobsTest : AccountTest() {

    /**
     * Each laid-out row is turned into the texts of its views, so a whole row compares as one
     * list.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { texts(rv.getChildAt(it)) }

    @Test
    fun inviteFriendsOpensTheShareChannels() {
        account("13800000001", "王导")
        val invite = fromDrawer("13800000001", R.id.invitefriend)
        invite.view<View>(R.id.tvInvite).performClick()
        assertEquals(View.GONE, invite.view<View>(R.id.tvInvite).visibility)
        assertEquals(View.VISIBLE, invite.view<View>(R.id.ll_invite).visibility)
        invite.view<View>(R.id.ll_weixin).performClick()
        assertEquals("分享失败", latestToast()) // the share stand-in has no WeChat to hand the link to
    }

    @Test
    fun myInviteRecordsListTheFriendsWhoJoined() {
        val me = account("13800000001", "王导")
        call("api/register/sms", "phone" to "13800000002")
        // The SMS code the server last issued for the new phone, together with invite_user_no,
        // ties the new account to the director.
        call("api/register", "phone" to "13800000002", "password" to "abc123",
                "code" to server.lastSmsCode("13800000002")!!, "invite_user_no" to me)
        val invite = fromDrawer("13800000001", R.id.invitefriend)
        invite.view<View>(R.id.toolbar_right_tv).performClick()
        val records = open(nextStarted()!!)
        val list = records.view<RecyclerView>(R.id.rlv_record)
        assertTrue(waitFor { rows(list).size == 1 })
        // The friend shows as 用户 followed by the phone's last four digits, next to today's date
        // and the temporary-actor role.
        assertEquals(listOf("用户0002", SimpleDateFormat("yyyy-MM-dd").format(Date()), "临时演员"), rows(list)[0])
    }

    /** The phone's contacts: name and number rows of ContactsContract's phone table. */
    @Suppress("DEPRECATION")
    private class Contacts(private val rows: List<Pair<String, String>>) : BaseCursor() {
        /**
         * Cursor position, starting before the first row so that the first moveToNext lands on row
         * 0; moveToNext returns false once it passes the last row.
         */
        private var at = -1
        override fun moveToNext() = ++at < rows.size
        /**
         * Only display_name maps to column 0; any other column name, the number's included, maps
         * to column 1.
         */
        override fun getColumnIndex(columnName: String) = if (columnName == "display_name") 0 else 1
        override fun getString(column: Int) = if (column == 0) rows[at].first else rows[at].second
        override fun close() {}
    }

    @Test
    fun aPhoneContactIsFoundAndInvitedBySms() {
        account("13800000001", "王导")
        login("13800000001")
        // The contacts and SMS permissions are granted up front, so the contact screen finds them
        // already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.SEND_SMS)
        @Suppress("DEPRECATION")
        shadowOf(app.contentResolver).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                Contacts(listOf("张三" to "13911112222", "李四" to "13933334444")))
        val contacts = start(ContactListActivity::class.java)
        val list = contacts.view<RecyclerView>(R.id.rvContactList)
        assertEquals(listOf(listOf("李四", "13933334444"), listOf("张三", "13911112222")), rows(list)) // by pinyin

        // Filtering by a run of digits keeps only the contact whose number contains it.
        contacts.view<EditText>(R.id.etSearch).setText("3333")
        settle()
        assertEquals(listOf(listOf("李四", "13933334444")), rows(list))
        list.getChildAt(0).performClick()
        val sms = nextStarted()!!
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:13933334444", sms.dataString)
        assertTrue(sms.getStringExtra("sms_body")!!.startsWith("您的好友王导,邀请您开通爱开始平台"))
    }
}
