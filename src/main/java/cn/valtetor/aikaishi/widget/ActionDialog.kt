/*
 * Shows a centered, content-sized dialog built from the dialog_action layout. It closes through
 * its tvKnow view and ignores touches outside it. The companion build runs the caller's lambda on
 * a new Builder. That lambda must set context, because the Dialog constructor reads it and an
 * unset lateinit property throws.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import cn.valtetor.aikaishi.R

class ActionDialog private constructor(private val builder: Builder) : Dialog(builder.context, R.style.BaseDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_action)
        setCanceledOnTouchOutside(false)
        window!!.attributes.apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }

        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            this@ActionDialog.dismiss()
        }
    }

    class Builder(init: Builder.() -> Unit) {
        lateinit var context: Context

        /**
         * Named contextOf on the JVM so it does not clash with the setter Kotlin generates for the
         * context property.
         */
        @JvmName("contextOf") fun setContext(context: Context) { this.context = context }

        init {
            init()
        }

        fun build(): ActionDialog {
            return ActionDialog(this)
        }
    }

    companion object {
        fun build(init: Builder.() -> Unit): ActionDialog {
            return Builder(init).build()
        }
    }
}
