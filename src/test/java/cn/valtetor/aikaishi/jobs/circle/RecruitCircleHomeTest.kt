/*
 * Sets up, through the API, a director's crew with one role, a leader who applied and was agreed
 * for it, and a recruit circle that leader creates. Then, logged in as the leader, it checks that
 * the circle home's crew row opens the detail of that crew.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.jobs.director.CrewJobTest
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.ui.crew.FilmDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The home of a leader's recruit circle leads to the crew the leader works with. */
class RecruitCircleHomeTest : CrewJobTest() {

    @Test
    fun theCrewRowOfARecruitCircleOpensTheLeadersCrew() {
        val d = director("13800000001")
        val crewId = crew(d, "甲剧")
        val q = publish(crewId, d, extras(5)).single()
        val l = leader("13800000002")
        leaderApplies(l, q)
        agreeLeader(q, l, d)
        // a recruit circle, as CircleCreatePresenter sends it with the switch on
        val groupId = api.insertGroup(l.no, "群演招募圈", "长期招募", "", 2).blockingFirst().context as String
        loginAs(l)

        val home = start(CircleHomeActivity::class.java) { putExtra(IntentKey.GROUP_ID, groupId) }
        val row = home.findViewById<View>(R.id.llHomeFilmInfo)
        // Waiting on the listener lets the circle's data arrive before the row's visibility is
        // read.
        assertTrue(waitFor { row.hasOnClickListeners() })
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        val next = nextStarted()!!
        assertEquals(crewId, next.getStringExtra(IntentKey.CREW_ID))
        // Building the detail from the started Intent confirms that the crew id leads to the crew
        // named 甲剧.
        awaitShown(Robolectric.buildActivity(FilmDetailActivity::class.java, next).setup().get(), "甲剧")
    }
}
