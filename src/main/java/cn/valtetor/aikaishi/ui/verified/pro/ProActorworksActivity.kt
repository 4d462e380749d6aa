/*
 * Collects one acted work (title, type, director, actor and role) for actor verification and saves
 * it through UserRepository.saveWork. On success it opens ProActorUploadActivity with the same
 * ProActorProveBean that arrived in the launching intent. The type is chosen in BillTypeActivity,
 * whose numeric result is kept in currType and shown as the matching CommonList.sBillTypeList
 * label. EventBus registration in initView and unregistration in onDestroy let a
 * ProActorFinishEvent close this screen from later steps.
 */
package cn.valtetor.aikaishi.ui.verified.pro

import android.content.Intent
import android.util.Log
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.playbill.type.BillTypeActivity
import cn.valtetor.aikaishi.widget.GrayArrowItemView
import kotlinx.android.synthetic.main.pro_actorworks_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 认证：演员编辑作品界面
 */
class ProActorworksActivity : BaseActivity() {

    /**
     * Set only when the launching intent carries IntentKey.PROACTOR_PROBEAN; its identity_id goes
     * into the saved work, and the bean is forwarded to the upload screen.
     */
    private lateinit var proBean: ProActorProveBean

    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.pro_actorworks_layout
    }

    override fun initView() {
        getBackUpView()!!.setImageResource(R.drawable.backup_black_bg)
        getBackUpView()!!.setOnClickListener {
            finish()
        }
        // Pairs with the unregister in onDestroy so that isFinish keeps receiving events while
        // this screen sits in the back stack.
        EventBus.getDefault().register(this)
        if (intent.getSerializableExtra(IntentKey.PROACTOR_PROBEAN) != null) {
            proBean = intent.getSerializableExtra(IntentKey.PROACTOR_PROBEAN) as ProActorProveBean
            Log.i("---proBean--", proBean.toString())
        }
        proActorWorkTypeTv.setActionHint("请选择作品类型")
        proActorWorkTypeTv.setTipText("类型")
        proActorWorkTypeTv.setListener(object : GrayArrowItemView.OnActionClickListener {
            override fun onClick() {
                val intent = Intent(this@ProActorworksActivity, BillTypeActivity::class.java)
                // Opens the picker with position 1; its answer returns in onActivityResult under
                // PICK_TYPE_CODE.
                intent.putExtra(IntentKey.BILL_TYPE_POSITION,1)
                startActivityForResult(intent, PICK_TYPE_CODE)
            }
        })

        proActorWorksNextTv.setOnClickListener {
            // Fields are checked in screen order, and only the first missing one is reported; the
            // type counts as missing while its action text is empty.
            if (isEmpty(proActorWorksNameEt.text.toString())) {
                showToast("请输入剧名")
            } else if (proActorWorkTypeTv.actionText == "") {
                showToast("请输入作品类型")
            } else if (isEmpty(proActorWorksDirectorEt.text.toString())) {
                showToast("请输入导演名")
            } else if (isEmpty(proActorNameEt.text.toString())) {
                showToast("请输入演员名")
            } else if (isEmpty(proActorCharactorEt.text.toString())) {
                showToast("请输入角色名")
            } else {
                val workname =  proActorWorksNameEt.text.toString()
                val worktype = proActorWorkTypeTv.actionText
                val workdirector =  proActorWorksDirectorEt.text.toString()
                val workactor =  proActorNameEt.text.toString()
                val workcharactor =  proActorCharactorEt.text.toString()

                // currType is the number returned by the picker, not the label in worktype. After
                // a successful save this screen stays open until a finish event arrives.
                UserRepository.saveWork(workdirector,proBean.identity_id ,workactor,workcharactor,workname,currType,object :Callback<ResponseModel>{
                    override fun onSucceed(model: ResponseModel) {
                        val intent = Intent(applicationContext, ProActorUploadActivity::class.java)
                        intent.putExtra(IntentKey.PROACTOR_PROBEAN, proBean)
                        startActivity(intent)
                    }

                    override fun onFailure(message: String) {
                        showToast(message)
                    }

                })

            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing result intent leaves both currType and the shown label
        // unchanged.
        if (requestCode == PICK_TYPE_CODE && resultCode == RESULT_OK && data != null) {
            // The returned type is 1-based, so a value of 3 shows sBillTypeList[2].
            currType = data.extras?.get(IntentKey.BILL_TYPE) as Int
            proActorWorkTypeTv.setActionText(CommonList.sBillTypeList[currType-1])
        }
    }

    private val PICK_TYPE_CODE = 110
    /**
     * Stays 0 until a type is picked.
     */
    private var currType = 0


    override fun bindView() {
    }

    /**
     * Runs on the main thread; an event whose isfinish is false leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isFinish(event: ProActorUploadActivity.ProActorFinishEvent) {
        if (event.isfinish)
            finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
