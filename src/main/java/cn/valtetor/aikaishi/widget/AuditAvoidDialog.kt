/*
 * Shows a full-width dialog pinned to the bottom of the window from the dialog_audit layout. A
 * cancel view dismisses it, and the caller supplies the click handlers for the confirm and phone
 * views. The Builder collects these through chainable setters and picks the theme when build runs.
 * onCreate reads the Builder when the dialog is first created.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.valtetor.aikaishi.R

class AuditAvoidDialog : Dialog {

    private val builder: Builder

    private constructor(builder: Builder) : super(builder.context, R.style.BaseDialogTheme) {
        this.builder = builder
    }

    private constructor(builder: Builder, resStyle: Int) : super(builder.context, resStyle) {
        this.builder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_audit)
        setCanceledOnTouchOutside(builder.mCanTouch)

        window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }

        //初始化
        findViewById<TextView>(R.id.tvAuditCancle).setOnClickListener {
            dismiss()
        }

        // Either listener may be null, which leaves that view without a handler. A tap on confirm
        // or phone closes the dialog only if the caller's listener dismisses it.
        findViewById<TextView>(R.id.tvAuditSure).setOnClickListener(builder.mListener)

        findViewById<TextView>(R.id.tvPhone).setOnClickListener(builder.listener)
    }

    class Builder(val context: Context) {
        var mListener: View.OnClickListener? = null
        var listener: View.OnClickListener? = null
        var mCanTouch: Boolean = true

        //dialog 样式，可进行定制
        var mResStyle: Int = -1

        fun touchOut(canTouch: Boolean): Builder {
            mCanTouch = canTouch
            return this
        }

        fun addAuditListener(listener: View.OnClickListener): Builder {
            mListener = listener
            return this
        }

        fun addPhoneListener(listener: View.OnClickListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): AuditAvoidDialog {
            return if (mResStyle == -1) AuditAvoidDialog(this) else AuditAvoidDialog(this, mResStyle)
        }
    }
}
