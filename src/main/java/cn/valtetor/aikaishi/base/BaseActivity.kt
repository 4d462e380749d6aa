/*
 * Base activity that fixes the startup order for subclasses and owns shared teardown. onCreate
 * calls the subclass hooks in a set sequence, and onDestroy disposes every Disposable that
 * subclasses added to mDisposableList. The toolbar accessors look up views in the inflated layout,
 * so they only work after setContentView and when the layout contains those ids. It also offers
 * helpers for the soft keyboard, for starting activities with fixed extra keys and for
 * hint-clearing focus listeners, and it reports resume and pause to StatService.
 */
package cn.valtetor.aikaishi.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import anet.channel.util.Utils

import cn.valtetor.aikaishi.R

import com.baidu.mobstat.StatService
import com.umeng.message.PushAgent

import io.reactivex.disposables.Disposable

import java.lang.reflect.ParameterizedType

abstract class BaseActivity : AppCompatActivity() {
    protected open fun initFlag() {}
    abstract fun bindView()
    abstract fun getLayoutId(): Int
    abstract fun initView()
    protected open fun initPresenter() {}
    protected open fun getIntentData() {}

    abstract fun needToolbar(): Boolean

    abstract fun needRightImageBtn(): Boolean

    protected val titleTv: TextView?
        get() {
            // Each read runs a fresh findViewById and a non-null cast, so a layout without
            // toolBarTitle throws here rather than returning null.
            return findViewById<View>(R.id.toolBarTitle) as TextView
        }
    protected val backUpView: ImageView?
        get() {
            // Every read makes the back button visible and sets a listener that finishes the
            // activity, so reading it once is enough to enable back navigation.
            val btnView = findViewById<View>(R.id.toolBarBackUp) as ImageView
            btnView.visibility = View.VISIBLE
            findViewById<View>(R.id.toolBarBackUp).setOnClickListener { finish() }
            return findViewById<View>(R.id.toolBarBackUp) as ImageView
        }
    protected val rightImageMune: ImageView?
        get() {
            // Reading this makes the right image menu visible as a side effect.
            val btnView = findViewById<View>(R.id.toolBarRightImageMenu) as ImageView
            btnView.visibility = View.VISIBLE
            return findViewById<View>(R.id.toolBarRightImageMenu) as ImageView
        }
    /**
     * These functions return the property values under separate JVM names, so they do not clash
     * with the getters generated for the properties.
     */
    @JvmName("titleTvOf") protected fun getTitleTv() = titleTv
    @JvmName("backUpViewOf") protected fun getBackUpView() = backUpView
    @JvmName("rightTextMuneOf") protected fun getRightTextMune() = rightTextMune

    protected val rightTextMune: TextView?
        get() {
            return findViewById<View>(R.id.toolBarRightTextMenu) as TextView
        }
    /**
     * Subclasses add their subscriptions here, and onDestroy disposes all of them before calling
     * the superclass.
     */
    val mDisposableList = ArrayList<Disposable>()

    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity.
     */
    val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so anything that must be configured before the content view
        // is inflated belongs in initFlag.
        initFlag()
        setContentView(getLayoutId()!!)

        // The presenter and intent data are ready before initView and bindView run, so those two
        // can use them.
        initPresenter()
        getIntentData()
        initView()
        bindView()
        PushAgent.getInstance(Utils.context).onAppStart()
    }

    override fun onDestroy() {
        for (disposable in mDisposableList) {
            disposable.dispose()

        }
        super.onDestroy()

    }

    protected fun jumpUrl(url: String) {

        val intent = Intent("android.intent.action.VIEW")
        val content_url = Uri.parse(url)
        intent.data = content_url
        startActivity(intent)

    }

    fun isEmpty(string: String): Boolean {
        return TextUtils.isEmpty(string)
    }

    /**
     * On API 23 and higher this calls the theme-aware overload with a null theme; older versions
     * use the single-argument form.
     */
    protected fun baseGetColor(color: Int): Int? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return resources.getColor(color, null)
        } else {
            return resources.getColor(color)
        }
    }

    /**
     * 显示软键盘
     *
     * @param view 输入框
     */
    protected fun showInputBoard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // After asking to show the keyboard for the view, it also toggles the input method as a
        // second request.
        imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS)
        //显示软键盘，输入法请求会话获取焦点后
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * 隐藏软键盘
     *
     * @param view 输入框
     */
    protected fun hideInputBoard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 隐藏软键盘
     */
    protected fun hideInputBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    fun hideBorad() {

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 得到InputMethodManager的实例

        if (imm.isActive) {
            // 如果开启
            imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            // 关闭软键盘

        }
    }

    /**
     * 带一个boolean变量的跳转方法
     *
     * @param activity  跳转的Activity
     * @param name      参数key
     * @param extra     参数value
     */
    protected fun startIntentWithBooleanExtra(activity: Class<*>, name: String, extra: Boolean) {
        val intent = Intent(applicationContext, activity)
        intent.putExtra(name, extra)
        startActivity(intent)
    }

    /**
     * 不带参数的跳转
     * @param activity  跳转的Activity
     */
    fun startIntent(activity: Class<*>) {
        val intent = Intent(applicationContext, activity)
        startActivity(intent)
    }

    /**
     * bundle参数传递
     * @param activity  跳转的Activity
     * @param bundle    参数value
     */
    protected fun startIntentBundle(activity: Class<*>, bundle: Bundle) {
        val intent = Intent(applicationContext, activity)
        // The receiving activity has to read the bundle back with the key "bundle", because it is
        // nested as one extra.
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    /**
     * string参数传递
     * @param activity  跳转Activity
     * @param str       参数值
     */
    protected fun startIntentStringExtra(activity: Class<*>, str: String) {
        val intent = Intent(applicationContext, activity)
        // The value is stored under the fixed key "str".
        intent.putExtra("str", str)
        startActivity(intent)
    }

    fun showToast(str: String) {
        Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show()
    }


    /**
     * 获取焦点改变监听
     *
     * @param ets 被监听的输入框数组
     */
    protected fun setEditFocusListener(vararg ets: EditText) {
        for (et in ets) {
            et.onFocusChangeListener = editFocusListener
        }
    }

    @JvmName("editFocusListenerOf") protected fun getEditFocusListener() = editFocusListener

    /**
     * On focus, the hint is saved in the view tag and then cleared. On blur, it is restored from
     * the tag, so the tag must not be used for anything else on these fields.
     */
    protected val editFocusListener = View.OnFocusChangeListener { v, isFocus ->
        if (v is EditText) {
            if (isFocus) { //获取焦点
                v.tag = v.hint
                v.setHint("")
            } else { //失去焦点
                v.hint = v.tag as CharSequence?
            }
        }

        if (v is EditText && isFocus) {
            val editText = v

            editText.hint = ""
        }
    }

    fun <T> getInstance(o: Any): T? {
        try {
            // Instantiates the second type argument of the object's generic superclass with its
            // no-arg constructor. For example, class X : Base<A, B> yields a new B. If the
            // superclass is not parameterized, the ClassCastException is caught and the method
            // returns null.
            return ((o.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<T>).newInstance()
        } catch (e: Fragment.InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassCastException) {
            e.printStackTrace()
        } catch (e: java.lang.InstantiationException) {
            e.printStackTrace()
        }

        return null
    }


    override fun onResume() {
        super.onResume()
        // Calls StatService.onResume on every resume, and onPause makes the matching call on every
        // pause, so each resume has a paired pause.
        StatService.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }


}
