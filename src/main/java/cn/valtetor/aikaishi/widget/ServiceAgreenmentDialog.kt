/*
 * Shows a centred, screen-wide dialog whose text comes entirely from its layout; the Builder only
 * supplies the context and the two button listeners. The Builder is filled by a receiver lambda
 * and read in onCreate, where a missing listener falls back to dismissing.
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

class ServiceAgreenmentDialog private constructor(builder: Builder) : Dialog(builder.context, R.style.BaseDialogTheme) {
    private val builder = builder

    class Builder {
        /**
         * Has to be set in the init lambda before build, because the dialog's superclass
         * constructor reads it.
         */
        lateinit var context: Context
        var positiveListener: View.OnClickListener? = null
        var negativeListener: View.OnClickListener? = null
        var title: String? = null
        var positive: String? = null
        var negative: String? = null

        /**
         * Renamed because the properties already produce JVM setters with these signatures.
         */
        @JvmName("contextOf") fun setContext(context: Context) { this.context = context }
        @JvmName("positiveListenerOf") fun setPositiveListener(l: View.OnClickListener?) { positiveListener = l }

        constructor(init: Builder.() -> Unit) {
            init()
        }

        fun build(): ServiceAgreenmentDialog {
            return ServiceAgreenmentDialog(this)
        }
    }

    companion object {
        fun build(init: Builder.() -> Unit): ServiceAgreenmentDialog {
            return Builder(init).build()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_serviceagreement)
        // Touches outside do not close this dialog, so the buttons are the on-screen way out.
        setCanceledOnTouchOutside(false)
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }

        // A supplied listener does not dismiss on its own; the caller's listener decides whether
        // the dialog closes.
        if (null != builder.positiveListener) {
            findViewById<TextView>(R.id.tvPositive).setOnClickListener(builder.positiveListener)
        } else {
            findViewById<TextView>(R.id.tvPositive).setOnClickListener { dismiss() }
        }

        if (null != builder.negativeListener) {
            findViewById<TextView>(R.id.tvNegative).setOnClickListener(builder.negativeListener)
        } else {
            findViewById<TextView>(R.id.tvNegative).setOnClickListener { dismiss() }
        }
    }
}
