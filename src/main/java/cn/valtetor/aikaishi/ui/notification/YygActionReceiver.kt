package cn.valtetor.aikaishi.ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.agree.DirectorAgreeFinishActivity
import cn.valtetor.aikaishi.ui.crew.recruit.tem.DirectorRecruitTemporaryActivity
import cn.valtetor.aikaishi.ui.crew.settle.DirectorSettleActivity
import cn.valtetor.aikaishi.ui.crew.sign.pro.DirectorSignProfessionalActivity

/**
 * Receives the push-click broadcast that LikeCutApp.initPush sends to this class by name and opens
 * the screen for its PAGE, handing it the extras that came with the push. Other pages open nothing.
 */
class YygActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        val target = when (extras.getString(IntentKey.PAGE)) {
            // 活动详情: ACTOR_REQUIRE_ID, IS_MY, IS_CURRENT
            "1" -> DirectorRecruitTemporaryActivity::class.java
            // 群主管理详情: ACTOR_REQUIRE_ID, ALL_NUM, IDENTITY_INFO, LEAD_APPLY_LIST
            "2" -> DirectorAgreeFinishActivity::class.java
            // ACTOR_REQUIRE_ID, CREW_ID, ORDER_ID, TYPE
            "4" -> DirectorSettleActivity::class.java
            // ACTOR_REQUIRE_ID, ORDER_ID
            "5" -> DirectorSignProfessionalActivity::class.java
            else -> return
        }
        val i = Intent(context, target)
        i.putExtras(extras)
        // A receiver has no task of its own to start the screen in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(i)
    }
}
