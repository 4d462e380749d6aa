/*
 * Runs SystemRepository.login against a MockWebServer and records what reaches the callback as
 * text in answers. Before each test the aikaishi.base.url system property is set to the server's
 * address, and it is cleared after. Each test queues one JSON answer, calls login, then polls
 * until the callback has spoken. A status of "200" reaches onSucceed with the parsed model;
 * another status reaches onFailure with the server's message.
 */
package cn.valtetor.aikaishi.http.retrofit

import android.os.Looper
import cn.valtetor.aikaishi.ui.login.LoginResponse
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemRepositoryTest {

    private val server = MockWebServer()
    private val answers = ArrayList<String>()

    private val callback = object : Callback<LoginResponse> {
        override fun onSucceed(model: LoginResponse) {
            answers.add("ok ${model.context.userNo}")
        }

        override fun onFailure(message: String) {
            answers.add("failed $message")
        }
    }

    @Before
    fun startServer() {
        server.start()
        System.setProperty("aikaishi.base.url", server.url("/").toString())
    }

    @After
    fun stopServer() {
        System.clearProperty("aikaishi.base.url")
        server.shutdown()
    }

    /**
     * Waits up to ten seconds, every 20 ms running the main looper's pending tasks so that a
     * callback posted there can run, and returns as soon as any answer is recorded.
     */
    private fun awaitAnswer() {
        val until = System.currentTimeMillis() + 10_000
        while (answers.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun anOkStatusReachesOnSucceedWithTheModel() {
        server.enqueue(MockResponse().setBody(
            """{"status":"200","message":"ok","resParam":0,"context":{"userNo":7,"type":1}}"""))

        SystemRepository.login("13800000000", "abc123", 1, callback)
        awaitAnswer()

        assertEquals(listOf("ok 7"), answers)
        val request = server.takeRequest()
        // The phone travels in the query string, while the password goes in the request body.
        assertTrue(request.path, request.path.startsWith("/api/login?phone=13800000000"))
        assertEquals("password=abc123", request.body.readUtf8())
    }

    @Test
    fun anotherStatusReachesOnFailureWithTheServersMessage() {
        server.enqueue(MockResponse().setBody(
            """{"status":"500","message":"密码错误","resParam":0,"context":null}"""))

        SystemRepository.login("13800000000", "wrong1", 1, callback)
        awaitAnswer()

        assertEquals(listOf("failed 密码错误"), answers)
    }
}
