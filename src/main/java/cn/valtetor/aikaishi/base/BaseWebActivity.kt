/*
 * Base screen that, when the subclass opts in through isLoadWeb(), finds a WebView in the shared
 * web layout, shows page load progress in a progress bar, applies fixed WebSettings and loads the
 * subclass's url(). initView runs these steps in a fixed order: webView is found, then the title
 * is set, then initSetting, then loadView. JavaScript is turned on in onResume and off in onPause.
 * onDestroy blanks the WebView, detaches it and destroys it, and back presses step through the
 * WebView history before leaving the screen.
 */
package cn.valtetor.aikaishi.base

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import cn.valtetor.aikaishi.R

abstract class BaseWebActivity : BaseToolbarActivity() {

    /** WebView */
    protected var webView: WebView? = null
    /**
     * Assigned only in initSetting; onResume and onPause read it only when webView is non-null,
     * and initView sets webView just before it calls initSetting.
     */
    protected lateinit var setting: WebSettings

    /** 是否加载web页面 */
    protected abstract fun isLoadWeb(): Boolean

    /** 设置加载url */
    protected abstract fun url(): String

    override fun bindView() {}

    override fun initView() {
        showToolbarBack()
        // When this is false, webView stays null, so the lifecycle and back handlers below skip
        // all web work.
        if (isLoadWeb()) {
            webView = findViewById(R.id.wbWeb)
            webView?.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // Below 100 the bar is shown at the current value, so 40 draws it at 40; at
                    // 100 it turns INVISIBLE, which keeps its layout space.
                    if (newProgress < 100) {
                        findViewById<ProgressBar>(R.id.pgProgress).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.pgProgress).progress = newProgress
                    } else {
                        findViewById<ProgressBar>(R.id.pgProgress).visibility = View.INVISIBLE
                    }
                }
            }
            setTitleText(findViewById<TextView>(R.id.toolbar_title_tv))
            // Has to follow the findViewById above, because initSetting throws when webView is
            // still null.
            initSetting()
            loadView()
        }
    }

    /**
     * 设置标题
     */
    abstract fun setTitleText(toolbar_title_tv: TextView?)

    /**
     * 获取布局ID
     */
    override fun getLayoutId(): Int {
        // This layout must contain wbWeb, pgProgress and toolbar_title_tv, which initView looks
        // up.
        return R.layout.activity_web
    }

    /**
     * 初始化设置
     */
    protected fun initSetting() {
        // Precondition: initSetting must not be called before webView is assigned.
        if (null == webView) {
            throw NullPointerException()
        }
        setting = webView!!.settings
        //支持缩放
        setting.setSupportZoom(true)
        //显示缩放控制条
        setting.builtInZoomControls = true
        //隐藏缩放按钮
        setting.displayZoomControls = false
        //设置允许访问文件数据
        setting.allowFileAccess = true
        //允许js自动打开窗口
        setting.javaScriptCanOpenWindowsAutomatically = true
        //设置自动加载图片
        setting.loadsImagesAutomatically = true
        //设置编码格式
        setting.defaultTextEncodingName = "utf-8"
        //设置保存表单数据
        setting.saveFormData = true
        //设置保存密码
        setting.savePassword = true
    }

    /**
     * 加载页面
     */
    protected fun loadView() {
        webView?.loadUrl(url())
        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Links are loaded again in this same WebView, and returning false lets the
                // WebView go on with the load itself.
                webView?.loadUrl(url)
                return false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (null != webView && isLoadWeb()) {
            // JavaScript stays enabled only while the screen is resumed; onPause turns it off
            // again.
            setting.javaScriptEnabled = true
        }
    }

    override fun onPause() {
        super.onPause()
        if (null != webView && setting.javaScriptEnabled && isLoadWeb()) {
            setting.javaScriptEnabled = false
        }
    }

    override fun onDestroy() {
        if (null != webView) {
            // The page is replaced with empty content and the history is cleared, then the view is
            // removed from its parent before destroy().
            webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView?.clearHistory()
            (webView?.parent as ViewGroup).removeView(webView)
            webView?.destroy()
            // Set to null so later checks in onBack and onResume see the view as gone.
            webView = null
        }
        super.onDestroy()
    }

    override fun onBack() {
        // Goes back one page in the WebView while it has history; otherwise the activity handles
        // the back press.
        if (null != webView && webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
