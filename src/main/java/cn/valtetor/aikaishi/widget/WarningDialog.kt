/*
 * Shows a centred, screen-wide warning dialog with a title and two text buttons, built from a
 * Builder that a receiver lambda fills. The dialog holds the Builder and applies its texts and
 * listeners in onCreate. Null texts get built-in defaults, and a button without a listener just
 * dismisses.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import cn.valtetor.aikaishi.R

class WarningDialog private constructor(builder: Builder) : Dialog(builder.context, R.style.BaseDialogTheme) {
    private val builder = builder

    class Builder {
        /**
         * Must be set inside the init lambda, since the dialog's superclass constructor reads it
         * during build.
         */
        lateinit var context: Context
        var positiveListener: View.OnClickListener? = null
        var negativeListener: View.OnClickListener? = null
        var title: String? = null
        var positive: String? = null
        var negative: String? = null

        /**
         * Each setter returns the Builder through apply, so calls can be chained, as in
         * setTitle(t).setPositive(p). The JvmName avoids clashing with the property setters that
         * share these JVM signatures.
         */
        @JvmName("contextOf") fun setContext(context: Context) = apply { this.context = context }
        @JvmName("titleOf") fun setTitle(title: String?) = apply { this.title = title }
        @JvmName("positiveOf") fun setPositive(positive: String?) = apply { this.positive = positive }
        @JvmName("negativeOf") fun setNegative(negative: String?) = apply { this.negative = negative }
        @JvmName("positiveListenerOf") fun setPositiveListener(l: View.OnClickListener?) = apply { positiveListener = l }

        /**
         * The lambda runs with this Builder as receiver, so negativeListener, which has no setter
         * function, can still be assigned directly.
         */
        constructor(init: Builder.() -> Unit) {
            init()
        }

        fun build(): WarningDialog {
            return WarningDialog(this)
        }
    }

    companion object {
        fun build(init: Builder.() -> Unit): WarningDialog {
            return Builder(init).build()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_warning)
        setCanceledOnTouchOutside(true)
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }

        with(builder) {
            findViewById<TextView>(R.id.tvTitle).text = title ?: "是否删除"
            findViewById<TextView>(R.id.tvPositive).text = positive ?: "是"
            findViewById<TextView>(R.id.tvNegative).text = negative ?: "否"

            // A supplied listener replaces the default dismissal, so it must close the dialog
            // itself if needed.
            if (null != positiveListener) {
                findViewById<TextView>(R.id.tvPositive).setOnClickListener(positiveListener)
            } else {
                findViewById<TextView>(R.id.tvPositive).setOnClickListener { dismiss() }
            }

            if (null != negativeListener) {
                findViewById<TextView>(R.id.tvNegative).setOnClickListener(negativeListener)
            } else {
                findViewById<TextView>(R.id.tvNegative).setOnClickListener { dismiss() }
            }
        }
    }
}
