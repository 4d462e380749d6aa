/*
 * Shows a director's settlement summary and sends the payment for it, in one of two modes picked
 * by the APPLY_INFO extra. When that extra is empty, the counts, salaries and ids all come from
 * the intent, and payment goes through the presenter's goSettle. Otherwise the totals are loaded
 * from the server by that info string, and payment goes through
 * RecruitRepository.evenTheEndOfPlay. The offline/online choice made in bindView is sent as onLine
 * in both modes. Each success path opens PaySuccessActivity with mSalary and closes this screen.
 */
package cn.valtetor.aikaishi.ui.crew.settle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.crew.hassettled.SettleListSettle
import cn.valtetor.aikaishi.ui.crew.settle.success.PaySuccessActivity
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog
import cn.valtetor.aikaishi.widget.ProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.toast

class DirectorPayActivity : BaseMvpActivity<DirectorSettleContract.View, DirectorSettlePresenter>(), DirectorSettleContract.View {
    internal lateinit var mRequireIds: String
    private lateinit var mLead_user_nos: String
    internal lateinit var mCrewId: String
    internal lateinit var mOrderId: String
    internal var mConfirmDialog: DeleteConfirmDialog? = null
    internal lateinit var mList: ArrayList<String>
    private var mEvenNum: Int = 0//未付人数
    private var mNum: Int = 0//未结算人数
    private var mEvenSalary: Double = 0.toDouble() //未付总工资
    private var mSalary: Double = 0.toDouble()//总工资
    // 线下发放
    internal var onLine = "0" //0线下,1线上
    /**
     * Request code that onActivityResult matches; a RESULT_OK result for it closes this screen.
     */
    private val REFUSE_SETTLE = 888
    override fun getLayoutId(): Int = R.layout.activity_director_pay
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Empty selects intent-driven mode; any other value selects server-loaded mode and is the key
     * sent to both server calls.
     */
    internal var mInfo = ""

    override fun initView() {
        showToolbarBack()
        // The !! throws if the activity was started with no extras at all.
        mInfo = intent.extras!!.getString(IntentKey.APPLY_INFO)
        if (mInfo == "") {
            // These lateinit ids are set only in this branch, so goSettle may run only when mInfo
            // is empty, which the confirm listener checks.
            mRequireIds = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
            mLead_user_nos = intent.extras!!.getString(IntentKey.USER_NO)
            mCrewId = intent.extras!!.getString(IntentKey.CREW_ID)
            mOrderId = intent.extras!!.getString(IntentKey.ORDER_ID)
            mList = intent.extras!!.getStringArrayList(IntentKey.SIGN_LIST)
            mEvenNum = intent.extras!!.getInt(IntentKey.UNPAID_NUM)
            mNum = intent.extras!!.getInt(IntentKey.PAY_NUM)
            mEvenSalary = intent.extras!!.getDouble(IntentKey.UNPAID_SALARY)
            mSalary = intent.extras!!.getDouble(IntentKey.PAY_SALARY)
            initUi()
        } else {
            getData()
        }
    }

