/*
 * Shows a centered, content-sized welcome dialog that outside touches cannot close; its tvKnow
 * view dismisses it. Callers configure it through a lambda, which Builder runs during its own
 * construction, and then build passes the builder to the private constructor, where the Dialog
 * superclass reads builder.context.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import cn.valtetor.aikaishi.R

class WelcomeDialog private constructor(private val builder: Builder) :
    Dialog(builder.context, R.style.BaseDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_welcome)
        setCanceledOnTouchOutside(false)
        window.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        findViewById<TextView>(R.id.tvKnow).setOnClickListener { dismiss() }
    }


    class Builder(init: Builder.() -> Unit) {
        /**
         * Must be set inside the init lambda, or the dialog constructor throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        /**
         * The JVM name avoids clashing with the generated setter of the context property.
         */
        @JvmName("contextOf") fun setContext(context: Context) { this.context = context }

        init {
            init()
        }

        fun build(): WelcomeDialog {
            return WelcomeDialog(this)
        }
    }

    companion object {
        fun build(init: Builder.() -> Unit): WelcomeDialog {
            return Builder(init).build()
        }
    }

}
