/*
 * Shows a sign-in code image for a crew or, when an order id is passed, for that order, and keeps
 * refreshing it. initView builds url from the user number and the intent extras, loads it, and
 * posts a runnable on reloadHandler that reloads the image every 8 seconds by re-posting itself.
 * Both the back button and onDestroy remove that runnable. bindView lets the user pick another
 * crew from a wheel and rewrites url, so later reloads use the new crew.
 */
package cn.valtetor.aikaishi.ui.qccode

import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.utils.WheelUtils
import cn.valtetor.aikaishi.widget.SquareView

class QcCheckActivity : BaseToolbarActivity() {

    var url: String? = null
    var userNo = 0
    /**
     * Kept parallel to crewIdList: the picked index i gives the name at nameList[i] and the crew
     * id at crewIdList[i].
     */
    var nameList: ArrayList<String> = arrayListOf()
    var crewIdList: ArrayList<String> = arrayListOf()
    private val reloadHandler = Handler()
    override fun getLayoutId(): Int {
        return R.layout.activity_qc_check
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title_tv).text = "签到码"
        val crewId = intent.getExtras().getString(IntentKey.CREW_ID)
        // ActorSignActivity hands only the order id: the code is then the actor's own, for that order.
        val orderId = intent.getExtras().getString(IntentKey.ORDER_ID)
        // Falls back to the user number stored in shared preferences when the intent carries none.
        userNo = intent.getExtras().getInt(IntentKey.USER_NO, SPUtils.getInstance(this, C.USERINFO_SP)!!.getInt(C.SP_USERNO))
        crewIdList = intent.getExtras().getStringArrayList(IntentKey.RECRUIT_LIST) ?: arrayListOf()
        nameList = intent.getExtras().getStringArrayList("nameList") ?: arrayListOf()
        val crewName = intent.getExtras().getString(IntentKey.CREW_NAME)

        // For example, userNo 12 with order id 5 gives BASE_URL + QC_CODE_URL + "12&order_id=5";
        // without an order id, the crew_id form is used instead.
        url = "${C.BASE_URL}${C.QC_CODE_URL}$userNo" + if (orderId != null) "&order_id=$orderId" else "&crew_id=$crewId"
        findViewById<TextView>(R.id.crew_name).text = crewName
        GlideLoader.loadQc(this, findViewById<SquareView>(R.id.qcCode), url!!)
        val handler = reloadHandler
        // Reload the code image every 8 seconds
        val runnable = object : Runnable {
            override fun run() {
                GlideLoader.loadQc(applicationContext, findViewById<SquareView>(R.id.qcCode), "")
                GlideLoader.loadQc(applicationContext, findViewById<SquareView>(R.id.qcCode), url!!)
                handler.postDelayed(this, 8000)
            }
        }
        handler.postDelayed(runnable, 8000)
        findViewById<ImageView>(R.id.toolbar_back_iv).setOnClickListener {
            finish()
            handler.removeCallbacks(runnable)
        }
    }

    override fun bindView() {
        //切换剧组
        findViewById<LinearLayout>(R.id.currentBill).setOnClickListener {
            hideBorad()
            WheelUtils.showNamePicker(this, nameList, object : WheelUtils.OnGenderSelectListener {
                override fun onSelect(i: Int) {
                    findViewById<TextView>(R.id.crew_name).text = nameList[i]
                    // Picking a crew always switches to the crew_id form, even if the screen was
                    // opened for an order.
                    url = C.BASE_URL + C.QC_CODE_URL + userNo + "&crew_id=" + crewIdList[i]
                    GlideLoader.loadQc(applicationContext, findViewById<SquareView>(R.id.qcCode), url!!)
                }
            })
        }
    }

    override fun onDestroy() {
        // Clears every pending reload, so the self-re-posting runnable stops once the activity is
        // gone.
        reloadHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
