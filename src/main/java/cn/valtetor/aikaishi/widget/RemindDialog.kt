/*
 * Shows a centred, screen-wide confirmation dialog with a title and two text buttons. Callers fill
 * a Builder through a receiver lambda, using either Builder(init).build() or the companion build.
 * The dialog keeps that Builder and reads it only in onCreate, so texts and listeners are applied
 * when the dialog is first created. Null texts fall back to built-in defaults, and a missing
 * listener makes its button just dismiss.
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

class RemindDialog private constructor(builder: Builder) : Dialog(builder.context, R.style.BaseDialogTheme) {
    private val builder = builder

    class Builder {
        /**
         * Must be assigned inside the init lambda, because the dialog constructor reads it;
         * otherwise build fails with an uninitialized-property error.
         */
        lateinit var context: Context
        var positiveListener: View.OnClickListener? = null
        var negativeListener: View.OnClickListener? = null
        var title: String? = null
        var positive: String? = null
        var negative: String? = null

        /**
         * The properties already generate JVM setters with these names, so the explicit setters
         * are renamed to avoid a signature clash.
         */
        @JvmName("contextOf") fun setContext(context: Context) { this.context = context }
        @JvmName("positiveOf") fun setPositive(positive: String?) { this.positive = positive }
        @JvmName("negativeOf") fun setNegative(negative: String?) { this.negative = negative }
        @JvmName("positiveListenerOf") fun setPositiveListener(l: View.OnClickListener?) { positiveListener = l }

        /**
         * Runs the lambda with this Builder as receiver, so the caller can assign any property
         * directly, including title and negativeListener, which have no setter functions.
         */
        constructor(init: Builder.() -> Unit) {
            init()
        }

        fun build(): RemindDialog {
            return RemindDialog(this)
        }
    }

    companion object {
        fun build(init: Builder.() -> Unit): RemindDialog {
            return Builder(init).build()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_remind)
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

            // A supplied listener replaces dismissal entirely, so it must dismiss the dialog
            // itself if that is wanted.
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
