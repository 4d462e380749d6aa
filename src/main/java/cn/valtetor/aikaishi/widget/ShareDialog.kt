/*
 * Shows a bottom-anchored, screen-wide share sheet. A Builder configured by a receiver lambda
 * picks the theme and whether outside touches cancel. onCreate wires the rows: three rows simply
 * dismiss, while four share rows route through this dialog's onClick to an optional
 * OnshareClickListener. That listener can be attached at any time after build, since it is only
 * read when a row is clicked.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R

class ShareDialog : Dialog, View.OnClickListener{
    /**
     * Receives the clicked row view, so the caller can tell the share targets apart by id.
     */
    interface OnshareClickListener{
        fun shareClick(v: View?)
    }

    private constructor(builder: Builder) : super(builder.context) {
        this.mBuilder = builder
    }

    private constructor(builder: Builder,resId:Int) : super(builder.context ,resId) {
        this.mBuilder = builder
    }

    /**
     * Assigned by whichever private constructor build chooses.
     */
    private val mBuilder: Builder
    private var mOnshareClickListener : OnshareClickListener? = null

    class Builder {
        lateinit var context: Context
        var  canOut: Boolean  = false
        var resStyle: Int = 0

        @JvmName("contextOf") fun setContext(context: Context) { this.context = context }

        constructor(init: Builder.() -> Unit) {
            // Defaults are set before init runs, so any resStyle or canOut assigned in the lambda
            // overrides them.
            resStyle = R.style.BaseDialogTheme
            canOut = true
            init()
        }

        // A resStyle of -1 builds the dialog with the default theme
        fun build(): ShareDialog {
            if (resStyle == -1){
                return ShareDialog(this)
            }else{
                return ShareDialog(this, resStyle)
            }

        }
    }

    companion object {
        fun build(init: Builder.() -> Unit): ShareDialog {
            return Builder(init).build()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        with(mBuilder){
            // Inside with, canOut is read from the builder, while setCanceledOnTouchOutside
            // resolves to the dialog because Builder has no such member.
            setCanceledOnTouchOutside(canOut)
            findViewById<LinearLayout>(R.id.llDialogLink).setOnClickListener {
                dismiss()
            }
            findViewById<LinearLayout>(R.id.llDialogCode).setOnClickListener {
                dismiss()
            }

            findViewById<TextView>(R.id.tvDialogCancel).setOnClickListener {
                dismiss()
            }
            // this@ShareDialog is needed because plain this here is the Builder; the dialog itself
            // is the click listener.
            findViewById<LinearLayout>(R.id.llDialogQQ).setOnClickListener(this@ShareDialog)
            findViewById<LinearLayout>(R.id.llDialogWechat).setOnClickListener(this@ShareDialog)
            findViewById<LinearLayout>(R.id.llDialogCircle).setOnClickListener(this@ShareDialog)
            findViewById<LinearLayout>(R.id.llDialogWeibo).setOnClickListener(this@ShareDialog)
        }
    }

    fun setOnshareClickListener(listener: OnshareClickListener){
        this.mOnshareClickListener = listener
    }
    
    /**
     * Forwards the clicked view without dismissing; with no listener set, the share rows do
     * nothing.
     */
    override fun onClick(v: View?) {
        if (this.mOnshareClickListener != null){
            mOnshareClickListener?.shareClick(v)
        }
    }
}
