package cn.valtetor.aikaishi.utils

import android.annotation.SuppressLint
import android.content.Context

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

/**
 * One shared AMap location client: locate() sets it up with a listener, startLocate/stopLocate
 * run it, destoryLocate releases it.
 */
object LocateUtils {

    @SuppressLint("StaticFieldLeak")
    private var mClient: AMapLocationClient? = null

    interface OnLocationListener {
        /**
         * city is the fix's city name, e.g. "杭州市".
         */
        fun onLocateSuccess(location: AMapLocation, city: String)

        fun onLocateFailure(msg: String)
    }

    /**
     * Builds a new client for a single high-accuracy fix with address; a previous client is
     * released first.
     */
    fun locate(context: Context, listener: OnLocationListener) {
        destoryLocate()
        val client = AMapLocationClient(context.applicationContext)
        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        option.setNeedAddress(true)
        option.isOnceLocation = true
        option.isMockEnable = false
        client.setLocationOption(option)
        client.setLocationListener { location ->
            // An error code of 0 means success; anything else is reported with its info.
            if (location != null && location.errorCode == 0) {
                listener.onLocateSuccess(location, location.city ?: "")
            } else {
                listener.onLocateFailure(location?.errorInfo ?: "定位失败")
            }
        }
        mClient = client
    }

    fun startLocate() {
        mClient?.startLocation()
    }

    fun stopLocate() {
        mClient?.stopLocation()
    }

    fun destoryLocate() {
        mClient?.onDestroy()
        mClient = null
    }
}
