/*
 * Base activity for screens with their own title bar. It reports that the inherited toolbar and
 * right image button are not needed, and instead wires the back icon, title text and right-side
 * menu views by id from the layout. showToolbarBack must run after the content view holding those
 * ids is set, or the lookups fail. The remaining methods start other activities, putting an
 * optional Bundle into the Intent.
 */
package cn.valtetor.aikaishi.base

import android.os.Bundle
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.GlideLoader

abstract class BaseToolbarActivity : BaseActivity() {

    protected var mToolbar: Toolbar? = null

    protected var mBackButton = R.drawable.backup_white_bg

    override fun needToolbar(): Boolean {
        return false
    }

    override fun needRightImageBtn(): Boolean {
        return false
    }

    // init header-title
    protected fun showToolbarBack(backRes:Int = R.drawable.backup_black_bg,menuRes:Int = 0){
        // The back icon calls onBack, which subclasses can override to replace the default finish.
        findViewById<ImageView>(R.id.toolbar_back_iv).setOnClickListener {
            onBack()
        }
        GlideLoader.load(this,findViewById<ImageView>(R.id.toolbar_back_iv),backRes)
        // The right icon gets menuRes, which defaults to 0; both the right text and the right icon
        // call onMenuClick.
        GlideLoader.load(this,findViewById<ImageView>(R.id.toolbar_right_iv),menuRes)
        findViewById<TextView>(R.id.toolbar_right_tv).setOnClickListener {
            onMenuClick()
        }
        findViewById<ImageView>(R.id.toolbar_right_iv).setOnClickListener {
            onMenuClick()
        }
    }

    open fun setMenuRes(menuRes: Int){
        GlideLoader.load(this,findViewById<ImageView>(R.id.toolbar_right_iv),menuRes)
    }

    protected fun setTitle(title: String){
        findViewById<TextView>(R.id.toolbar_title_tv).text = title
    }

    open fun setBackButtonColor(buttonColor: Int) {
        this.mBackButton = buttonColor
    }

    open fun navigationClick() {
        finish()
    }

    protected open fun onBack(){
        finish()
    }

    protected open fun onMenuClick(){}

    /**
     * Opens PeopleCheckActivity with the user number stored under IntentKey.USER_NO.
     */
    open fun enterPersonInfo(userNo:Int){
        val b = Bundle()
        b.putInt(IntentKey.USER_NO,userNo)
        val intent = Intent(this, PeopleCheckActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
    }

    protected open fun enterNext(cls: Class<*>,b: Bundle? = null){
        val intent = Intent(this,cls)
        b?.let{
            intent.putExtras(b)
        }
        startActivity(intent)
    }

    /**
     * The result comes back to onActivityResult with the same requestCode.
     */
    protected open fun enterNextForResult(cls: Class<*>,requestCode: Int,b: Bundle? = null){
        val intent = Intent(this,cls)
        b?.let{
            intent.putExtras(b)
        }
        startActivityForResult(intent,requestCode)
    }
}
