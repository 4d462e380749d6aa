/*
 * Shows a wrap-content dialog, centered on screen, using the dialog_progress layout and
 * BaseDialogTheme. It is built through a Builder lambda that must assign context before build() is
 * called.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager

import cn.valtetor.aikaishi.R

/**
 * The theme is fixed, and the Builder offers no way to change it.
 */
class ProgressDialog(private val builder: Builder) : Dialog(builder.context, R.style.BaseDialogTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)

        val wm = builder.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val wh = dm.widthPixels
        val m = wh / 4
        val window = window
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
    }


    /**
     * The init block runs func, and func must assign context. Otherwise the Dialog constructor's
     * read of builder.context throws.
     */
    class Builder(func: Builder.() -> Unit) {
        init {
            func()
        }

        lateinit var context: Context

        @JvmName("contextOf") fun setContext(context: Context) { this.context = context }
        fun build() = ProgressDialog(this)
    }

    companion object {
        fun build(func: Builder.() -> Unit): ProgressDialog {
            return Builder(func).build()
        }
    }
}
