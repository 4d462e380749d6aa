/*
 * Builds finished work through the API: two extras hired through a leader and signed off, plus a
 * professional in the same crew. It then opens the settlement and salary screens and checks the
 * rows and totals they show.
 */
package cn.valtetor.aikaishi.jobs.director

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.salary.leader.DirectorLeaderSalaryActivity
import cn.valtetor.aikaishi.ui.crew.salary.leader.DirectorSalaryActivity
import cn.valtetor.aikaishi.ui.crew.salary.professional.DirectorProfessionalSalaryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The director reads the settlement sheets of a team, a leader and a professional actor. */
class SalaryJobTest : CrewJobTest() {

    @Test
    fun directorOpensTheSheetOfATeamFromTheSettlement() {
        val d = director("13800000001")
        val l = leader("13800000002")
        val (a3, a4) = listOf("13800000003", "13800000004").map { account(it) }
        val q = hired(d, l, a3, a4)
        // finished takes both orders to the approved state that the settlement lists.
        finished(q, d, a3, a4)
        loginAs(d)
        val settle = settleScreen(q)
        // One row for the leader's team.
        awaitEquals(1) { rows(settle.findViewById(R.id.rvList)).size }
        val team = rows(settle.findViewById(R.id.rvList)).single()
        // Tapping the first actor of the team opens the team's sheet, DirectorSalaryActivity.
        rows(team.findViewById(R.id.rvActor))[0].performClick()
        val next = nextStarted()!!
        assertEquals(DirectorSalaryActivity::class.java.name, next.component!!.className)

        val sheet = Robolectric.buildActivity(DirectorSalaryActivity::class.java, next).setup().get()
        awaitEquals(2) { sheet.findViewById<RecyclerView>(R.id.rvSettleList).adapter!!.itemCount }
        // 300 is 2 actors at the crew's 150 a day.
        assertEquals("共计：¥300", sheet.findViewById<TextView>(R.id.tvAllSalary).text.toString())
    }

    @Test
    fun directorReadsTheSheetsOfALeaderAndOfAProfessionalActor() {
        val d = director("13800000001")
        val l = leader("13800000002")
        val (a3, a4) = listOf("13800000003", "13800000004").map { account(it) }
        val q = hired(d, l, a3, a4)
        finished(q, d, a3, a4)
        val pro = account("13800000005", "赵五")
        // The day list holds every row of the crew, including the earlier extras row, so the role
        // is picked by type 2.
        val role = publish(q.crew_id, d, role("二皇子")).single { it.type == 2 }
        takeOn(role, d, pro)
        finished(role, d, pro)
        loginAs(d)

        // the leader settlement screen (crew.signature.DirectorSignatureActivity) puts the user as text
        val leader = start(DirectorLeaderSalaryActivity::class.java) {
            putExtra(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id)
            putExtra(IntentKey.USER_NO, l.no.toString())
        }
        // The leader's sheet totals the same 300 across its 2 rows: two extras at 150 each.
        awaitEquals("共计: ¥300") { leader.findViewById<TextView>(R.id.tvSettleAllSalary).text.toString() }
        assertEquals(2, leader.findViewById<RecyclerView>(R.id.rvSettleList).adapter!!.itemCount)

        val sheet = start(DirectorProfessionalSalaryActivity::class.java) {
            putExtra(IntentKey.ACTOR_REQUIRE_ID, role.actor_require_id)
            putExtra(IntentKey.USER_NO, pro.no.toString())
        }
        // 800 is the role's salary from role(), for the single actor.
        awaitEquals("共计: ¥800") { sheet.findViewById<TextView>(R.id.tvSettleAllSalary).text.toString() }
        // The verified real name shows instead of the phone-based default.
        awaitEquals("赵五") { sheet.findViewById<TextView>(R.id.tvBasicNickname).text.toString() }
    }
}
