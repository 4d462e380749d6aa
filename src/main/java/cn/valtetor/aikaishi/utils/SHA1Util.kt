package cn.valtetor.aikaishi.utils

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object SHA1Util {
    /** The SHA1 fingerprint of the app's signing certificate (AA:BB:...), or "" when there is none. */
    @Suppress("DEPRECATION")
    fun sHA1(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val cert = info.signatures?.firstOrNull() ?: return ""
        return MessageDigest.getInstance("SHA1").digest(cert.toByteArray())
            .joinToString(":") { String.format("%02X", it) }
    }
}
