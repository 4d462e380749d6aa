/*
 * Runs the settings screen. initView loads the stored user number, wires logout, reads the version
 * name and measures the cache folder on a background thread. bindView opens the sub-screens,
 * recolours the switch and clears the cache. Both the logout and cache handlers read state that
 * initView sets, so initView must run before they fire.
 */
package cn.valtetor.aikaishi.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Environment
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.ALIAS_TYPE
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.ui.login.LoginActivity
import cn.valtetor.aikaishi.ui.setting.account.AccountSecurityActivity
import cn.valtetor.aikaishi.utils.FileUtils
import cn.valtetor.aikaishi.utils.SPUtils
import com.kyleduo.switchbutton.SwitchButton
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class SettingActivity : BaseActivity() {

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Set in initView and read later by the clear-cache handler; using it before initView assigns
     * it throws.
     */
    private lateinit var mCacheFile: File
    @SuppressLint("SetTextI18n")
    override fun initView() {


        getBackUpView()!!.setImageResource(R.drawable.backup_black_bg)

        getBackUpView()!!.setOnClickListener {
            finish()
        }

        // The switch is forced on here, so setCheck is called directly to paint the matching
        // colour.
        findViewById<SwitchButton>(R.id.sbSwitch).setChecked(true)
        setCheck()
        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        // userNo is kept in a field because the logout handler later needs it to remove the push
        // alias.
        userNo = sp!!.getInt(C.SP_USERNO)

        findViewById<LinearLayout>(R.id.exitLayout).setOnClickListener {

            // 退出登录
            sp!!.put(C.SP_USER_PSW,"")
            // Logout clears the stored password and the login flag before leaving, so the stored
            // data no longer marks the user as logged in.
            sp!!.put(C.SP_IS_LOGIN, false)

            val mPushAgent = PushAgent.getInstance(this)

            // deleteAlias reports back through the callback, which only logs the result;
            // navigation below goes ahead without waiting for it.
            mPushAgent.deleteAlias(userNo.toString(), ALIAS_TYPE.USERNO,
                    UTrack.ICallBack { isSuccess, message ->
                        Log.e("removeAlias", isSuccess.toString())

                    })

            val intent = Intent(applicationContext, LoginActivity::class.java)
            // The launch is tagged with str=set so LoginActivity can tell where it was opened
            // from.
            intent.putExtra("str","set")
            startActivity(intent)
            finish()
        }

        mCacheFile = Environment.getExternalStoragePublicDirectory(C.ROOT_FILE_PATH)

        val info = packageManager.getPackageInfo(packageName, 0)
        val versionName = info.versionName
        findViewById<TextView>(R.id.tvVersion).text = "V "+versionName


        // Sizing the folder can touch many files, so it runs off the main thread and only the text
        // update goes back through uiThread.
        doAsync {
            val dirSize = FileUtils.getDirSize(mCacheFile)
            uiThread {

                findViewById<TextView>(R.id.settingCatchTv).setText(dirSize.toString()+" M")

            }
        }

    }

    /**
     * Filled in initView; null or 0 until then.
     */
    var sp:SPUtils? = null
    var userNo:Int = 0
    override fun bindView() {

        findViewById<LinearLayout>(R.id.settingUserSecurityLayout).setOnClickListener {
            var intent = Intent(this, AccountSecurityActivity::class.java)
            startActivity(intent)

        }


        // Each toggle recolours the switch to match its new state.
        findViewById<SwitchButton>(R.id.sbSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            setCheck()
        }

        findViewById<LinearLayout>(R.id.llCache).setOnClickListener {

            doAsync {

                // Deletes the folder, then measures it again. The label shows the new size even if
                // the delete failed; the toast only appears when the delete succeeds.
                var isDelete = FileUtils.deleteDir(mCacheFile)

                val dirSize = FileUtils.getDirSize(mCacheFile)
                uiThread {

                    if (isDelete){
                        toast("清除成功")
                    }

                    findViewById<TextView>(R.id.settingCatchTv).setText(dirSize.toString()+" M")

                }
            }


        }


        findViewById<TextView>(R.id.accountGuide).setOnClickListener {
            var intent = Intent(this, DirectorGuideActivity::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.llOur).setOnClickListener {
            var intent = Intent(this, AboutOurActivity::class.java)
            startActivity(intent)
        }

    }



    private fun setCheck() {
        // Checked uses base_color and unchecked uses background_item.
        findViewById<SwitchButton>(R.id.sbSwitch).setBackColorRes(if(findViewById<SwitchButton>(R.id.sbSwitch).isChecked) R.color.base_color else R.color.background_item)
    }


}
