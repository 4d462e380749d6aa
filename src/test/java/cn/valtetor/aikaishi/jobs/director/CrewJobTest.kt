package cn.valtetor.aikaishi.jobs.director

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.AppTest
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.crew.DetailCrew
import cn.valtetor.aikaishi.ui.crew.RecruitDetail
import cn.valtetor.aikaishi.ui.crew.settle.DirectorSettleActivity
import cn.valtetor.aikaishi.ui.publish.PubActorReqBean
import cn.valtetor.aikaishi.ui.publish.pub.RecruitBean
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.TimeSelectUtil
import com.google.gson.Gson
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder
import java.util.Date

/**
 * The data the crew jobs start from, made through the app's own API calls as its screens send
 * them: accounts of each user type, a crew (AddBillSalaryActivity), a published recruitment
 * (PublishNewbillActivity), a leader's application (LeaderApplyActivity), actors' applications.
 */
abstract class CrewJobTest : AppTest() {

    class Account(val phone: String, val no: Int, val identityId: String)

    protected val api get() = RetrofitClient.apiService

    /** The phone has its storage mounted, where the signatures and saved sheets go. */
    @org.junit.Before
    fun storage() = org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)

    /** A new account (a temporary actor, type 4) and what login answers for it; a real name is verified (RealNameActivity). */
    protected fun account(phone: String, realName: String? = null): Account {
        register(phone)
        if (realName != null) {
            val id = api.login(phone, "abc123", null, 1).blockingFirst().context
            api.checkIdCard("11010119900101" + phone.takeLast(4), id.identityId, phone, URLEncoder.encode(realName, "UTF-8"), null, null, id.userNo).blockingFirst()
        }
        val bean = api.login(phone, "abc123", null, 1).blockingFirst().context
        return Account(phone, bean.userNo, bean.identityId)
    }

    /** A director: the verification DirectorAuditActivity sends. */
    protected fun director(phone: String) = account(phone).also {
        api.saveDirectorInfo(null, it.identityId, "王导", it.no.toString(), "王导", "110101198001010011", null, "[]")
            .blockingFirst()
    }

    /** A group leader (type 2) with a recruit circle, as the leader verification and circle screens send them. */
    protected fun leader(phone: String, realName: String? = null) = account(phone, realName).also {
        api.saveLeadInfo(it.identityId, it.no.toString(), "群演统筹").blockingFirst()
        api.insertGroup(it.no, "招募圈" + phone.takeLast(4), "群演", "", 1).blockingFirst()
    }

    /** The launcher logs this user in from the saved phone/password; the app's SP then holds the user. */
    protected fun loginAs(a: Account) {
        savedLogin(a.phone)
        launch()
        waitFor { SPUtils.getInstance(app, C.USERINFO_SP)!!.getInt(C.SP_USERNO) == a.no }
        settle()
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** A crew of the director, as AddBillSalaryActivity sends it: 150 a day for extras, 50 for a leader. */
    protected fun crew(d: Account, name: String = "长安十二时辰"): String {
        val c = DetailCrew(null, name, "古装", 1, "", "2030-01-01", 30, "西安市", "108.9,34.2", 1, 0, 1, "", "",
            "王导", 150, 20, 50, 10, 10, "", "0", "", "", d.no)
        return api.saveCrewInfo(URLEncoder.encode(Gson().toJson(c), "UTF-8")).blockingFirst().context.toString()
    }

    /** A temporary-actor requirement, as TempActorReqActivity fills it. */
    protected fun extras(people: Int) = PubActorReqBean(people_num = "$people", sex = "2", age = "18-30",
        special_require = "会骑马", is_continu = "0", label_id = "", type = "1")

    /** A professional role, as ProActorReqActivity fills it. */
    protected fun role(name: String, people: Int = 1) = PubActorReqBean(people_num = "$people", sex = "0", age = "20-30",
        is_continu = "0", role_name = name, height = "175", salary = "800", shoot_days = "3", label_id = "", type = "2")

    /** Publishes the requirements as PublishNewbillActivity does, gathering in that many days; the crew's day list then holds them. */
    protected fun publish(crewId: String, d: Account, vararg reqs: PubActorReqBean, days: Int = 1): List<RecruitDetail> {
        val r = RecruitBean()
        r.crew_id = crewId
        r.collective_address = "西安市大唐不夜城北门"
        r.set_time = TimeSelectUtil.getTime(Date(System.currentTimeMillis() + days * 86_400_000L))
        r.is_continue = "0"
        r.actorRequireList!!.addAll(reqs)
        api.saveRecruitInfo(URLEncoder.encode(Gson().toJson(listOf(r)), "UTF-8")).blockingFirst()
        return api.newGetCrewScheduleList(crewId, d.no.toString(), null).blockingFirst().context.flatMap { it.children }
    }

    /** A leader's application as LeaderApplyActivity sends it. */
    protected fun leaderApplies(l: Account, q: RecruitDetail, people: Int = 3) =
        api.leaderApply(people, 20, "李组长", l.phone, q.actor_require_id, q.crew_id, l.no).blockingFirst()

    /** The id of the leader's application, as the director's lists hold it. */
    protected fun leadApplyId(q: RecruitDetail, l: Account, status: String = "0") =
        api.getCooperationLeaderList(q.actor_require_id, status).blockingFirst().context.first { it.user_no == l.no.toString() }.lead_apply_id

    protected fun agreeLeader(q: RecruitDetail, l: Account, d: Account) =
        api.updateLeaderApplyStatus(leadApplyId(q, l), 1, d.no).blockingFirst()

    /**
     * Actors apply through the leader (TemporaryApplyActivity with a leader chosen) and the leader
     * recommends them to the director (lead_status 1, as LeadContinuePresenter sends it).
     */
    protected fun recommended(l: Account, q: RecruitDetail, vararg actors: Account) {
        actors.forEach { api.actorApply(q.actor_require_id, q.crew_id, it.no, l.no).blockingFirst() }
        val ids = api.getActorApplyListByStatus(q.actor_require_id, l.no, 0, 2).blockingFirst().context.joinToString(",") { it.actor_apply_id }
        api.updateActorApplyStatus(ids, l.no, 1, null).blockingFirst()
    }

    /**
     * A temporary requirement of 5 with one agreed leader whose recommended actors the director
     * took on (RecommendActivity): each of them holds a work order, not yet signed in.
     */
    protected fun hired(d: Account, l: Account, vararg actors: Account): RecruitDetail {
        val q = publish(crew(d), d, extras(5)).single()
        leaderApplies(l, q, actors.size)
        agreeLeader(q, l, d)
        recommended(l, q, *actors)
        val ids = api.getActorApplyListByStatus(q.actor_require_id, d.no, 0, l.no, 4).blockingFirst().context
        api.updateActorApplyStatus(ids.joinToString(",") { it.actor_apply_id }, 1, d.no).blockingFirst()
        return q
    }

    /** Professional actors apply without a leader and the director takes them on (DirectorApplyActorFragment). */
    protected fun takeOn(q: RecruitDetail, d: Account, vararg actors: Account) {
        actors.forEach { api.actorApply(q.actor_require_id, q.crew_id, it.no).blockingFirst() }
        val ids = api.getActorApplyListByStatus(q.actor_require_id, d.no, 0, 3).blockingFirst().context
        api.updateActorApplyStatus(ids.joinToString(",") { it.actor_apply_id }, 1, d.no).blockingFirst()
    }

    /** The actor's work order: signed in by scanning the crew's code (QcScanPresenter). */
    protected fun orderOf(q: RecruitDetail, a: Account, status: Int = 1) =
        api.getActorListByStatus(q.actor_require_id, a.no, status).blockingFirst().context.single().order_id

    protected fun signIn(q: RecruitDetail, a: Account) = api.signIn(orderOf(q, a), a.no).blockingFirst()

    /** The actor asks to finish the day (ActorSignPresenter). */
    protected fun wrapUp(q: RecruitDetail, a: Account) = api.wrapUp(orderOf(q, a, 2)).blockingFirst()

    /** The actors sign in, ask to finish, and the director approves it (DirectorAgreeFinishActivity). */
    protected fun finished(q: RecruitDetail, d: Account, vararg actors: Account) {
        actors.forEach { signIn(q, it); wrapUp(q, it) }
        api.confirmWrapUp(0, actors.joinToString(",") { orderOf(q, it, 4) }, d.no).blockingFirst()
    }

    /** The extras RecruitListPresenter.itemClick puts for a director's row of the day list. */
    protected fun itemExtras(q: RecruitDetail) = Bundle().apply {
        putString(IntentKey.CREW_ID, q.crew_id)
        putString(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id)
        putString(IntentKey.ORDER_ID, q.order_id)
        putInt(IntentKey.IS_MY, q.is_my)
        putInt(IntentKey.SEX, q.sex)
    }

    /** FilmDetailActivity's 下一步 puts the crew and the finished requirements. */
    protected fun settleScreen(q: RecruitDetail) = start(DirectorSettleActivity::class.java) {
        putExtra(IntentKey.CREW_ID, q.crew_id)
        putExtra(IntentKey.ACTOR_REQUIRE_ID, q.actor_require_id)
    }

    /** The row views of a list, laid out at full length (as in the screens' scroll views). */
    protected fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** Waits until the value is the expected one, else fails showing what it is. */
    protected fun <T> awaitEquals(expected: T, actual: () -> T) {
        waitFor { actual() == expected }
        org.junit.Assert.assertEquals(expected, actual())
    }

    /** Waits until the screen shows a text holding the given one, else fails listing what it shows. */
    protected fun awaitShown(a: android.app.Activity, part: String) {
        val shown = { texts(a.window.decorView) }
        waitFor { shown().any { part in it } }
        org.junit.Assert.assertTrue(shown().toString(), shown().any { part in it })
    }

    /** The names a list shows, from the given view of each row. */
    protected fun names(rv: RecyclerView, id: Int = R.id.tv_name) = rows(rv).map { it.findViewById<TextView>(id).text.toString() }

    /** The list of the fragment in a container (the fragment_list_leader lists). */
    protected fun list(a: AppCompatActivity, container: Int): RecyclerView =
        a.supportFragmentManager.findFragmentById(container)!!.view!!.findViewById(R.id.rvList)

    /** The dialog on screen, and a click on one of its views. */
    protected fun clickInDialog(id: Int) {
        val d: Dialog = ShadowDialog.getLatestDialog()
        d.findViewById<View>(id).performClick()
    }
}
