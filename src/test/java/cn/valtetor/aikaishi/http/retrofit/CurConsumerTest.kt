/*
 * Feeds each kind of failure to accept on a fresh CurConsumer and compares the message it keeps in
 * error with the app's string resources. A timeout, a Gson parse error and an unknown host each
 * get their own string, while a plain IOException keeps its own message.
 */
package cn.valtetor.aikaishi.http.retrofit

import android.content.Context
import android.net.ConnectivityManager
import cn.valtetor.aikaishi.R
import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class CurConsumerTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun errorFor(e: Throwable) = CurConsumer().apply { accept(e) }.error

    @Test
    fun eachKindOfFailureGetsItsMessage() {
        assertEquals(app.getString(R.string.error_timeout), errorFor(SocketTimeoutException()))
        assertEquals(app.getString(R.string.error_json), errorFor(JsonSyntaxException("bad")))
        assertEquals(app.getString(R.string.error_servicenotwork), errorFor(UnknownHostException()))
        assertEquals("closed", errorFor(IOException("closed")))
    }

    @Test
    fun anUnknownHostWithoutANetworkIsTheNetworksFault() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the same UnknownHostException gets the no-network message
        // instead of the service one.
        shadowOf(manager).setActiveNetworkInfo(null)

        assertEquals(app.getString(R.string.error_networknotwork), errorFor(UnknownHostException()))
    }
}
