/*
 * Application subclass that sets up app-wide services once per process in onCreate and exposes the
 * process's Application and context through its companion. onCreate first sets the static context
 * and instance, then configures crash reporting, QR code display, logging, multidex, the
 * constants, the WeChat API, push, Fresco and Baidu statistics, in that order. The push click
 * handler parses a JSON custom payload and sends a broadcast to a receiver in this package, adding
 * extras that depend on the payload's page value. For page "2" it also stores the parsed identity
 * info, apply list and count in fields of the application.
 */
package cn.valtetor.aikaishi

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Log

import cn.valtetor.aikaishi.constant.AppKey
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.notification.CustomModel

import com.baidu.mobstat.StatService
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.google.gson.Gson
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.bugly.Bugly
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.uuzuche.lib_zxing.activity.ZXingLibrary

import okhttp3.OkHttpClient

open class LikeCutApp : MultiDexApplication() {

    /**
     * Written only by the push click handler for page "2" and replaced on each such notification,
     * as are mAllNum and mInfo.
     */
    private var mDataList = ArrayList<ActorListByStatus>()
    private lateinit var api: IWXAPI
    private var mAllNum = 0
    private lateinit var mInfo: IdentityInfo


    companion object {

        /**
         * Holds a directly built object until onCreate replaces it with the running Application,
         * so a read before then gets an instance without a base context.
         */
        var instance: Application = LikeCutApp()

        private var context: Context? = null

        /**
         * Null until onCreate has run.
         */
        val appContext: Context?
            get() = context

        val appInstance: LikeCutApp
            get() {
                if (instance == null) {
                    instance = LikeCutApp()
                }
                // The cast fails with ClassCastException if instance is set to an Application of
                // another class.
                return instance as LikeCutApp
            }
    }

    override fun onCreate() {
        super.onCreate()

        UMShareAPI.get(this)
        Config.DEBUG = true
        // context and instance are set before the remaining initialisation, so code that runs
        // during it can already use appContext and appInstance.
        context = applicationContext
        instance = this
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        //二维码
        ZXingLibrary.initDisplayOpinion(this)
        //日志
        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("My custom tag")   // (Optional)
                .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))

        //兼容
        MultiDex.install(this)

        C.init("release")

        initWechat()
        // 推送
        initPush()
        initFresco()
        // 百度统计
        initBaidu()
    }

    private fun initBaidu() {
        StatService.setDebugOn(true)
        StatService.autoTrace(this, true, false)
    }

    /**
     * fresco初始化配置
     */
    private fun initFresco() {
        // Fresco loads images through its own new OkHttpClient, created here.
        val config = OkHttpImagePipelineConfigFactory
                .newBuilder(this, OkHttpClient())
                .build()
        Fresco.initialize(this, config)
    }

    private fun initPush() {


        // The callbacks only log the device token or the two failure strings; the token is not
        // stored.
        PushAgent.getInstance(this).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.d("myToken", deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                Log.d("mToken", "s=$s,s1=$s1")
            }
        })

        // 自定义消息
        PushAgent.getInstance(this).notificationClickHandler = object : UmengNotificationClickHandler() {
            // If msg.custom cannot be parsed into CustomModel, the error is logged, customModel
            // stays null and no broadcast is sent.
            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                Log.i("---dealAction---", "-----------" + msg.custom)
                var customModel: CustomModel?
                val gson = Gson()
                try {
                    customModel = gson.fromJson<CustomModel>(msg.custom.toString(), CustomModel::class.java)
                } catch (e: Exception) {
                    customModel = null
                    Log.i("---dealAction---", "error: $e")
                }

                if (customModel != null) {
                    val page = customModel.page
                    val actor_require_id = customModel.actor_require_id
                    val intent = Intent()
                    intent.action = "com.example.administrator.brdemo.CONNECTIVITY_CHANGE"
                    val b = Bundle()
                    b.putString(IntentKey.PAGE, page)
                    b.putString(IntentKey.ACTOR_REQUIRE_ID, actor_require_id)

                    // The explicit component limits delivery to YygActionReceiver in this package;
                    // the action string is sent along with it.
                    intent.component = ComponentName(packageName, "cn.valtetor.aikaishi.ui.notification.YygActionReceiver")
                    // Pages "1", "2", "4" and "5" add further extras; any other page still sends
                    // PAGE and ACTOR_REQUIRE_ID only.
                    when (page) {
                        "1" -> {//活动详情
                            // is_my must be present and numeric, because this parse is outside the
                            // try above and a missing or non-numeric value throws.
                            b.putInt(IntentKey.IS_MY, Integer.parseInt(customModel.is_my!!))// 1:我的 0:不是我的
                            b.putInt(IntentKey.IS_CURRENT, 1)
                        }
                        "2" -> {//群主管理详情
                            // Only the first identity entry is kept, so the list must be
                            // non-empty; all_num must be numeric, for example "12" gives ALL_NUM
                            // 12.
                            mInfo = customModel.identity_info_list!![0]
                            mDataList = customModel.lead_apply_list!!
                            mAllNum = Integer.parseInt(customModel.all_num!!)
                            b.putInt(IntentKey.ALL_NUM, mAllNum)
                            b.putParcelable(IntentKey.IDENTITY_INFO, mInfo)
                            b.putParcelableArrayList(IntentKey.LEAD_APPLY_LIST, mDataList)
                        }
                        "4" -> {
                            val crew_id = customModel.crew_id
                            val order_id = customModel.order_id
                            b.putString(IntentKey.CREW_ID, crew_id)
                            b.putString(IntentKey.ORDER_ID, order_id)
                            // Page "4" always sends TYPE as 0.
                            b.putInt(IntentKey.TYPE, 0)
                        }
                        "5" -> {
                            val oder_id = customModel.order_id
                            b.putString(IntentKey.ORDER_ID, oder_id)
                        }
                    }
                    intent.putExtras(b)
                    sendBroadcast(intent)
                }
            }
        }

        PushAgent.getInstance(this).displayNotificationNumber = 8
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")

    }

    private fun initWechat() {
        // api is lateinit and assigned only here, so reading it before onCreate throws;
        // registerApp uses the same key that created it.
        api = WXAPIFactory.createWXAPI(this, AppKey.WECHAT_APP_KEY, true)
        api.registerApp(AppKey.WECHAT_APP_KEY)
    }
}
