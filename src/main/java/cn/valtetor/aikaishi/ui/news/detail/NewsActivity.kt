/*
 * Opens a web page whose URL comes from the WEB_URL extra, and leaves the toolbar title unchanged.
 */
package cn.valtetor.aikaishi.ui.news.detail

import android.widget.TextView

import cn.valtetor.aikaishi.base.BaseWebActivity
import cn.valtetor.aikaishi.constant.IntentKey

/**
 * 新闻资讯
 */
class NewsActivity : BaseWebActivity() {

    override fun setTitleText(toolbar_title_tv: TextView?) {
    }

    override fun isLoadWeb(): Boolean {
        return true
    }

    override fun url(): String {
        // A missing key yields an empty URL.
        return intent.extras.getString(IntentKey.WEB_URL, "")
    }

}
