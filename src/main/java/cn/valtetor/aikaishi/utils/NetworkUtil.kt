/*
 * Reads the active network's state; with no active network the null-safe check makes the answer
 * false.
 */
package cn.valtetor.aikaishi.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /** Whether the device has a connected network. */
    @Suppress("DEPRECATION")
    fun getConnectivityStatus(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
