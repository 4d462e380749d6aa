/*
 * Builds a centered confirmation dialog with a title and two buttons, always styled with
 * BaseDialogTheme. It is configured through a Builder lambda or the Builder's setter methods.
 * onCreate fills each text from the Builder and falls back to a fixed default when a value is
 * null. Each button is wired to its listener or, when none is given, to dismiss.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import cn.valtetor.aikaishi.R

//删除确认弹框
class DeleteConfirmDialog: Dialog {


    private val builder :Builder

    companion object {
        fun build(init :Builder.() ->Unit) = Builder(init).build()
    }


    private constructor(builder: Builder) :super(builder.context, R.style.BaseDialogTheme){
        this.builder = builder
    }


    class Builder(init: Builder.() -> Unit){
        lateinit var context :Context
        var title :String? = null
        var positive :String? = null
        var negative :String? = null
        var  positiveListener: View.OnClickListener? = null
        var negativeListener: View.OnClickListener? = null

        @JvmName("contextOf") fun setContext(context: Context) { this.context = context }
        @JvmName("titleOf") fun setTitle(title: String?) { this.title = title }
        @JvmName("positiveOf") fun setPositive(positive: String?) { this.positive = positive }
        @JvmName("negativeOf") fun setNegative(negative: String?) { this.negative = negative }
        @JvmName("positiveListenerOf") fun setPositiveListener(l: View.OnClickListener?) { positiveListener = l }
        @JvmName("negativeListenerOf") fun setNegativeListener(l: View.OnClickListener?) { negativeListener = l }

        init {
            init()
        }

        /**
         * context must be set in init, because the constructor passes it straight to Dialog.
         */
        fun build(): DeleteConfirmDialog = DeleteConfirmDialog(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_confirm)
        setCanceledOnTouchOutside(true) //点击外部可以退出
        val window: Window = window
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT //屏幕宽度铺满
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER //居中

        findViewById<TextView>(R.id.tvTitle).text = builder.title?:"是否删除"
        findViewById<TextView>(R.id.tvPositive).text = builder.positive?:"是"
        findViewById<TextView>(R.id.tvNegative).text = builder.negative?:"否"

        // A supplied listener replaces the default dismiss, so the dialog stays open after that
        // click unless the listener closes it. The negative button follows the same rule.
        if (builder.positiveListener == null){
            findViewById<TextView>(R.id.tvPositive).setOnClickListener { dismiss() }
        }else{
            findViewById<TextView>(R.id.tvPositive).setOnClickListener(builder.positiveListener)
        }

        if (builder.negativeListener == null){
            findViewById<TextView>(R.id.tvNegative).setOnClickListener { dismiss() }
        }else{
            findViewById<TextView>(R.id.tvNegative).setOnClickListener(builder.negativeListener)
        }
    }
}
