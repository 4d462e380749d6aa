package cn.valtetor.aikaishi.jobs.account

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.valtetor.aikaishi.AppTest
import cn.valtetor.aikaishi.ui.MainActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Base of the wallet, settings, credit, invitation and news jobs: accounts and a paid work order
 * made on the server stand-in the way other screens of the app make them, and the login.
 */
abstract class AccountTest : AppTest() {

    /** One request to the server stand-in (what another area's screen sends); the answer's context. */
    protected fun call(path: String, vararg params: Pair<String, Any>): JsonElement {
        val query = params.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }
        val c = URL("http://127.0.0.1:${server.port()}/$path?$query").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        val answer = JsonParser().parse(c.inputStream.reader().readText()).asJsonObject
        assertEquals(answer.toString(), "200", answer["status"].asString)
        return answer["context"]
    }

    /** A registered account with its name (a verified director when asked); its user number. */
    protected fun account(phone: String, name: String, director: Boolean = true): Int {
        register(phone)
        val no = call("api/login", "phone" to phone, "password" to "abc123", "loginType" to 1).asJsonObject["userNo"].asInt
        call("api/usridentity/saveActorInfo", "user_no" to no, "nickname" to name, "real_name" to name)
        if (director) call("api/usridentity/saveDirectorInfo", "user_no" to no, "real_name" to name, "nickname" to name)
        return no
    }

    /** The launcher logs the saved account in and opens the main screen. */
    protected fun login(phone: String, password: String = "abc123"): Intent {
        savedLogin(phone, password)
        launch()
        val main = nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        shadowOf(app).clearNextStartedActivities() // the launcher's runtime permission request
        return main
    }

    /** The main screen fromDrawer opened. */
    protected lateinit var main: Activity

    /** Logs in, opens the main screen and taps an entry of its drawer; the screen that opens. */
    protected fun fromDrawer(phone: String, entry: Int): Activity {
        main = open(login(phone))
        assertTrue(waitFor { main.view<View>(entry).hasOnClickListeners() })
        main.view<View>(entry).performClick()
        return open(nextStarted()!!)
    }

    /**
     * A crew of the director with one temporary actor recruited, signed in, finished and paid 300
     * online today: the crew's wallet holds the payment and the actor's wallet 300.
     */
    protected fun paidCrew(director: Int, actor: Int): String {
        val crew = call("api/crew/saveCrewInfo", "user_no" to director, "crew_name" to "长安", "boot_time" to "2024-05-01",
                "shoot_address" to "西安", "t_actor_salary" to 300).asString
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        call("api/recruit/saveRecruitInfo", "recruitList" to """[{"crew_id":"$crew","collective_address":"西安影视城",
            "set_time":"$today 08:00","actorRequireList":[{"type":1,"people_num":1,"salary":300}]}]""")
        val require = call("api/crew/newGetCrewScheduleList", "crew_id" to crew).asJsonArray[0].asJsonObject["children"]
                .asJsonArray[0].asJsonObject["actor_require_id"].asString
        call("api/recruit/actorApply", "actor_require_id" to require, "crew_id" to crew, "user_no" to actor)
        val apply = call("api/recruit/getActorApplyListByStatus", "actor_require_id" to require, "user_no" to director,
                "status" to 0).asJsonArray[0].asJsonObject["actor_apply_id"].asString
        call("api/recruit/updateActorApplyStatus", "actor_apply_id" to apply, "status" to 1, "user_no" to director)
        val order = call("api/recruit/getActorListByStatus", "actor_require_id" to require, "user_no" to director,
                "status" to 1).asJsonArray[0].asJsonObject["order_id"].asString
        call("api/recruit/signIn", "order_id" to order, "user_no" to actor)
        call("api/recruit/wrapUp", "order_id" to order)
        call("api/recruit/confirmWrapUp", "order_id" to order, "user_no" to director)
        call("api/recruit/settle", "actor_require_ids" to require, "crew_ids" to crew, "online" to 1)
        return crew
    }

    /** Starts the Activity an Intent of the app names, as Android would. */
    @Suppress("UNCHECKED_CAST")
    protected fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    protected fun shown(a: Activity): List<String> = texts(a.window.decorView)

    protected fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!
}
