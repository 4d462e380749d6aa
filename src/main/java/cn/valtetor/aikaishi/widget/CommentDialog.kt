/*
 * Shows a bottom dialog where the user writes a comment on a theme, or a reply to an earlier
 * comment, and posts it. Callers configure it through build's lambda, and the dialog keeps that
 * Builder to read its settings in onCreate and when sending. The send button calls comment() and
 * then dismisses the dialog. The response is handled later, through OnCommentListener or a toast.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

//评论单一主题底部弹框
class CommentDialog: Dialog {

    private val mBuilder: Builder

    /**
     * Stays -1 until onCreate reads the stored user number, which falls back to 0 when none is
     * saved.
     */
    private var mUserNo = -1

    private constructor(builder: Builder, resId: Int) :super(builder.context, resId){
        this.mBuilder = builder
    }

    private constructor(builder: Builder) :super(builder.context){
        this.mBuilder = builder
    }

    companion object {
        fun build(init :Builder.() ->Unit) = Builder(init).build()
    }

    /**
     * context, themeId and lifecycle are lateinit and must be set in init. context is read as soon
     * as build() creates the dialog, and the other two only when a comment is sent.
     */
    class Builder(init: Builder.() -> Unit){
        lateinit var context :Context
        var resStyle = -1
        var preCommentNo: Int = 0
        lateinit var themeId: String
        var preCommentId: String? = null
        var listener: OnCommentListener? = null
        lateinit var lifecycle: LifecycleProvider<ActivityEvent>

        /**
         * Defaults are set before init() so the caller's lambda can override them. Setting
         * resStyle to -1 picks the constructor without a theme.
         */
        init {
            resStyle = R.style.BaseDialogTheme
            preCommentNo = -1
            init()
        }

        fun build(): CommentDialog {
            return if (resStyle == -1){
                CommentDialog(this)
            }else{
                CommentDialog(this, resStyle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment)
        val window: Window = window
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT //屏幕宽度铺满
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM //底部居中
        setCanceledOnTouchOutside(true) //点击外部可以退出
        val sp: SPUtils = SPUtils.getInstance(mBuilder.context, C.USERINFO_SP)!!
        mUserNo = sp.getInt(C.SP_USERNO, 0)
        // comment() only starts the request, so the dialog closes at once and the response arrives
        // after dismissal.
        findViewById<TextView>(R.id.tvCommentSend).setOnClickListener {
            comment()
            dismiss()
        }
        findViewById<EditText>(R.id.etCommentContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }


            // Shows the current length over 1000; for example, typing "hello" gives 5/1000. This
            // counter only displays the count.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                findViewById<TextView>(R.id.tvCommentCont).let {
                    it.text = "${s.toString().length}/1000"
                }
            }
        })
        findViewById<EditText>(R.id.etCommentContent).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (v is EditText) {
                        // The hint is kept in the view's tag while the field has focus and is
                        // restored from the tag when focus leaves.
                        if (hasFocus) {
                            v.tag = v.hint
                            v.hint = ""
                        } else {
                            v.hint = v.tag as CharSequence?
                        }
                    }
                    if (v is EditText && hasFocus) {
                        v.hint = ""
                    }
                }
    }

    private fun comment() {
        val commentObservable :Observable<ResponseModel>
        // A null or empty preCommentId posts a top-level comment on themeId; otherwise the reply
        // overload also sends preCommentId and preCommentNo. The text is read from the field at
        // send time.
        commentObservable = if (TextUtils.isEmpty(mBuilder.preCommentId))
            RetrofitClient.getApiService().comment(mUserNo, mBuilder.themeId, findViewById<EditText>(R.id.etCommentContent).text.toString())
        else
            RetrofitClient.getApiService().comment(mUserNo, mBuilder.themeId, findViewById<EditText>(R.id.etCommentContent).text.toString(), mBuilder.preCommentId!!, mBuilder.preCommentNo)
        // The call runs on an IO thread, results arrive on the main thread, and the subscription
        // ends at the activity's DESTROY event.
        commentObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(mBuilder.lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Consumer<ResponseModel> {
            override fun accept(model: ResponseModel) {
                // Only RESPONSE_OK notifies the listener. Other statuses show the server message
                // in a toast, and network errors are only printed.
                when (model.status) {
                    StateValue.RESPONSE_OK -> {
                        mBuilder.listener?.commentSucceed()
                    }
                    else -> Toast.makeText(mBuilder.context, model.message, Toast.LENGTH_SHORT).show()
                }}
        }, Consumer<Throwable> { it.printStackTrace() })
    }

    interface OnCommentListener{
        fun commentSucceed()
    }
}
