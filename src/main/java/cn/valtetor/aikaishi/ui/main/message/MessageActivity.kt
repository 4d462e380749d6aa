/*
 * Shows the message screen with a titled toolbar and a back icon. It sets the labels of two arrow
 * rows, one for settlement notices and one for cooperation updates. bindView attaches no handlers,
 * so the rows respond to no taps here.
 */
package cn.valtetor.aikaishi.ui.main.message

import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.widget.GrayArrowItemView

/**
 * 消息列表
 */
class MessageActivity : BaseActivity() {

    /**
     * The toolbar is shown, but without a right image button.
     */
    override fun needRightImageBtn() = false
    override fun needToolbar() = true


    override fun getLayoutId() = R.layout.main_message_layout

    override fun initView() {
        backUpView?.setImageResource(R.drawable.backup_black_bg)
        findViewById<TextView>(R.id.pageTitleTv).text = "消息"

        //结算
        val accountMessage = findViewById<GrayArrowItemView>(R.id.accountMessageView)
        accountMessage.setTipText("结算通知")

        //合作动态
        val coopMessage = findViewById<GrayArrowItemView>(R.id.coopMessageView)
        coopMessage.setTipText("合作动态")
    }

    override fun bindView() {
    }

}
