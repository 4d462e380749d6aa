package cn.valtetor.aikaishi

import android.app.Activity
import cn.valtetor.aikaishi.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The start: LikeCutApp from the manifest, then the launcher Activity from the manifest's launcher
 * intent, against the server stand-in; prints what the first screen shows.
 * README: `mvn -B test -Dtest=AppStartTest`.
 */
class AppStartTest : AppTest() {

    @Test
    fun theLauncherShowsTheLoginScreen() {
        assertTrue(app is LikeCutApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        settle()

        val shown = texts(activity.window.decorView)
        println("First screen: ${launcher.simpleName}")
        shown.forEach { println("  $it") }
        assertEquals(LoginActivity::class.java, launcher)
        assertTrue(shown.toString(), shown.isNotEmpty())
    }
}
