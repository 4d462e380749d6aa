/*
 * Logs a user in by phone and password, or through WeChat authorization, then copies the returned
 * profile into the SPUtils preferences held in sp. From there it routes the user to MainActivity
 * or to DirectorAuditActivity. initView restores the saved phone and password and logs in
 * automatically when both exist. A finished registration comes back through onActivityResult into
 * newLogin. The WeChat path runs authorization, then its onComplete, then wechatLogin, and ends in
 * wexinlogin or BindWeXinActivity. Every login callback dereferences sp with !!, so sp must be set
 * before any request is sent; initView creates it when it is still null.
 */
package cn.valtetor.aikaishi.ui.login

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.bean.ExitEventBean
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.SystemRepository
import cn.valtetor.aikaishi.ui.MainActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.RegexUtils
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class LoginActivity : BaseActivity() {
    var ifGuide: Boolean = false
    /**
     * Preference store for the user profile. initView assigns it only if it is null, and bindView
     * always replaces it with a fresh instance for C.USERINFO_SP.
     */
    var sp: SPUtils? = null
    /**
     * URL-encoded JSON of the WeChat authorization map. It is set in onComplete just before
     * wechatLogin runs, and it is forwarded as the "openinfo" extra when the server answers
     * StateValue.WEXIN_FIRST.
     */
    var mOpeninfo: String = ""

    companion object {
        /**
         * Request code for CreateInfoActivity; onActivityResult only reacts to this code.
         */
        val TO_REGISTER_CODE = 1010
        val FROM_REGISTER_CODE = 1020
    }
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        if (sp == null) {
            sp = SPUtils.getInstance(this@LoginActivity, C.USERINFO_SP)
        }
        // Values saved by an earlier login; the empty default means "nothing stored".
        val phone = sp!!.getString(C.SP_USER_PHONE, "")
        val psw = sp!!.getString(C.SP_USER_PSW, "")
        sp!!.getBoolean(C.SP_IS_LOGIN, false)
        loginPhoneNumEt.setText(phone)
        loginPswEt.setText(psw)
        GlideLoader.loadCropRound(this, loginLogo, R.mipmap.dc_logo)
        Log.i("---pp1---", phone)
        // Auto-login needs both values; TextUtils.isEmpty is true for null as well as "". The
        // password field was just filled with psw, which matters because userLogin reads the field
        // rather than its argument.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psw)) {
            userLogin(phone, psw)
        }

        // The registration screen is started for a result so that a new account can be logged in
        // at once in onActivityResult.
        loginCreateInfoTv.setOnClickListener {
            val intent = Intent(this@LoginActivity.applicationContext, CreateInfoActivity::class.java)
            startActivityForResult(intent, TO_REGISTER_CODE)
        }
        loginForgetPswTv.setOnClickListener { startIntent(ForgetPswActivity::class.java) }

        noLoginTv.setOnClickListener { startIntent(MainActivity::class.java) }


        wechat.setOnClickListener {
            authorization(SHARE_MEDIA.WEIXIN)
        }

        // The when branches are tested from the top, so the mobile-format check runs first and its
        // toast is shown whenever it fails, before the emptiness checks.
        loginTv.setOnClickListener {
            val phone1 = loginPhoneNumEt?.text.toString().trim()
            val psw1 = loginPswEt?.text.toString().trim()
            when {
                !RegexUtils.isMobileSimple(phone1) -> showToast("请输入正确的手机号")
                phone1.isEmpty() -> showToast(getString(R.string.phone_text))
                psw1.isEmpty() -> showToast("请输入密码")
                else -> userLogin(phone1, psw1)
            }

        }
        // Only when this activity was started with extra "str" equal to "set" is an
        // ExitEventBean(true) posted on the default EventBus, for whatever subscribers are
        // registered.
        if (intent != null && intent.getStringExtra("str") != null) {
            if (intent.getStringExtra("str").equals("set")) {
                EventBus.getDefault().post(ExitEventBean(true))
                Log.i("---finish---", "finish mainacdfdftivity")
            }
        }
    }

    /**
     * Password login with login type 1. On success it writes the profile fields to sp, then
     * branches on context.type. Unlike newLogin and wexinlogin, this path writes no SP_IS_LOGIN
     * flag.
     */
    private fun userLogin(phone: String, psw: String) {

        SystemRepository.login(phone, psw, 1, object : Callback<LoginResponse> {
            override fun onSucceed(model: LoginResponse) {
                sp!!.put(C.SP_USERNO, model.context.userNo)
                sp!!.put(C.SP_USER_NICKNAME, model.context.nickname)
                sp!!.put(C.SP_USER_PHONE, model.context.phone)
                sp!!.put(C.SP_USER_SEX, model.context.sex)
                sp!!.put(C.SP_USER_TYPE, model.context.type)

                sp!!.put(C.SP_USER_HEADERIMG, model.context.photoUrl)
                sp!!.put(C.SP_USER_ADDRESS, model.context.livePlace)
                sp!!.put(C.SP_USER_AGE, model.context.age)
                sp!!.put(C.SP_USER_IDENTITY_ID, model.context.identityId)
                sp?.put(C.SP_IS_HAVE_GROUP, model.context.isHaveGroup)
                // A null or empty idCard is stored as "", so later reads get a string either way.
                sp?.put(C.SP_ID_CARD, if (TextUtils.isEmpty(model.context.idCard)) "" else model.context.idCard)
                // type 为 1 直接进入主页，否则按导演审核状态处理
                if (model.context.type == 1) {
                    // The saved password is taken from loginPswEt at callback time, not from the
                    // psw argument.
                    sp!!.put(C.SP_USER_PSW, loginPswEt?.text.toString().trim())
                    saveUserData(model)
                } else {
                    // isRefuse picks the non-type-1 case: 1 opens the reapply dialog, 2 only shows
                    // a toast and stays here, and any other value offers the upgrade dialog.
                    if (model.context.isRefuse == 1) {
                        showDialog(model)
                    } else if (model.context.isRefuse == 2) {
                        toast("您的导演身份正在审核,请耐心等待")
                    } else {
                        showDialog2(model)
                    }
                }
            }

            override fun onFailure(message: String) {
                showToast(message)
            }
        })
    }

    /**
     * Login used right after registration. It stores the psw argument and sets SP_IS_LOGIN to
     * true. It then always goes to DirectorAuditActivity through saveUserData2, whatever
     * context.type is.
     */
    private fun newLogin(phone: String, psw: String) {

        SystemRepository.login(phone, psw, 1, object : Callback<LoginResponse> {
            override fun onSucceed(model: LoginResponse) {


                sp!!.put(C.SP_USERNO, model.context.userNo)
                sp!!.put(C.SP_USER_NICKNAME, model.context.nickname)
                sp!!.put(C.SP_USER_PHONE, model.context.phone)
                sp!!.put(C.SP_USER_PSW, psw)
                sp!!.put(C.SP_USER_SEX, model.context.sex)
                sp!!.put(C.SP_USER_TYPE, model.context.type)

                sp!!.put(C.SP_USER_HEADERIMG, model.context.photoUrl)
                sp!!.put(C.SP_USER_ADDRESS, model.context.livePlace)
                sp!!.put(C.SP_USER_AGE, model.context.age)
                sp!!.put(C.SP_USER_IDENTITY_ID, model.context.identityId)
                sp?.put(C.SP_IS_HAVE_GROUP, model.context.isHaveGroup)
                sp?.put(C.SP_ID_CARD, if (TextUtils.isEmpty(model.context.idCard)) "" else model.context.idCard)

                sp!!.put(C.SP_IS_LOGIN, true)
                saveUserData2(model)
            }

            override fun onFailure(message: String) {
                showToast(message)
            }
        })
    }

    /**
     * WeChat login through the Retrofit service, with null phone and password and login type 2.
     * The request runs on the io scheduler and the result is handled on the main thread.
     */
    private fun wechatLogin(phone: String?, psw: String?, json: String?) {
        RetrofitClient.apiService.login(
            phone,
            psw,
            json,
            2
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object: Consumer<LoginResponse> {
            override fun accept(model: LoginResponse) {
                if (model.status == StateValue.RESPONSE_OK) {
                    // A RESPONSE_OK status means the WeChat account is already linked, so it
                    // follows the same type and isRefuse routing as a password login.
                    wexinlogin(model)
                } else if(model.status == StateValue.WEXIN_FIRST){
                    // WEXIN_FIRST leads to the binding screen, which receives the encoded
                    // authorization data saved in mOpeninfo.
                    val i = Intent(this@LoginActivity, BindWeXinActivity::class.java)
                    i.putExtra("openinfo", mOpeninfo)
                    startActivity(i)
                }else {
                    showToast(model.message)
                }
            }
        }, object: Consumer<Throwable> {
            // Network or parsing errors end here, with only a log line and a generic toast.
            override fun accept(e: Throwable) {
                Logger.i("login: $e")
                showToast("登录失败，请检查网络后重试")
            }
        })


    }

    /**
     * Handles a successful WeChat login. For type 1 it resets SP_REGISTER_INFO to 0, stores the
     * profile, marks SP_IS_LOGIN and opens MainActivity. Any other type uses the same isRefuse
     * branches as userLogin.
     */
    private fun wexinlogin(model: LoginResponse) {
            if (model.context.type == 1) {
                sp!!.put(C.SP_REGISTER_INFO, 0)
                sp!!.put(C.SP_USERNO, model.context.userNo)
                sp!!.put(C.SP_USER_NICKNAME, model.context.nickname)
                sp!!.put(C.SP_USER_PHONE, model.context.phone)
                // The password comes from whatever is currently in loginPswEt, because the WeChat
                // response carries none.
                sp!!.put(C.SP_USER_PSW, loginPswEt?.text.toString().trim())
                sp!!.put(C.SP_USER_SEX, model.context.sex)
                sp!!.put(C.SP_USER_TYPE, model.context.type)

                sp!!.put(C.SP_USER_HEADERIMG, model.context.photoUrl)
                sp!!.put(C.SP_USER_ADDRESS, model.context.livePlace)
                sp!!.put(C.SP_USER_AGE, model.context.age)
                sp!!.put(C.SP_USER_IDENTITY_ID, model.context.identityId)
                sp?.put(C.SP_IS_HAVE_GROUP, model.context.isHaveGroup)
                sp?.put(C.SP_ID_CARD, if (TextUtils.isEmpty(model.context.idCard)) "" else model.context.idCard)
                sp!!.put(C.SP_IS_LOGIN, true)
                saveUserData(model)
            } else {
                if (model.context.isRefuse == 1) {
                    showDialog(model)
                } else if (model.context.isRefuse == 2) {
                    toast("您的导演身份正在审核,请耐心等待")
                } else {
                    showDialog2(model)
                }
            }
    }

    /**
     * Asks the UMShare SDK for the platform's user info; the listener's callbacks drive the rest
     * of the WeChat flow.
     */
    private fun authorization(share_media: SHARE_MEDIA?) {
        val umAuthListener: UMAuthListener = object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {
                Log.d(TAG, "onStart 授权开始")
            }

            override fun onComplete(
                share_media: SHARE_MEDIA,
                i: Int,
                map: Map<String, String>
            ) {
                Log.d(TAG, "onComplete 授权完成")
                val uid: String? = map["uid"]
                val openid: String? = map["openid"]
                val unionid: String? = map["unionid"]
                val access_token: String? = map["access_token"]
                val refresh_token: String? = map["refresh_token"]
                val expires_in: String? = map["expires_in"]
                val name: String? = map["name"]
                val gender: String? = map["gender"]
                val iconurl: String? = map["iconurl"]

                // The whole callback map is sent, not the individual fields read above. For
                // example, {"openid":"a b"} becomes the JSON {"openid":"a b"}, which URL-encodes
                // to %7B%22openid%22%3A%22a+b%22%7D.
                val dataJson: String = Gson().toJson(map)
                val json = URLEncoder.encode(dataJson, "UTF-8")
                mOpeninfo = json
                wechatLogin(null,null,json)
            }

            override fun onError(
                share_media: SHARE_MEDIA,
                i: Int,
                throwable: Throwable
            ) {
                // Authorization errors and cancellations are only logged, so the screen stays as
                // it was.
                Log.d(TAG, "onError $throwable" + "授权失败" + i)
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                Log.d(TAG, "onCancel 授权取消")
            }
        }
        UMShareAPI.get(this).getPlatformInfo(this, share_media, umAuthListener)
    }


    /**
     * Opens MainActivity with the identity id as an extra, then finishes so that Back does not
     * return to the login screen.
     */
    private fun saveUserData(login: LoginResponse) {
        val b = Bundle()
        b.putString(IntentKey.IDENTITY_ID, login.context.identityId)
        val intent = Intent(this@LoginActivity, MainActivity::class.java)
        intent.putExtras(b)
        startActivity(intent)
        finish()
    }

    /**
     * Passes identityId, phone and userNo to DirectorAuditActivity and then finishes this
     * activity.
     */
    private fun saveUserData2(login: LoginResponse) {
        val b = Bundle()
        b.putString(IntentKey.IDENTITY_ID, login.context.identityId)
        b.putString(IntentKey.PHONE, login.context.phone)
        b.putInt(IntentKey.USER_NO, login.context.userNo)
        val intent = Intent(this@LoginActivity, DirectorAuditActivity::class.java)
        intent.putExtras(b)
        startActivityForResult(intent, 6666)
        finish()
    }

    /**
     * The most recently built confirm dialog; showDialog and showDialog2 overwrite it so that the
     * positive listener can dismiss the one that is showing.
     */
    private var mConfirmDialog: DeleteConfirmDialog? = null

    /**
     * Confirm dialog for a refused director application. Its positive button opens
     * DirectorAuditActivity with the same three extras as saveUserData2, but this activity stays
     * open.
     */
    private fun showDialog(login: LoginResponse) {
        mConfirmDialog = DeleteConfirmDialog.build {
            setContext(this@LoginActivity)
            setTitle("申请导演失败,是否重新申请")
            setPositive("确定")
            setNegative("取消")
            setPositiveListener(object: View.OnClickListener {
                override fun onClick(it: View) {
                    /***
                     * 准备数据
                     */
                    val b = Bundle()
                    b.putString(IntentKey.IDENTITY_ID, login.context.identityId)
                    b.putString(IntentKey.PHONE, login.context.phone)
                    b.putInt(IntentKey.USER_NO, login.context.userNo)

                    val intent = Intent(this@LoginActivity, DirectorAuditActivity::class.java)
                    intent.putExtras(b)
                    startActivityForResult(intent, 6666)
                    mConfirmDialog!!.dismiss()
                }
            })
        }
        mConfirmDialog?.show()
    }

    /**
     * Same flow as showDialog; only the title differs, offering an account that is not a director
     * the upgrade to director.
     */
    private fun showDialog2(login: LoginResponse) {
        mConfirmDialog = DeleteConfirmDialog.build {
            setContext(this@LoginActivity)
            setTitle("您不是导演身份，是否升级身份成为导演")
            setPositive("确定")
            setNegative("取消")
            setPositiveListener(object: View.OnClickListener {
                override fun onClick(it: View) {
                    /***
                     * 准备数据
                     */
                    val b = Bundle()
                    b.putString(IntentKey.IDENTITY_ID, login.context.identityId)
                    b.putString(IntentKey.PHONE, login.context.phone)
                    b.putInt(IntentKey.USER_NO, login.context.userNo)

                    val intent = Intent(this@LoginActivity, DirectorAuditActivity::class.java)
                    intent.putExtras(b)
                    startActivityForResult(intent, 6666)
                    mConfirmDialog!!.dismiss()
                }
            })
        }
        mConfirmDialog?.show()
    }


    /**
     * Handles only TO_REGISTER_CODE, and resultCode is not checked. If data is null, both extras
     * become null, isEmpty returns true, and no login happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TO_REGISTER_CODE) {
            // The registration screen returns its values under the preference key names used here.
            val phone = data?.getStringExtra(C.SP_USER_PHONE)
            val psw = data?.getStringExtra(C.SP_USER_PSW)
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psw)) {
                // The !! is safe at this point, because isEmpty has already ruled out null.
                newLogin(phone!!, psw!!)
            }
        }

    }

    /**
     * Starts the runtime permission request, then replaces sp, so later reads and writes go to the
     * new instance.
     */
    override fun bindView() {
        requestPermission() // 动态申请权限
        sp = SPUtils.getInstance(this@LoginActivity, C.USERINFO_SP)

        Log.i("--userno--", sp!!.getInt(C.SP_USERNO).toString())
    }

    /**
     * Requests the listed permissions in one call with request code 110. This class does not
     * handle the grant results itself.
     */
    fun requestPermission() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_LOGS, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_CONFIGURATION, Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_SETTINGS, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.READ_EXTERNAL_STORAGE)
                , 110)
    }
}
