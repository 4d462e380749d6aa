package cn.valtetor.aikaishi.utils

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * Shares a web page through Umeng share.
 */
object ShareUtils {

    /**
     * @param webUrl      the page shared
     * @param title       its title
     * @param description its text
     * @param imageUrl    thumbnail address; when empty the drawable imageID is the thumbnail
     * @param imageID     thumbnail resource used without an address
     * @param platform    where to share
     */
    fun shareWeb(activity: Activity, webUrl: String, title: String, description: String,
                 imageUrl: String, imageID: Int, platform: SHARE_MEDIA) {
        val web = UMWeb(webUrl)
        web.setTitle(title)
        web.setDescription(description)
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(UMImage(activity, imageID))
        } else {
            web.setThumb(UMImage(activity, imageUrl))
        }
        ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onStart(media: SHARE_MEDIA?) {}

                    override fun onResult(media: SHARE_MEDIA?) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(media: SHARE_MEDIA?, t: Throwable?) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onCancel(media: SHARE_MEDIA?) {
                        Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show()
                    }
                })
                .share()
    }
}
