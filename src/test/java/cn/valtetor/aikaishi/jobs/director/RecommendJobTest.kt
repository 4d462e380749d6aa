/*
 * Sets up a temporary requirement with an agreed leader who recommends two actors, then works the
 * director's recommend screen. It confirms one actor, reopens the screen to see the confirmed and
 * waiting lists, and deletes the confirmed actor. It also selects more actors than the leader's
 * places allow.
 */
package cn.valtetor.aikaishi.jobs.director

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.ui.crew.recommend.temporary.RecommendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The director reviews the actors a cooperating leader recommends for a temporary requirement. */
class RecommendJobTest : CrewJobTest() {

    /** The extras DirectorRecruitCooperationFragment puts when the leader's row is tapped. */
    private fun open(q: RecruitDetail, l: Account) = start(RecommendActivity::class.java) {
        putExtra(IntentKey.USER_NO, l.no.toString())
        putExtra(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id)
        // 3 is the number the leader applied with (the leaderApplies default) and is the
        // denominator of 确认人数; 150 is the crew's daily pay for extras.
        putExtra(IntentKey.ALL_NUM, 3)
        putExtra(IntentKey.SALARY, 150)
    }

    @Test
    fun directorConfirmsOneRecommendedActorThenDeletesHim() {
        val d = director("13800000001")
        val q = publish(crew(d), d, extras(5)).single()
        val l = leader("13800000002")
        // The leader applies for 3 of the requirement's 5 places.
        leaderApplies(l, q)
        agreeLeader(q, l, d)
        val a3 = account("13800000003")
        recommended(l, q, a3, account("13800000004"))
        loginAs(d)

        var a = open(q, l)
        val waiting = a.findViewById<RecyclerView>(R.id.leader_waiting_rv)
        awaitEquals(listOf("用户0003", "用户0004")) { names(waiting, R.id.tv_name) }
        // Next stays disabled while nothing is selected.
        assertFalse(a.findViewById<View>(R.id.bottom_next_step_tv).isEnabled)
        rows(waiting)[0].findViewById<View>(R.id.iv_select).performClick()
        a.findViewById<View>(R.id.bottom_next_step_tv).performClick()
        assertTrue(a.isFinishing)

        // the screen closes at once; the hire answers later, with the actor's work order
        awaitEquals(1) { api.getActorListByStatus(q.actor_require_id, a3.no, 1).blockingFirst().context.size }
        // Reopening reloads both lists from the service, now that the hire has an order.
        a = open(q, l)
        val confirmed = a.findViewById<RecyclerView>(R.id.leader_confirm_rv)
        awaitEquals(listOf("用户0003")) { names(confirmed, R.id.tv_name_item_apply) }
        // 1 confirmed out of the 3 passed as ALL_NUM.
        assertEquals("确认人数: 1/3", a.findViewById<TextView>(R.id.recommend_number_tv).text.toString())
        awaitEquals(listOf("用户0004")) { names(a.findViewById(R.id.leader_waiting_rv), R.id.tv_name) }

        rows(confirmed)[0].findViewById<View>(R.id.recommend_delete_tv).performClick()
        awaitEquals(emptyList<String>()) { names(confirmed, R.id.tv_name_item_apply) }
        // With the only confirmed actor deleted, the confirmed header is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.leader_confirm_top).visibility)
    }

    @Test
    fun directorCannotTakeOnMoreActorsThanThePlaces() {
        val d = director("13800000001")
        // One place, and the leader applies for just 1 but recommends two.
        val q = publish(crew(d), d, extras(1)).single()
        val l = leader("13800000002")
        leaderApplies(l, q, 1)
        agreeLeader(q, l, d)
        recommended(l, q, account("13800000003"), account("13800000004"))
        loginAs(d)
        val a = open(q, l)
        val waiting = a.findViewById<RecyclerView>(R.id.leader_waiting_rv)
        awaitEquals(2) { rows(waiting).size }
        // Select all picks both waiting actors, one more than the single place.
        a.findViewById<View>(R.id.bottom_select_all_tv).performClick()
        a.findViewById<View>(R.id.bottom_next_step_tv).performClick()
        awaitEquals("招募人数已满") { latestToast() }
        // Exactly one work order at status 1 exists after the attempt, matching the single place.
        assertEquals(1, api.getActorListByStatus(q.actor_require_id, d.no, 1).blockingFirst().context.size)
    }
}
