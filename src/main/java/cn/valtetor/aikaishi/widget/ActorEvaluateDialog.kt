/*
 * Shows a full-width, centered evaluation dialog with a title, a positive option, a negative
 * option and a close icon. The Builder holds the texts, the click listeners, the outside-touch
 * flag and the theme. onCreate copies these into the dialog_actor_evaluate views the first time
 * the dialog is created. The option listeners come from the caller and are attached as they are;
 * in this code only the close icon dismisses the dialog.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R

class ActorEvaluateDialog : Dialog {

    private var mBuilder: Builder

    /**
     * context must be set before build, because the !! throws when it is null.
     */
    private constructor(builder: Builder) : super(builder.context!!) {
        mBuilder = builder
    }

    private constructor(builder: Builder, style: Int) : super(builder.context!!, style) {
        mBuilder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_actor_evaluate)

        //设置窗口的属性
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

        //设置属性
        this.findViewById<TextView>(R.id.evaluate_positive_tv).text = mBuilder.mPositiveTxt
        this.findViewById<TextView>(R.id.evaluate_negative_tv).text = mBuilder.mNegativeTxt
        this.findViewById<TextView>(R.id.evaluate_title_tv).text = mBuilder.mTitle
        // mCanTouch defaults to false, so a touch outside the dialog does not close it unless the
        // caller enables this.
        setCanceledOnTouchOutside(mBuilder.mCanTouch)

        //close dialog
        findViewById<ImageView>(R.id.evaluate_cancel_iv).setOnClickListener{
            this@ActorEvaluateDialog.dismiss()
        }

        this.findViewById<TextView>(R.id.evaluate_negative_tv).setOnClickListener(mBuilder.negativeListener)
        this.findViewById<TextView>(R.id.evaluate_positive_tv).setOnClickListener(mBuilder.positiveListener)
    }

    class Builder() {
        var context: Context? = null
        var positiveListener: View.OnClickListener? = null
        var negativeListener: View.OnClickListener? = null

        @JvmName("contextOf") fun setContext(context: Context?) { this.context = context }
        @JvmName("positiveListenerOf") fun setPositiveListener(l: View.OnClickListener?) { positiveListener = l }
        @JvmName("negativeListenerOf") fun setNegativeListener(l: View.OnClickListener?) { negativeListener = l }
        var mCanTouch: Boolean = false
        /**
         * -1 means no custom theme, but the init block sets BaseDialogTheme, so build uses the
         * styled constructor unless the caller sets mStyle back to -1.
         */
        var mStyle: Int = -1
        var mPositiveTxt: String = "满意"
        var mNegativeTxt: String = "差评"
        var mTitle: String = "演员评价"

        init {
            mStyle = R.style.BaseDialogTheme
        }

        /**
         * Lets Kotlin callers write Builder { ... }. The property initializers and the init block
         * run before the lambda, so the lambda can override mStyle and the default texts.
         */
        constructor(init: Builder.() -> Unit) : this() {
            init()
        }

        fun build(): ActorEvaluateDialog {
            return if (mStyle == -1) ActorEvaluateDialog(this) else ActorEvaluateDialog(this, mStyle)
        }
    }

    companion object {
        fun build(init: Builder.() -> Unit): ActorEvaluateDialog {
            return Builder().apply(init).build()
        }
    }
}
