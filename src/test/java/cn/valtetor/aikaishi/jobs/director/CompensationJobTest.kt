/*
 * Checks that a director who has agreed a leader for a temporary actor requirement can open the
 * role's details and follow apply_mid_salary to CompensationStandardActivity. That screen must
 * list the actor's pay, the leader's terms and phone, and the overtime rules.
 */
package cn.valtetor.aikaishi.jobs.director

import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.crew.recruit.tem.DirectorRecruitTemporaryActivity
import cn.valtetor.aikaishi.ui.information.compensation.CompensationStandardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The director opens the pay terms of a role from its details. */
class CompensationJobTest : CrewJobTest() {

    @Test
    fun directorSeesThePayTermsOfTheRoleAndItsLeader() {
        val d = director("13800000001")
        val q = publish(crew(d), d, extras(5)).single()
        val l = leader("13800000002")
        leaderApplies(l, q)
        agreeLeader(q, l, d)
        loginAs(d)
        val role = start(DirectorRecruitTemporaryActivity::class.java) { putExtras(itemExtras(q)) }
        awaitShown(role, "会骑马")

        role.findViewById<View>(R.id.apply_mid_salary).performClick()
        val next = nextStarted()!!
        assertEquals(CompensationStandardActivity::class.java.name, next.component!!.className)
        val a = Robolectric.buildActivity(CompensationStandardActivity::class.java, next).setup().get()
        awaitShown(a, "李组长")
        // Every text under the window is gathered, and it must include each expected line; on
        // failure, the message prints them all.
        val shown = texts(a.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("临时演员: 150.0元/工", "3 人", "20 元/人", l.phone,
            "超时: 20 元/小时", "每工不超过: 10 小时")))
    }
}
