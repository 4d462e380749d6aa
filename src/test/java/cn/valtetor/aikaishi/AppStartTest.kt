package cn.valtetor.aikaishi

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.valtetor.aikaishi.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The start: LikeCutApp from the manifest, then the launcher Activity from the manifest's launcher
 * intent, against the server stand-in; prints what the first screen shows.
 * README: `mvn -B -q test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("aikaishi.base.url", "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun stopServer() {
        System.clearProperty("aikaishi.base.url")
        server.stop()
    }

    @Test
    fun theLauncherShowsTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is LikeCutApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = visibleTexts(activity.window.decorView)
        println("First screen: ${launcher.simpleName}")
        shown.forEach { println("  $it") }
        assertEquals(LoginActivity::class.java, launcher)
        assertTrue(shown.toString(), shown.isNotEmpty())
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView -> listOf("${view.javaClass.simpleName}: ${view.text}${view.hint?.let { " (hint: $it)" } ?: ""}")
        else -> emptyList()
    }
}
