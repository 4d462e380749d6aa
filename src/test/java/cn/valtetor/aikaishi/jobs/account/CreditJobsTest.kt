/*
 * Drives the credit screens end to end. trusting creates a director and two non-director accounts
 * on the server, gives one of them a group-leader record and adds both to the director's
 * free-examine list. One test opens the credit page from the drawer, removes the actor from the
 * actors tab, opens the leader's profile, and reopens the page to see that the server kept only
 * the leader. The other test does the same on the audit-avoid list.
 */
package cn.valtetor.aikaishi.jobs.account

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.audit.AuditAvoidActivity
import cn.valtetor.aikaishi.ui.audit.credit.CreditActivity
import cn.valtetor.aikaishi.ui.audit.credit.CreditFragment
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The credit page with my free-examine (免审) people, and the older audit-avoid list. */
class CreditJobsTest : AccountTest() {

    /**
     * User numbers that trusting fills in, read later to check that the profile screen opens for
     * the leader.
     */
    private var leader = 0
    private var actor = 0

    /** Wang Dao trusts a group leader (Zhao Liu) and a temporary actor (Li Si). */
    private fun trusting() {
        val me = account("13800000001", "王导")
        leader = account("13800000003", "赵六", director = false)
        call("api/usridentity/saveLeadInfo", "user_no" to leader, "works" to "带组三年")
        actor = account("13800000002", "李四", director = false)
        // Both user numbers go in one comma-joined user_no value.
        call("api/usridentity/addFreeExamine", "pre_user_no" to me, "user_no" to "$leader,$actor")
    }

    /**
     * Only the rows the RecyclerView has laid out as children, not the adapter's full count.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    @Test
    fun theCreditPageListsLeadersAndActorsToRemoveOrOpen() {
        trusting()
        val credit = fromDrawer("13800000001", R.id.freenAdultPerson)
        val (leaders, actors) = lists(credit)
        assertTrue(waitFor { rows(leaders).size == 1 && rows(actors).size == 1 })
        assertTrue(texts(rows(leaders)[0]).contains("赵六"))
        assertTrue(texts(rows(actors)[0]).contains("李四"))

        // Taps R.id.actor first, so the actors list is the one showing when its row's cancel
        // button is tapped.
        credit.view<View>(R.id.actor).performClick()
        rows(actors)[0].findViewById<View>(R.id.cancel_credit)!!.performClick()
        assertTrue(waitFor { rows(actors).isEmpty() })
        rows(leaders)[0].findViewById<View>(R.id.iv_credit_avatar)!!.performClick()
        val person = nextStarted()!!
        assertEquals(PeopleCheckActivity::class.java.name, person.component!!.className)
        assertEquals(leader, person.getIntExtra(IntentKey.USER_NO, 0))
        open(person)

        val again = lists(start(CreditActivity::class.java)) // the server kept the leader alone
        assertTrue(waitFor { rows(again[0]).size == 1 && rows(again[1]).isEmpty() })
    }

    /** The lists of the two tabs, leaders then actors. */
    private fun lists(credit: Activity) = (credit as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<CreditFragment>().map { it.view!!.findViewById<RecyclerView>(R.id.myCoopRv)!! }

    @Test
    fun theAuditAvoidListRemovesAPersonAndOpensAnother() {
        trusting()
        login("13800000001")
        val avoid = start(AuditAvoidActivity::class.java)
        val list = avoid.view<RecyclerView>(R.id.rvRecycler)
        assertTrue(waitFor { rows(list).size == 2 })
        // Each row yields the name and then the role text; the delete labels are dropped, so the
        // list reads in row order with the leader first.
        assertEquals(listOf("赵六", "带组长", "李四", "群众演员"), rows(list).flatMap { texts(it) }.filter { it != "删除" })

        // Deletes the second row, the actor, which leaves only the leader to open.
        rows(list)[1].findViewById<View>(R.id.flAuditDelete)!!.performClick()
        assertTrue(waitFor { rows(list).size == 1 })
        rows(list)[0].findViewById<View>(R.id.ivItemAudioAvatar)!!.performClick()
        val person = nextStarted()!!
        assertEquals(PeopleCheckActivity::class.java.name, person.component!!.className)
        assertEquals(leader, person.getIntExtra(IntentKey.USER_NO, 0))
    }
}
