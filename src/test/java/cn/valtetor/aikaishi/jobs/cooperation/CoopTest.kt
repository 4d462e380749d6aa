package cn.valtetor.aikaishi.jobs.cooperation

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.AppTest
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.crew.DetailCrew
import cn.valtetor.aikaishi.ui.publish.PubActorReqBean
import cn.valtetor.aikaishi.ui.publish.pub.RecruitBean
import cn.valtetor.aikaishi.utils.SPUtils
import com.google.gson.Gson
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Cooperation jobs: a crew whose director recruits, with a temporary-actor role ("临时演员", two
 * places at ¥150) and a professional role ("男一号", one place at ¥800, two script images) gathering today, and a
 * group leader the director agreed for both. Everything is set up through the app's own API calls,
 * in the forms the app's screens send them.
 */
abstract class CoopTest : AppTest() {

    protected val api get() = RetrofitClient.apiService

    protected var director = 0
    protected var leader = 0
    protected lateinit var crewId: String
    protected lateinit var temp: String
    protected lateinit var pro: String

    /** Registers an account and verifies it as 1 director, 2 group leader or 3 professional actor. */
    protected fun account(phone: String, type: Int = 4): Int {
        register(phone)
        val me = api.login(phone, "abc123", null, 1).blockingFirst().context
        val no = me.userNo
        when (type) {
            1 -> api.saveDirectorInfo(null, me.identityId, "张导", "$no", "张艺", "110101199001011234", null, "[]").blockingFirst()
            2 -> api.saveLeadInfo(me.identityId, "$no", "群演带队五年").blockingFirst()
            3 -> {
                api.checkIdCard("1101011990010${phone.takeLast(4)}X", me.identityId, phone, "李四", null, null, no).blockingFirst()
                api.saveProActorInfo("北影", "180", "唱歌", me.identityId, "", "", "普通话", "北京", "汉", "北京", "李演员", 0,
                        "武术", no, "[]", "70", "").blockingFirst()
            }
        }
        return no
    }

    /** The director, the crew with both roles, and the leader agreed for both roles. */
    protected fun crewWithLeader() {
        director = account("13800000001", 1)
        leader = account("13800000002", 2)
        val crew = DetailCrew(null, "长安十二时辰", "古装", 1, "", "2024-05-01", 30, "西安", "", 1, 0, 1, "一部古装剧",
                "长安影业", "张艺", 150, 20, 300, 30, 10, "", "0", "", "", director)
        crewId = api.saveCrewInfo(URLEncoder.encode(Gson().toJson(crew), "UTF-8")).blockingFirst().context as String
        publishToday("西安大雁塔",
                PubActorReqBean(people_num = "2", sex = "0", age = "18-30", salary = "150", type = "1"),
                PubActorReqBean(people_num = "1", sex = "0", age = "20-30", role_name = "男一号", height = "175",
                        salary = "800", type = "2", character_script = "s1.png,s2.png"))
        val roles = api.newGetCrewScheduleList(crewId, "$director", null).blockingFirst().context.flatMap { it.children }
        temp = roles.first { it.type == 1 }.actor_require_id
        pro = roles.first { it.type == 2 }.actor_require_id
        for (role in listOf(temp, pro)) leaderAgreed(role)
    }

    /** The director recruits for the crew, gathering at the address now. */
    protected fun publishToday(address: String, vararg roles: PubActorReqBean) {
        val recruit = RecruitBean().apply {
            crew_id = crewId
            collective_address = address
            set_time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            actorRequireList = arrayListOf(*roles)
        }
        api.saveRecruitInfo(URLEncoder.encode(Gson().toJson(listOf(recruit)), "UTF-8")).blockingFirst()
    }

    /** The leader applies to lead the role and the director agrees. */
    protected fun leaderAgreed(role: String) {
        leadApply(leader, role)
        val applyId = api.getLeadApplyInfo(role, leader).blockingFirst().context.leadApplyId
        api.updateLeaderApplyStatus(applyId, 1, director).blockingFirst()
    }

    protected fun leadApply(lead: Int, role: String) =
            api.leaderApply(1, 10, "王领队", "13900000000", role, crewId, lead).blockingFirst()

    /** A temporary actor who applied for a role through the leader. */
    protected fun applicant(phone: String, role: String = temp): Int {
        val actor = account(phone)
        api.actorApply(role, crewId, actor, leader).blockingFirst()
        return actor
    }

    /** An applicant the leader and then the director agreed: the actor has a work order. */
    protected fun hired(phone: String, role: String = temp): Int {
        val actor = applicant(phone, role)
        val apply = api.getActorApplyListByLeadStatus(role, leader, 0, 4).blockingFirst().context.first { it.user_no == actor }
        api.updateActorApplyStatus(apply.actor_apply_id, leader, 1, null).blockingFirst()
        api.updateActorApplyStatus(apply.actor_apply_id, 1, director).blockingFirst()
        return actor
    }

    protected fun orderOf(actor: Int, role: String = temp) =
            api.getActorListByStatus(role, actor, 1).blockingFirst().context[0].order_id

    /** The user as the launcher logs in from the saved phone and password. */
    protected fun loginAs(phone: String) {
        savedLogin(phone)
        val sp = SPUtils.getInstance(app, C.USERINFO_SP)!!
        sp.put(C.SP_USER_TYPE, 0)
        launch()
        assertTrue(waitFor { sp.getInt(C.SP_USER_TYPE, 0) != 0 })
    }

    /** The next screen of the app started, passing over the permission requests of the launcher. */
    protected fun nextScreen(): Intent? {
        var next: Intent? = null
        waitFor {
            next = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }
            next != null
        }
        return next
    }

    /** Starts the Activity an Intent names, as Android would. */
    @Suppress("UNCHECKED_CAST")
    protected fun open(intent: Intent?): Activity {
        val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    /** Hands an Activity the result the screen it started for a result finished with. */
    protected fun returnResult(caller: Activity, started: Intent, finished: Activity) {
        val shadow = shadowOf(finished)
        assertTrue(finished.isFinishing)
        shadowOf(caller).receiveResult(started, shadow.resultCode, shadow.resultIntent)
        settle()
    }

    /** The n-th row of a list once its answer arrived. */
    protected fun row(list: RecyclerView, n: Int = 0): View {
        assertTrue("row $n of ${list.adapter?.itemCount} rows", waitFor {
            if (list.childCount <= n) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 10000)
            }
            list.childCount > n
        })
        return list.getChildAt(n)
    }

    protected fun shown(activity: Activity) = texts(activity.window.decorView)
}
