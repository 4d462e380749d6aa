/*
 * Taps 先逛逛 on the launcher, builds the main screen from the intent it started, and checks that the
 * main screen stays open.
 */
package cn.valtetor.aikaishi.jobs.login

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** "先逛逛": the launcher opens the main screen without an account. */
class BrowseWithoutLoginTest : LoginJobTest() {

    @Test
    fun browsingWithoutLoginOpensMain() {
        launch().click(R.id.noLoginTv)
        val next = nextScreen()!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        settle()
        assertEquals(false, main.isFinishing)
    }
}
