/*
 * Shows a guide screen with a text link and four images. The link opens a web page through the
 * system's view handler. Each image opens ImageUserActivity at its own index. The screen is built
 * on the password-reset MVP contract. getCode does nothing, and setPasswordSucceed shows a toast
 * and closes the screen.
 */
package cn.valtetor.aikaishi.ui.myplaybill.edit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.setting.account.password.PasswordResetContract
import cn.valtetor.aikaishi.ui.setting.account.password.PasswordResetPresenter
import cn.valtetor.aikaishi.ui.user.picture.ImageUserActivity

class BalanceActivity : BaseMvpActivity<PasswordResetContract.View, PasswordResetPresenter>(), PasswordResetContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_balance
    }

    override fun initView() {
        showToolbarBack()
        setTitle("使用流程")
    }

    override fun bindView() {
        findViewById<TextView>(R.id.tvWeb).setOnClickListener {
            val uri = Uri.parse("http://app.company.example")
            // ACTION_VIEW with an http URI lets the system choose a browser. If no installed app
            // can handle it, startActivity throws ActivityNotFoundException.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.ivImage1).setOnClickListener {
            enterImage(0)
        }
        findViewById<ImageView>(R.id.ivImage2).setOnClickListener {
            enterImage(1)
        }
        findViewById<ImageView>(R.id.ivImage3).setOnClickListener {
            enterImage(2)
        }
        findViewById<ImageView>(R.id.ivImage4).setOnClickListener {
            enterImage(3)
        }
    }

    /**
     * Passes the tapped image's index, 0 to 3, under IntentKey.IMAGE_POSITION: ivImage1 sends 0
     * and ivImage4 sends 3.
     */
    private fun enterImage(position : Int) {
        val b = Bundle()
        b.putInt(IntentKey.IMAGE_POSITION,position)
        val intent = Intent(this, ImageUserActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }

    override fun getCode() {
    }

    override fun setPasswordSucceed() {
        showToast("修改成功")
        finish()
    }
}
