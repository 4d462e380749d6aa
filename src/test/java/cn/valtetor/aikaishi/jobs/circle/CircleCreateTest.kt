/*
 * Drives the circle-creation screen that is opened from my circles. createFrom clicks the create
 * button on MyCircleActivity and opens the screen that click asks to start, so each test holds
 * both the list screen and the create screen. The first test goes through the form's checks in
 * order, name and then introduction, until finish closes the screen and the new circle becomes the
 * list's only row. The second test saves lead info for the account first. That shows the recruit
 * switch, and creating with the switch on stores 1 under C.SP_IS_HAVE_GROUP.
 */
package cn.valtetor.aikaishi.jobs.circle

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.ui.circle.mycircle.MyCircleActivity
import cn.valtetor.aikaishi.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A circle created from my circles then shows there. */
class CircleCreateTest : CircleJobTest() {

    @Test
    fun createACircleThatThenShowsInMyCircles() {
        logIn("13800000007")
        val mine = start(MyCircleActivity::class.java)
        val create = createFrom(mine)
        assertEquals("创建免费圈子", text(create, R.id.toolbar_title_tv))
        // The recruit frame is GONE for a plain account that has no lead info saved.
        assertEquals(View.GONE, create.findViewById<View>(R.id.create_recruit_fl).visibility)

        // With both fields empty, finish toasts about the name first, because the name is checked
        // before the introduction.
        click(create, R.id.create_finish_tv)
        assertEquals("请输入圈子名称", latestToast())
        create.findViewById<EditText>(R.id.create_circle_name_tv).setText("咖啡圈")
        click(create, R.id.create_finish_tv)
        assertEquals("请输入简介", latestToast())
        // A failed check only toasts, and the screen stays open for another try.
        assertFalse(create.isFinishing)

        create.findViewById<EditText>(R.id.create_circle_about_tv).setText("每周探店")
        click(create, R.id.create_finish_tv)
        // isFinishing is polled through waitFor instead of being read once, because the screen
        // closes some time after the tap.
        assertTrue(waitFor { create.isFinishing })
        val list = mine.findViewById<RecyclerView>(R.id.circle_my_rv)
        // count waits for exactly one row, since the account was registered by logIn just above
        // and owns only this circle.
        assertTrue(count(list, 1))
        assertEquals("咖啡圈", text(row(list, 0), R.id.circle_title_tv))
    }

    @Test
    fun aLeaderCreatesTheRecruitCircle() {
        val me = account("13800000017")
        // Lead info is saved before the sign-in, so the create screen opened below shows the
        // recruit frame as VISIBLE.
        api.saveLeadInfo("ID$me", "$me", "群演十年").blockingFirst()
        signIn("13800000017")
        val mine = start(MyCircleActivity::class.java)
        val create = createFrom(mine)
        assertEquals(View.VISIBLE, create.findViewById<View>(R.id.create_recruit_fl).visibility)
        create.findViewById<EditText>(R.id.create_circle_name_tv).setText("群演招募圈")
        create.findViewById<EditText>(R.id.create_circle_about_tv).setText("长期招募")
        // performClick turns the switch on, which makes this a recruit circle and not a free one.
        create.findViewById<CompoundButton>(R.id.create_switch_sb).performClick()
        click(create, R.id.create_finish_tv)
        assertTrue(waitFor { create.isFinishing })
        assertEquals(1, SPUtils.getInstance(app, C.USERINFO_SP)!!.getInt(C.SP_IS_HAVE_GROUP))

        // a recruit circle: its home shows the crew row, and no second one is offered
        val list = mine.findViewById<RecyclerView>(R.id.circle_my_rv)
        assertTrue(count(list, 1))
        // Tapping the only row asks for the circle home, which open then builds from that Intent.
        row(list, 0).performClick()
        val home = open(nextStarted())
        assertTrue(waitFor { home.findViewById<View>(R.id.llHomeFilmInfo).visibility == View.VISIBLE })
        // A fresh create screen from the same list now hides the recruit frame, because the
        // account already has a recruit circle.
        assertEquals(View.GONE, createFrom(mine).findViewById<View>(R.id.create_recruit_fl).visibility)
    }

    private fun createFrom(mine: Activity): Activity {
        click(mine, R.id.mycircle_create_tv)
        return open(nextStarted())
    }
}
