/*
 * A bottom-anchored, full-width sheet with two actions on one theme, identified by themeId: delete
 * it, or toggle whether it is pinned, each through an RxJava request to RetrofitClient.apiService.
 * All settings and callbacks live in a Builder, whose lambda is applied once in its init block.
 * The dialog reads the Builder in onCreate to set the pin switch and decide whether the pin row
 * shows, and again when each request's result arrives. Successful results go to OnOptionListener;
 * a non-OK status shows the server's message in a Toast.
 */
package cn.valtetor.aikaishi.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.dialog_option.*

class OptionDialog : Dialog {
    // Holds every setting and callback. Both constructors set it, and onCreate, delete and goTop
    // all read it.
    private val mBuilder: Builder
    private constructor(builder: Builder) : super(builder.context) {
        mBuilder = builder
    }

    private constructor(builder: Builder, resId: Int) : super(builder.context, resId) {
        mBuilder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_option)
        val window = window
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        // canOut defaults to true in the Builder, so a tap outside closes the sheet unless func
        // sets it to false.
        setCanceledOnTouchOutside(mBuilder.canOut)

        //根据是否已置顶设置置顶框的选中状态
        val isTop = mBuilder.isTop
        // Any non-zero isTop counts as pinned. For example, 1 or 2 selects the switch, and 0
        // clears it.
        svDialogTop.isSelected = isTop != 0

        if (mBuilder.isPublisher && !mBuilder.isOwner) {   //是发表者但不是所有者时，隐藏置顶选项
            llDialogTop.visibility = View.GONE
        }

        // The request starts before dismiss(), so its result arrives after the sheet has closed.
        // Only the activity's DESTROY event cancels it.
        llDialogDelete.setOnClickListener {
            delete()
            dismiss()
        }

        llDialogTop.setOnClickListener {
            goTop()
            dismiss()
        }

        tvDialogCancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 删除
     */
    private fun delete() {
        // The response is handled on the main thread, so the Toast and the listener are called
        // there. Errors are only printed, and the user is not told.
        RetrofitClient.apiService.deleteTheme(mBuilder.themeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mBuilder.lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        mBuilder.listener.onDeleteSucceed()
                    } else {
                        Toast.makeText(mBuilder.context, it.message, Toast.LENGTH_SHORT).show()
                    }
                }, { it.printStackTrace() })
    }

    /**
     * 置顶
     */
    private fun goTop() {
        // The value sent is the inverse of the switch's current state. If the switch is selected
        // (pinned), 0 is sent to unpin; otherwise 1 is sent to pin.
        RetrofitClient.apiService.updateTheme(mBuilder.themeId, if (svDialogTop.isSelected)0 else 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mBuilder.lifecycler.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        mBuilder.listener.onTopSucceed()
                        // The switch is flipped only after an OK status, so it keeps matching the
                        // server's state. A failed call leaves it unchanged.
                        svDialogTop.isSelected = !svDialogTop.isSelected
                    } else {
                        Toast.makeText(mBuilder.context, it.message, Toast.LENGTH_SHORT).show()
                    }
                }, { it.printStackTrace() })
    }

    // func runs after the defaults below. context, listener, themeId and lifecycler are lateinit
    // and must be set inside func, or reading them throws.
    class Builder(func: Builder.() -> Unit) {
        lateinit var context: Context
        var resStyle: Int = 0
        var canOut: Boolean = false
        var isPublisher: Boolean = false //是否是当前大咖
        var isOwner: Boolean = false   //当前咨询帖子自己是否是自己
        lateinit var listener: OnOptionListener
        var isTop: Int = 0 //是否置顶了
        lateinit var themeId: String
        lateinit var lifecycler: LifecycleProvider<ActivityEvent>

        @JvmName("contextOf") fun setContext(context: Context) { this.context = context }
        @JvmName("resStyleOf") fun setResStyle(resStyle: Int) { this.resStyle = resStyle }
        @JvmName("publisherOf") fun setPublisher(isPublisher: Boolean) { this.isPublisher = isPublisher }
        @JvmName("ownerOf") fun setOwner(isOwner: Boolean) { this.isOwner = isOwner }
        @JvmName("listenerOf") fun setListener(listener: OnOptionListener) { this.listener = listener }
        @JvmName("topOf") fun setTop(isTop: Int) { this.isTop = isTop }
        @JvmName("themeIdOf") fun setThemeId(themeId: String) { this.themeId = themeId }
        @JvmName("lifecyclerOf") fun setLifecycler(lifecycler: LifecycleProvider<ActivityEvent>) { this.lifecycler = lifecycler }

        init {
            // Defaults are set first, so func may override resStyle and canOut.
            this.resStyle = R.style.BaseDialogTheme
            this.canOut = true
            func()
        }

        /**
         * A resStyle of -1 means the context's default dialog theme is used. Any other value,
         * including the default BaseDialogTheme, is passed as the theme.
         */
        fun build(): OptionDialog = if (resStyle == -1) {
            OptionDialog(this)
        } else OptionDialog(this, resStyle)
    }

    companion object {

        /**
         * Callers pass a lambda that sets the lateinit fields, and get back an unshown dialog. For
         * example: build { context = this@Activity; themeId = id; listener = l; lifecycler =
         * this@Activity }.
         */
        fun build(func: Builder.() -> Unit) =
                Builder(func).build()
    }

    // Each callback runs on the main thread, and only when the response status equals
    // StateValue.RESPONSE_OK.
    interface OnOptionListener {
        fun onTopSucceed()

        fun onDeleteSucceed()
    }
}
