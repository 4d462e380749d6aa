/*
 * Holds one OkHttpClient that adds common headers to every request and builds the Retrofit
 * ApiService on it. Each getApiService call, including each read of apiService, builds a new
 * Retrofit against C.BASE_URL with Gson conversion and RxJava2 call adapters. All services
 * therefore share the client's timeouts and interceptor.
 */
package cn.valtetor.aikaishi.http.retrofit

import cn.valtetor.aikaishi.LikeCutApp
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.utils.DeviceUtil
import cn.valtetor.aikaishi.utils.MD5Util

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Seconds, applied alike to the connect, write and read timeouts.
     */
    private var DEFAULT_TIMEOUT = 15L

    private val mClient = OkHttpClient.Builder()
        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//设置公共头部
        .addInterceptor { chain ->
            val original = chain.request()
            val request = original.newBuilder()
                    .addHeader("key","YOUR_API_KEY")
                    .addHeader("sign", MD5Util.getMD5String("YOUR_SIGN_SECRET"))
                    .addHeader("timestamp",SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis())))
                    .addHeader("deviceId",DeviceUtil.getInstance(LikeCutApp.appContext).getmDeviceID())
             chain.proceed(request.build())}//获取当前请求，添加公共头部
        .build()

    /**
     * JvmName lets Java callers use apiService() for this getter, which forwards to getApiService.
     */
    @get:JvmName("apiService") val apiService: ApiService get() = getApiService()

    fun getApiService() : ApiService {
        val retrofit =
                Retrofit.Builder()
                        .baseUrl(C.BASE_URL)
                        .client(mClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
        val apiService = retrofit.create(ApiService::class.java)
        return apiService
    }
}
