/*
 * Gives one device id for the whole process, made on the first getInstance call.
 */
package cn.valtetor.aikaishi.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The device id sent with every request.
 */
class DeviceUtil private constructor(context: Context?) {

    @SuppressLint("HardwareIds")
    private val mDeviceID: String = context?.let {
        // A null context or a null ANDROID_ID falls back to a random UUID, which changes on every
        // process start.
        Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
    } ?: UUID.randomUUID().toString()

    fun getmDeviceID(): String = mDeviceID

    companion object {
        private var instance: DeviceUtil? = null

        @Synchronized
        fun getInstance(context: Context?): DeviceUtil {
            // Once the instance exists, the context of later calls is ignored.
            if (instance == null) {
                instance = DeviceUtil(context)
            }
            return instance!!
        }
    }
}
