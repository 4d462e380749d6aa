/*
 * Shows a director the settlement list for the given requirement ids and order, and collects up to
 * three signatures before moving on to payment. initView reads the intent extras and asks the
 * presenter for the list. The presenter calls back showSettleList, which fills the adapter, sums
 * the unpaid and paid totals and joins the leader numbers. Each signature slot opens
 * DirectorSignatureActivity with its position as the request code, and the returned URL fills that
 * slot. Once every slot is signed and the list has loaded, the complete button forwards the totals
 * and signatures to DirectorPayActivity.
 */
package cn.valtetor.aikaishi.ui.crew.settle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.hassettled.SettleListSettle
import cn.valtetor.aikaishi.ui.crew.settle.newsettle.DirectorNewSettleAdapter
import cn.valtetor.aikaishi.ui.crew.settle.signature.DirectorSignatureActivity
import cn.valtetor.aikaishi.ui.crew.settle.success.PaySuccessActivity
import cn.valtetor.aikaishi.widget.ProgressDialog
import kotlinx.android.synthetic.main.activity_director_settle.*

import org.jetbrains.anko.toast

class DirectorSettleActivity : BaseMvpActivity<DirectorSettleContract.View, DirectorSettlePresenter>(), DirectorSettleContract.View{

    private lateinit var mAdapter: DirectorNewSettleAdapter

    private lateinit var mOrdId: String

    private lateinit var mCrewId : String

    /**
     * Sum of unpaidNum over every row, rebuilt on each showSettleList call and passed on as
     * UNPAID_NUM.
     */
    private var mEvenNum: Int = 0

    /**
     * Sum of unpaidSalary, plus even_salary and even_actor_association_salary for rows whose
     * is_even_play is 1; passed on as UNPAID_SALARY.
     */
    private var mEvenSalary: Double = 0.0

    private var mNum: Int = 0

    /**
     * Sum of paySalary, salary and actor_association_salary over all rows, whatever their
     * is_even_play value; passed on as PAY_SALARY.
     */
    private var mSalary: Double = 0.0

    private lateinit var mSignatureAdapter: DirectorSignatureAdapter

    /**
     * Finishes the screen on RESULT_OK. Signature requests use slot positions 0 to 2, so they
     * never match this code.
     */
    private val REFUSE_SETTLE: Int = 888

    private var mInfo: String = ""

    /**
     * When it is 1, APPLY_INFO is also read from the extras; the value is passed on to
     * getSettleList.
     */
    private var mType = 0

    private var mProgressDialog: ProgressDialog? = null

    private lateinit var mRequireIds: String

    private lateinit var mLead_user_nos: String

    override fun getLayoutId(): Int = R.layout.activity_director_settle

    override fun initView() {
        showToolbarBack()
        // The !! throws if the intent has no extras; only ORDER_ID has a fallback, the empty
        // string.
        mRequireIds = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        mCrewId = intent.extras!!.getString(IntentKey.CREW_ID)
        mOrdId = intent.extras!!.getString(IntentKey.ORDER_ID, "")
        mType = intent.extras!!.getInt(IntentKey.TYPE)
        if (mType == 1) {
            mInfo = intent.extras!!.getString(IntentKey.APPLY_INFO)
        }

        // Vertical scrolling is switched off for this list's layout manager, and likewise for the
        // signature list below.
        rvList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mAdapter = DirectorNewSettleAdapter(this)
        rvList.adapter = mAdapter
        mPresenter?.getSettleList(mRequireIds,mOrdId,mType)

        rvSignature.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mSignatureAdapter = DirectorSignatureAdapter(this@DirectorSettleActivity)
        rvSignature.adapter = mSignatureAdapter
        // The screen starts with one slot; an empty string marks a slot that has no signature yet.
        mSignatureAdapter.addData("")
        val footView = LayoutInflater.from(this).inflate(R.layout.item_signture_foot, rvSignature, false)
        footView.setOnClickListener {
            // With slots 0, 1 and 2 present the size is 3, so the toast shows and the slots stay
            // capped at three.
            if (mSignatureAdapter.size > 2) {
                toast("最多只能3个签名")
            } else {
                mSignatureAdapter.addData("")
            }
        }
        mSignatureAdapter.addFoot(footView)

    }

    override fun bindView() {
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener{
            override fun itemClick(position: Int, view: View) {
                when(view.id){
                    R.id.ivIcon -> {
                        // leader_user_no is converted from a string, so a null or non-numeric
                        // value throws here.
                        enterPersonInfo(mAdapter.getDataInPosition(position).leader_user_no!!.toInt())
                    }
                }
            }
        })

        mSignatureAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, view: View) {
                when (view.id) {
                    R.id.svDraw -> {
                        val intent = Intent(this@DirectorSettleActivity, DirectorSignatureActivity::class.java)
                        // The slot position doubles as the request code, which tells
                        // onActivityResult which slot to fill.
                        startActivityForResult(intent, position)
                    }
                }
            }
        })


        tvCompleteButton.setOnClickListener {
            // Collects the slots that are still unsigned; the screen goes on only when there are
            // none.
            val list = mSignatureAdapter.data.filter {
                TextUtils.isEmpty(it)
            }.toList()
            // This check comes first, so a fully signed form whose list hasn't loaded yet gets a
            // wait toast rather than reading mLead_user_nos.
            if (list.isEmpty() && !this::mLead_user_nos.isInitialized) {
                toast("数据加载中，请稍后")
            } else if (list.isEmpty()) {
                val intent = Intent(this, DirectorPayActivity::class.java)
                val b = Bundle()
                b.putString(IntentKey.CREW_ID, mCrewId)
                b.putString(IntentKey.ORDER_ID, mOrdId)
                // mLead_user_nos is assigned only in showSettleList; this branch runs only after
                // the settle list has loaded.
                b.putString(IntentKey.USER_NO, mLead_user_nos)
                b.putInt(IntentKey.UNPAID_NUM, mEvenNum)
                b.putInt(IntentKey.PAY_NUM, mNum)
                b.putString(IntentKey.APPLY_INFO, mInfo)
                b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireIds)
                b.putDouble(IntentKey.UNPAID_SALARY, mEvenSalary)
                b.putDouble(IntentKey.PAY_SALARY, mSalary)
                b.putStringArrayList(IntentKey.SIGN_LIST, mSignatureAdapter.data)
                intent.putExtras(b)
                startActivity(intent)
                // Finishing here keeps this screen out of the back stack behind the pay screen.
                finish()
            } else {
                toast("请完成签名")
            }
        }
    }

    override fun showSettleList(list: MutableList<SettleListSettle>) {
        Log.e("showSettleList", list.toString())
        // The totals are reset before summing, so each call reflects only the list it is given.
        mEvenNum = 0
        mEvenSalary = 0.0
        mNum = 0
        mSalary = 0.0
        mAdapter.addData(list)
        val sb = StringBuffer()
        for(i in list.indices){
            if(i != 0){
                sb.append(",")
            }
            sb.append(list[i].leader_user_no)
            // Example: a row with is_even_play 1, unpaidSalary 100, even_salary 50 and
            // even_actor_association_salary 10 adds 160 to mEvenSalary; any other row adds only
            // its 100.
            if(list[i].is_even_play != null && list[i].is_even_play == 1){
                mEvenNum += list[i].unpaidNum
                mEvenSalary += (list[i].unpaidSalary + list[i].even_salary + list[i].even_actor_association_salary)
                mNum += list[i].payNum
                mSalary += (list[i].paySalary + list[i].salary + list[i].actor_association_salary)
            }else{
                mEvenNum += list[i].unpaidNum
                mEvenSalary += list[i].unpaidSalary
                mNum += list[i].payNum
                mSalary += (list[i].paySalary + list[i].salary + list[i].actor_association_salary)
            }
        }
        // Rows with leaders 12 and 34 give "12,34".
        mLead_user_nos = sb.toString()
    }

    override fun showSalary(count: Int, salary: Double) {
        // A count of 5 is shown as 共5人.
        tvAllCount.text = "共$count" + "人"
        tvAllSalary.text = "$salary"
    }

    override fun settleSuccess(salary: Int) {
        //支付成功
        mProgressDialog?.dismiss()
        val b = Bundle()
        b.putInt(IntentKey.SALARY, salary)
        b.putString(IntentKey.CREW_ID, mCrewId)
        // The paid amount and the crew id go to the success screen, and this screen closes.
        enterNext(PaySuccessActivity::class.java, b)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REFUSE_SETTLE) {
                finish()
            } else {
                // Any other request code is a slot position. A missing SIGNATURE_URL becomes an
                // empty string, which the complete button still treats as unsigned.
                val url = data!!.extras!!.getString(IntentKey.SIGNATURE_URL, "")
                mSignatureAdapter.setData(url, requestCode)
            }
        }
    }

    override fun onBackPressed() {
        //进度框正在显示时，返回键只关闭进度框
        if(mProgressDialog != null && mProgressDialog?.isShowing!!){
            mProgressDialog!!.dismiss()
        }else{
            super.onBackPressed()
        }
    }

}
