/*
 * Shows a screen offering two choices, each opening a different activity and passing along the
 * extras this screen received. On start it writes 1 under C.SP_REGISTER_INFO in a preferences file
 * named by the stored phone number. It also subscribes to the default EventBus for LoginModel
 * events and closes itself once one reports a save; the registration in initView is paired with
 * the unregistration in onDestroy.
 */
package cn.valtetor.aikaishi.ui

import android.content.Intent
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.main.LoginModel
import cn.valtetor.aikaishi.ui.user.edit.PersonalInformationActivity
import cn.valtetor.aikaishi.ui.verified.director.DirectorAuditActivity
import cn.valtetor.aikaishi.utils.SPUtils
import kotlinx.android.synthetic.main.activity_guide.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuideActivity : BaseActivity() {

    override fun needRightImageBtn(): Boolean {
        return true
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        val spPublic = SPUtils.getInstance(this, C.USERINFO_SP)
        val phone = spPublic!!.getString(C.SP_USER_PHONE, "")
        val spPerson = SPUtils.getInstance(this, phone)
        spPerson!!.put(C.SP_REGISTER_INFO, 1)

        professionalActorLayout.setOnClickListener {
            // This reads the activity's own intent before the local val of the same name below
            // shadows it.
            val b = intent.extras
            // Adds INFO_TYPE 2 to the forwarded extras; the director branch forwards them without
            // this key.
            b.putInt(IntentKey.INFO_TYPE, 2)
            val intent = Intent(this@GuideActivity, PersonalInformationActivity::class.java)
            intent.putExtras(b)
            startActivity(intent)
        }
        deputyDirectorLayout.setOnClickListener {
            val dirIntent = Intent(this@GuideActivity, DirectorAuditActivity::class.java)
            dirIntent.putExtras(intent.extras)
            startActivity(dirIntent)
        }
    }

    override fun bindView() {
    }

    override fun onDestroy() {
        // Unregistering here stops events from being delivered to this finished activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so it can call finish directly; a LoginModel with isSave false
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun saveInfo(model: LoginModel) {
        if (model.isSave) {
            finish()
        }
    }

}