    //数据列表
    private fun getData() {
        // The request runs on an io thread and the result is delivered on the main thread, so the
        // views can be touched directly.
        RetrofitClient.getApiService().endSettlementEvenplayList(mInfo)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(Consumer { model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // The response carries only paid figures, so the unpaid row is hidden in
                        // this mode.
                        findViewById<LinearLayout>(R.id.ll_unPay)
                                .visibility = View.GONE
                        findViewById<TextView>(R.id.tvNum).text = "(" + model.context.payNum.toString() + "人)"
                        findViewById<TextView>(R.id.tvPaySalary).text = "¥" + model.context.paySalary
                        findViewById<TextView>(R.id.tvAllCount).text = "共" + model.context.payNum.toString() + "人"
                        findViewById<TextView>(R.id.tvAllSalary).text = model.context.paySalary
                        // mSalary is stored so the success screen gets the loaded total; if
                        // paySalary is not numeric, RxJava routes the thrown exception to the
                        // error consumer below.
                        mSalary = model.context.paySalary.toDouble()
                    } else {
                        toast(model.message)
                    }
                }, Consumer { throwable ->
                    Log.e("endSettlement", "settle: " + throwable)
                    toast("加载失败")
                    // A failed load closes the screen rather than leaving empty totals.
                    finish()
                })
    }

    private fun initUi() {//有无线下未结算
        // The unpaid row shows only when at least one person is unpaid, e.g. mEvenNum 0 hides it
        // and 2 shows "(2人)".
        findViewById<LinearLayout>(R.id.ll_unPay).visibility = if (mEvenNum == 0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvUnPaySalary).text = "¥" + mEvenSalary.toString()
        // Doubles print with a decimal, e.g. 150.0 shows as "¥150.0".
        findViewById<TextView>(R.id.tvPaySalary).text = "¥" + mSalary.toString()
        findViewById<TextView>(R.id.tvUnNum).text = "(" + mEvenNum.toString() + "人)"
        findViewById<TextView>(R.id.tvNum).text = "(" + mNum.toString() + "人)"
        findViewById<TextView>(R.id.tvAllCount).text = "共" + mNum.toString() + "人"
        findViewById<TextView>(R.id.tvAllSalary).text = mSalary.toString()
    }

    override fun bindView() {
        // Payment needs a second confirmation; the dialog is rebuilt on every tap.
        findViewById<TextView>(R.id.tvCompleteButton).setOnClickListener {
            mConfirmDialog = DeleteConfirmDialog.build {
                setContext(this@DirectorPayActivity)
                setTitle("再次确认支付")
                setPositive("确定")
                setNegative("取消")
                setPositiveListener(View.OnClickListener {
                    // Same mode test as initView, so each mode pays through its own call.
                    if (mInfo == "") {
                        mPresenter?.goSettle(mCrewId, mLead_user_nos, mList, onLine, mRequireIds)
                    } else {
                        stopLianxi()
                    }
                    mConfirmDialog?.dismiss()
                })
            }
            mConfirmDialog?.show()
        }

        // Offline is selected at start to match the initial onLine value "0".
        findViewById<ImageView>(R.id.ivUnderLine).isSelected = true
        findViewById<ImageView>(R.id.ivOnLine).isSelected = false

        findViewById<ImageView>(R.id.ivUnderLine).setOnClickListener {
            // Tapping an already-selected option does nothing; otherwise the two icons swap and
            // the button label and onLine follow.
            if (!findViewById<ImageView>(R.id.ivUnderLine).isSelected) {
                findViewById<ImageView>(R.id.ivUnderLine).isSelected = true
                findViewById<ImageView>(R.id.ivOnLine).isSelected = false
                findViewById<TextView>(R.id.tvCompleteButton).text = "线下支付"
                onLine = "0"
            }
        }

        findViewById<ImageView>(R.id.ivOnLine).setOnClickListener {
            if (!findViewById<ImageView>(R.id.ivOnLine).isSelected) {
                findViewById<ImageView>(R.id.ivOnLine).isSelected = true
                findViewById<ImageView>(R.id.ivUnderLine).isSelected = false
                findViewById<TextView>(R.id.tvCompleteButton).text = "线上支付"
                onLine = "1"
            }
        }
    }

    internal fun stopLianxi() {
        // On success this mirrors settleSuccess: mSalary goes to PaySuccessActivity and this
        // screen finishes. On failure, the message is shown and the screen stays open for a retry.
        RecruitRepository.evenTheEndOfPlay(mInfo, onLine, object : cn.valtetor.aikaishi.http.retrofit.Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                val b = Bundle()
                b.putDouble(IntentKey.SALARY, mSalary)
                enterNext(PaySuccessActivity::class.java, b)
                finish()
            }

            override fun onFailure(message: String) {
                showToast(message)
            }
        })
    }

    override fun showSettleList(list: MutableList<SettleListSettle>) {

    }

    /**
     * Updates only the totals shown on screen. mSalary is unchanged, so the success screen still
     * gets the earlier total.
     */
    override fun showSalary(count: Int, salary: Double) {
        findViewById<TextView>(R.id.tvAllCount).text = "共" + count.toString() + "人"
        findViewById<TextView>(R.id.tvAllSalary).text = salary.toString()
    }

    /**
     * The salary argument is not used; the amount passed on is mSalary from the intent or from
     * getData.
     */
    override fun settleSuccess(salary: Int) {
        val b = Bundle()
        b.putDouble(IntentKey.SALARY, mSalary)
        enterNext(PaySuccessActivity::class.java, b)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REFUSE_SETTLE) {
            finish()
        }
    }

    override fun onBackPressed() {
        // A showing progress dialog takes the first back press, so leaving the screen takes a
        // second press.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        } else
            super.onBackPressed()
    }
}
