/*
 * Checks the read-only screens of a requirement that is already paid. One test covers a temporary
 * requirement with a leader and two actors; the other covers a professional role with one actor.
 * Each test settles through the API directly. The temporary call passes the leader's number and a
 * last argument of "0", and the professional call passes "0" as the leader and "1". Each test then
 * opens its settled screen with the item's extras and waits for two list rows.
 */
package cn.valtetor.aikaishi.jobs.director

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.hassettled.pro.DirectorSettledProfessionalActivity
import cn.valtetor.aikaishi.ui.crew.hassettled.signature.DirectorSignFragment
import cn.valtetor.aikaishi.ui.crew.hassettled.tem.DirectorSettledTemporaryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The director reads what was paid for a requirement. (Saving the sheet goes through MediaStore,
 * which needs Robolectric's native graphics; that has no library on every machine here, so it is not run.)
 */
class SettledJobTest : CrewJobTest() {

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun directorReadsThePaidTeam() {
        val d = director("13800000001")
        val l = leader("13800000002")
        val (a3, a4) = listOf("13800000003" to "张三", "13800000004" to "李四").map { account(it.first, it.second) }
        val q = hired(d, l, a3, a4)
        finished(q, d, a3, a4)
        // paid offline with one signature, as DirectorPayActivity sends it
        api.settle(q.actor_require_id, l.no.toString(), q.crew_id, "http://127.0.0.1/aikaishi/info/sign.png", "0").blockingFirst()
        loginAs(d)
        val a = start(DirectorSettledTemporaryActivity::class.java) { putExtras(itemExtras(q)) }
        val list = a.findViewById<RecyclerView>(R.id.rvList)
        // The two rows are a header and one team row that nests the actor list.
        awaitEquals(2) { list.adapter!!.itemCount }
        val (header, team) = rows(list)
        // the leader's 20 % of 2 × 150, then the actors' pay
        assertEquals("¥360", text(header, R.id.tvSalary))
        assertEquals("¥60", text(team, R.id.tvSalary))
        assertEquals(listOf("张三", "李四"), names(team.findViewById(R.id.rvRecycler), R.id.tvName))
        // The container holds the signature fragment rather than any other content.
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.flContainer) is DirectorSignFragment)
    }

    @Test
    fun directorReadsThePaidProfessionalRole() {
        val d = director("13800000001")
        val pro = account("13800000005", "赵五")
        val role = publish(crew(d), d, role("二皇子")).single()
        takeOn(role, d, pro)
        finished(role, d, pro)
        api.settle(role.actor_require_id, "0", role.crew_id, "http://127.0.0.1/aikaishi/info/sign.png", "1").blockingFirst()
        loginAs(d)
        val a = start(DirectorSettledProfessionalActivity::class.java) { putExtras(itemExtras(role)) }
        val list = a.findViewById<RecyclerView>(R.id.rvList)
        // The second row is not checked; the header alone carries the actor's name, pay and role.
        awaitEquals(2) { list.adapter!!.itemCount }
        val header = rows(list)[0]
        assertEquals(listOf("赵五", "¥800", "二皇子"), listOf(R.id.tvName, R.id.tvSalary, R.id.tvRole).map { text(header, it) })
    }
}
