package cn.valtetor.aikaishi.jobs.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.AppTest
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64

/** What the profile and verification tests share: accounts in a given state, picked files, dialogs. */
abstract class ProfileTest : AppTest() {

    /** An ID card number of the right form, one per phone. */
    protected fun idCard(phone: String) = "3301061990" + phone.takeLast(7) + "X"

    /** A registered account, verified as director the way the app's director form does it. */
    protected fun director(phone: String, name: String = "王导"): Int {
        register(phone)
        val api = RetrofitClient.apiService
        val me = api.login(phone, "abc123", null, 1).blockingFirst().context
        api.checkIdCard(idCard(phone), me.identityId, phone, name, null, null, me.userNo).blockingFirst()
        api.saveDirectorInfo(null, me.identityId, name, me.userNo.toString(), name, idCard(phone), null, "[]").blockingFirst()
        return me.userNo
    }

    /** A registered account whose profile holds these fields (saveActorInfo's names and values). */
    protected fun actor(phone: String, vararg fields: Pair<String, Any>): Int {
        register(phone)
        val api = RetrofitClient.apiService
        val me = api.login(phone, "abc123", null, 1).blockingFirst().context
        val json = Gson().toJson(mapOf("identity_id" to me.identityId, *fields))
        api.saveActorInfo2(URLEncoder.encode(json, "UTF-8")).blockingFirst()
        return me.userNo
    }

    /** A video on the VOD stand-in, uploaded as the VOD SDK does; its id. */
    protected fun vod(bytes: ByteArray): String {
        val id = RetrofitClient.apiService.uploadVod("0/clip.mp4", "clip").blockingFirst().context.VideoId
        (URL(C.IMAGE_HEAD_URL + "video/" + id).openConnection() as HttpURLConnection).apply {
            requestMethod = "PUT"
            doOutput = true
            outputStream.use { it.write(bytes) }
            check(responseCode == 200)
        }
        return id
    }

    /** A real one-pixel PNG under the app's files dir. */
    protected fun png(name: String): File = File(app.filesDir, name).apply {
        writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="))
    }

    /** A small video file under the app's files dir, whose first frame the device's retriever gives. */
    protected fun video(name: String): File = File(app.filesDir, name).apply {
        writeBytes(ByteArray(2048) { it.toByte() })
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
    }

    /** The account the launcher logged in, as LoginActivity saved it. */
    protected fun sp(key: String): String = SPUtils.getInstance(app, C.USERINFO_SP)!!.getString(key, "")

    protected fun myUserNo(): Int = SPUtils.getInstance(app, C.USERINFO_SP)!!.getInt(C.SP_USERNO)

    /** Answers the gallery the screen opened last with this file, as the device's gallery does. */
    protected fun pick(activity: Activity, file: File) {
        val asked = shadowOf(activity).nextStartedActivityForResult!!
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    /** The latest start of this screen, waiting for it. */
    protected fun started(cls: Class<*>): Intent? {
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == cls.name }
        return shadowOf(app).nextStartedActivity
    }

    /** The screen the app started last, once it is this one, built as Android starts it. */
    protected fun <T : Activity> openNext(cls: Class<T>): T = open(cls, started(cls))

    protected fun <T : Activity> open(cls: Class<T>, intent: Intent?): T {
        assertEquals(cls.name, intent?.component?.className)
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return a
    }

    /** Hands the result the finished screen set back to the screen that asked for it. */
    protected fun returnResult(from: Activity, to: Activity) {
        val asked = shadowOf(to).nextStartedActivityForResult!!
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        settle()
    }

    /** The rows of a list, laid out in full. */
    protected fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps the row of a list that shows this text. */
    protected fun clickItem(list: RecyclerView, text: String) {
        rows(list).first { text in texts(it) }.performClick()
        settle()
    }

    /** Clicks the view with this id in the dialog shown last. */
    protected fun clickInDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        settle()
    }
}
