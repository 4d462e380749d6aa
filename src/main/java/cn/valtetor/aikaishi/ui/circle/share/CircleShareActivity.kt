/*
 * Shows a share image for one group: initView reads the group id and type from the launching
 * intent, builds a server URL from them, and hands it with the ivShareCode view to
 * GlideLoader.loadQc.
 */
package cn.valtetor.aikaishi.ui.circle.share

import android.widget.ImageView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.GlideLoader

class CircleShareActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int =R.layout.activity_circle_share

    override fun initView() {
        showToolbarBack()
        // The !! throws if the activity starts without extras, and a missing GROUP_ID is
        // concatenated into the URL as the text null.
        var groupId = intent.extras!!.getString(IntentKey.GROUP_ID)
        var type = intent.extras!!.getInt(IntentKey.GROUP_TYPE,0)
        // With group id 12 and type 1 this gives BASE_URL +
        // api/group/dimensional?group_id=12&type=1; neither value is URL-encoded.
        var codeUrl = C.BASE_URL + "api/group/dimensional?group_id=" + groupId + "&type=" + type
        GlideLoader.loadQc(this,findViewById<ImageView>(R.id.ivShareCode),codeUrl)
    }

    override fun bindView() {

    }

}
