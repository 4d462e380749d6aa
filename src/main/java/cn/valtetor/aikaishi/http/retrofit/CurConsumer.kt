/*
 * Maps a request error to a user-facing string stored in error, so it can serve as an RxJava error
 * consumer. Timeouts, refused connections, JSON parse errors and unknown hosts each get a string
 * resource, and anything else keeps the exception's own message.
 */
package cn.valtetor.aikaishi.http.retrofit

import android.util.Log

import cn.valtetor.aikaishi.LikeCutApp
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.utils.NetworkUtil

import com.google.gson.JsonSyntaxException

import io.reactivex.functions.Consumer

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

@Suppress("ALWAYS_TRUE_WARNING")
open class CurConsumer() : Consumer<Throwable> {
    var error: String? = null

    override fun accept(e: Throwable?) {
        if (e is TimeoutException || e is SocketTimeoutException || e is ConnectException) {
            error = LikeCutApp.instance.getString(R.string.error_timeout)
        } else if (e is JsonSyntaxException) {
            Log.i("SilianConsumerTag", "accept: $e")
            error = LikeCutApp.instance.getString(R.string.error_json)
        } else if (e is UnknownHostException) {
            //判断网络没有连接还是服务器问题
            val connectivityStatus = NetworkUtil.getConnectivityStatus(LikeCutApp.instance)
            if (!connectivityStatus) {
                error = LikeCutApp.instance.getString(R.string.error_networknotwork)
            } else {
                error = LikeCutApp.instance.getString(R.string.error_servicenotwork)
            }
        } else {
            // A null throwable throws instead of being mapped.
            if (e == null) {
                throw NullPointerException()
            }
            error = e.message
        }
    }
}
