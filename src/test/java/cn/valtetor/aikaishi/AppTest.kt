package cn.valtetor.aikaishi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.login.LoginActivity
import cn.valtetor.aikaishi.utils.SPUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Base of the job tests: the app (LikeCutApp from the manifest) against the server stand-in on a
 * free port of this machine.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var server: StubServer
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("aikaishi.base.url", "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun stopServer() {
        System.clearProperty("aikaishi.base.url")
        server.stop()
        // Screens of a finished test stay registered on the JVM-wide EventBus and would answer the
        // next test's events against this stopped server; the next test gets a fresh bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until the condition holds (answers arrive from io threads); false after 10 s. */
    protected fun waitFor(condition: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Lets pending requests answer and the main looper run them. */
    protected fun settle(millis: Long = 300) {
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Registers an account through the app's own API calls, with the SMS code the stand-in sent. */
    protected fun register(phone: String, password: String = "abc123") {
        val api = RetrofitClient.apiService
        api.registerSms(phone).blockingFirst()
        api.register(phone, password, server.lastSmsCode(phone)).blockingFirst()
    }

    /** The user as LoginActivity saves it; the launcher then logs in by itself. */
    protected fun savedLogin(phone: String, password: String = "abc123") {
        val sp = SPUtils.getInstance(app, C.USERINFO_SP)!!
        sp.put(C.SP_USER_PHONE, phone)
        sp.put(C.SP_USER_PSW, password)
    }

    protected fun <T : Activity> start(cls: Class<T>, extras: Intent.() -> Unit = {}): T {
        val intent = Intent(app, cls).apply(extras)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    /** The launcher as Android starts it. */
    protected fun launch(): LoginActivity = start(LoginActivity::class.java)

    /** The next Activity started from the app, waiting for it. */
    protected fun nextStarted(): Intent? {
        var next: Intent? = null
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return next
    }

    protected fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
