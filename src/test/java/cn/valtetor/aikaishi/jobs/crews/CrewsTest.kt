package cn.valtetor.aikaishi.jobs.crews

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.NumberPicker
import cn.valtetor.aikaishi.AppTest
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

/** What the jobs of home, crews and publishing share: a director account, its crews and its home screen. */
abstract class CrewsTest : AppTest() {

    protected val api get() = RetrofitClient.apiService

    /**
     * A director (type 1): registered, then verified the way DirectorAuditPresenter sends it
     * (checkIdCard, then saveDirectorInfo through UserRepository). Gives the user_no.
     */
    protected fun director(phone: String, name: String = "张导"): Int {
        register(phone)
        val login = api.login(phone, "abc123", null, 1).blockingFirst().context
        val idCard = "11010119900101" + phone.takeLast(4)
        var saved = false
        UserRepository.checkIdCard(idCard, login.identityId, phone, name, null, null, login.userNo, done {
            UserRepository.saveDirectorInfo(name, idCard, null, login.identityId, name, login.userNo.toString(),
                    null, mutableListOf(), done { saved = true })
        })
        assertTrue("director verified", waitFor { saved })
        return login.userNo
    }

    private fun done(then: () -> Unit) = object : Callback<ResponseModel> {
        override fun onSucceed(model: ResponseModel) = then()
        override fun onFailure(message: String) = throw AssertionError(message)
    }

    /** A crew of this director, saved as AddBillSalaryActivity sends it; gives its crew_id. */
    protected fun crew(userNo: Int, name: String, salary: Int = 200): String {
        val json = """{"crew_name":"$name","crew_theme":"都市","crew_type":1,"boot_time":"2022-12-01","shoot_cycle":30,
            |"shoot_address":"杭州市","director":"张导","company":"星光","schedule":1,"_hide":0,
            |"t_actor_salary":$salary,"t_actor_time_out":20,"leader_salary":300,"time_limit":10,"user_no":$userNo}""".trimMargin()
        return api.saveCrewInfo(URLEncoder.encode(json, "UTF-8")).blockingFirst().context.toString()
    }

    /** A recruitment of a crew at a moment, with requirement JSON objects, as PublishNewbillActivity sends it. */
    protected fun recruit(crewId: String, at: Date, vararg requires: String) {
        val json = """[{"crew_id":"$crewId","collective_address":"横店影视城","set_time":"${time(at)}",
            |"is_continue":"0","actorRequireList":[${requires.joinToString(",")}]}]""".trimMargin()
        val answer = api.saveRecruitInfo(URLEncoder.encode(json, "UTF-8")).blockingFirst()
        assertEquals(answer.message, "200", answer.status)
    }

    /**
     * A work order of an actor in this crew, made by the server's own steps: a role recruited
     * yesterday, the actor (named by checkIdCard) applies, the director agrees. Gives the actor's
     * user_no and the order_id.
     */
    protected fun agreedOrder(crewId: String, director: Int, phone: String, name: String, role: String): Pair<Int, String> {
        register(phone)
        val actor = api.login(phone, "abc123", null, 1).blockingFirst().context.userNo
        api.checkIdCard("11010119900101" + phone.takeLast(4), "", phone, name, null, null, actor).blockingFirst()
        recruit(crewId, daysFromNow(-1), """{"type":"2","people_num":"1","sex":"0","age":"20~30","role_name":"$role","salary":"500"}""")
        val require = api.newGetCrewScheduleList(crewId, director.toString(), null).blockingFirst()
                .context!!.flatMap { it.children }.first { it.role_name == role }.actor_require_id
        api.actorApply(require, crewId, actor).blockingFirst()
        val apply = api.getActorApplyListByStatus(require, director, 0, 1).blockingFirst().context.single().actor_apply_id
        api.updateActorApplyStatus(apply, 1, director).blockingFirst()
        val order = api.newGetCrewScheduleList(crewId, actor.toString(), null).blockingFirst()
                .context!!.flatMap { it.children }.first { it.actor_require_id == require }.order_id
        return actor to order
    }

    protected fun time(at: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at)
    protected fun day(at: Date): String = SimpleDateFormat("yyyy-MM-dd").format(at)
    protected fun daysFromNow(days: Int, hour: Int = 12) = Date(System.currentTimeMillis() + days * 86_400_000L).apply {
        hours = hour; minutes = 0; seconds = 0
    }

    /** The launcher logs this user in; gives the home screen it opens. */
    protected fun home(phone: String): MainActivity {
        savedLogin(phone)
        launch()
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return open(next, MainActivity::class.java)
    }

    /** Starts the Activity an Intent of the app names. */
    protected fun <T : Activity> open(intent: Intent, cls: Class<T>): T {
        assertEquals(cls.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    /** The next Activity the app started for a result, with its request code. */
    protected fun nextForResult(): Pair<Intent, Int> {
        var next: Pair<Intent, Int>? = null
        waitFor { shadowOf(app).nextStartedActivityForResult?.let { next = it.intent to it.requestCode }; next != null }
        return next!!
    }

    /** Hands a screen's result back to the one that started it, as Android does. */
    protected fun deliver(to: Activity, from: Activity, request: Intent) {
        val result = shadowOf(from)
        assertTrue("the screen closed", from.isFinishing)
        shadowOf(to).receiveResult(request, result.resultCode, result.resultIntent)
        settle()
    }

    protected fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Turns the wheels of a picker dialog to these positions. */
    protected fun turn(dialog: Dialog, vararg positions: Int) {
        wheels(dialog.window!!.decorView).zip(positions.toList()).forEach { (w, p) -> w.value = p }
    }

    private fun wheels(v: View): List<NumberPicker> = when (v) {
        is NumberPicker -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { wheels(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lays out a list and gives its row at this position. */
    protected fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
