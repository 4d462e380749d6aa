package cn.valtetor.aikaishi.jobs.circle

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.valtetor.aikaishi.AppTest
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.home.CircleHomeActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.BackgroundHelp
import cn.valtetor.aikaishi.utils.SPUtils
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the circle job tests share: accounts, circles and themes set up as the app sends them. */
abstract class CircleJobTest : AppTest() {

    protected val api get() = RetrofitClient.apiService

    /** A new account logged in by the launcher; its user number. */
    protected fun logIn(phone: String): Int = account(phone).also { signIn(phone) }

    /** The launcher logs the account in from the saved phone and password; its user number. */
    protected fun signIn(phone: String): Int {
        savedLogin(phone)
        val sp = SPUtils.getInstance(app, C.USERINFO_SP)!!
        sp.put(C.SP_USERNO, -1)
        launch()
        assertTrue("login", waitFor { sp.getInt(C.SP_USERNO) > 0 })
        while (shadowOf(app).nextStartedActivity != null) Unit
        return sp.getInt(C.SP_USERNO)
    }

    /** Another account, registered with the code the stand-in sent; its user number. */
    protected fun account(phone: String): Int {
        api.registerSms(phone).blockingFirst()
        val answer = api.register(phone, "abc123", server.lastSmsCode(phone)).blockingFirst()
        return ((answer.context as Map<*, *>)["user_no"] as Number).toInt()
    }

    /** A circle as CircleCreatePresenter creates it; its id. */
    protected fun circle(owner: Int, title: String, type: Int = 1): String =
            api.insertGroup(owner, title, "$title 简介", BackgroundHelp.sPathList()[1], type).blockingFirst().context as String

    /** A theme as PublishPresenter sends it, without images; the next one is newer. */
    protected fun theme(groupId: String, userNo: Int, text: String) {
        api.insertTheme(groupId, text, null, userNo).blockingFirst()
        Thread.sleep(2)
    }

    /** The circle home as the join screen and the circle lists start it, its info shown. */
    protected fun home(groupId: String): CircleHomeActivity {
        val home = start(CircleHomeActivity::class.java) { putExtra(IntentKey.GROUP_ID, groupId) }
        assertTrue(waitFor { text(home, R.id.circle_home_title_tv).isNotEmpty() })
        return home
    }

    /** The Activity an Intent of the app names, started with that Intent. */
    protected fun open(intent: Intent?): Activity {
        assertTrue("no screen started", intent != null)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    protected fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    protected fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    protected fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
    }

    /** The shown row of a list at an adapter position, once the list holds it. */
    protected fun row(list: RecyclerView, position: Int): View {
        assertTrue("row $position", waitFor { (list.adapter?.itemCount ?: 0) > position })
        list.scrollToPosition(position)
        settle(60)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun count(list: RecyclerView, n: Int): Boolean = waitFor { list.adapter?.itemCount == n }
}
