/*
 * Shows the details of one bill. initView reads the user number from shared preferences and the
 * WalletRecord passed in the intent, fills the top block from that record, then requests the
 * matching crew record. The request runs on the io scheduler and its result is handled on the main
 * thread. A RESPONSE_OK status fills the dates, names and meeting place, and any other status
 * shows the server's message as a toast. Both initTop and initBottom dereference the record with
 * !!, so it must be set first.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import android.support.v4.content.ContextCompat
import android.util.Log

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.utils.SPUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.account_wallet.*
import org.jetbrains.anko.toast

/**
 * 账单详情
 */
class WalletAccountActivity : BaseActivity() {

    private var mData: WalletRecord? = null
    private lateinit var sp: SPUtils
    private var userNo = 0
    private var userType = -1

    override fun needRightImageBtn()=false

    override fun needToolbar()=true

    override fun getLayoutId() = R.layout.account_wallet

    override fun initView() {
        sp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        userType = sp.getInt(C.SP_USER_TYPE)
        userNo = sp.getInt(C.SP_USERNO)
        // Missing extras throw at the !! here; a missing WALLET_LIST entry leaves mData null, and
        // initTop then throws on it.
        mData = intent.extras!!.getParcelable(IntentKey.WALLET_LIST)
        initTop()
        initBottom()
    }

    //获取账单对应的剧组记录信息
    private fun initBottom(){
        // The crew record is looked up by the bill's relation_id together with the user number
        // read in initView, so userNo must already be set.
        mDisposableList.add(RetrofitClient.apiService.getCrewRecordInfo(mData!!.relation_id,userNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe ({ model->
                if (model.status== StateValue.RESPONSE_OK){
                    model.context.apply {
                        tvActionTime.text = SimpleDateFormat("yyyy年MM月dd日").format(set_time)
                        tvEnrollTime.text = SimpleDateFormat("yyyy年MM月dd日HH:mm").format(create_time)
                        tvSignTime.text = SimpleDateFormat("yyyy年MM月dd日HH:mm").format(sign_time)
                        tvLeader.text = lead_real_name
                        tvActor.text = real_name
                        tvOverTime.text = SimpleDateFormat("yyyy年MM月dd日HH:mm").format(off_time)
                        tvAdress.text = collective_address
                    }
                }else {
                    toast(model.message)
                }
            }, { e->
                Log.i("getCrewRecordInfo","WalletPresenter ___ getWallet \n" + e)
            }))
    }

    //填充账单顶部相关信息
    private fun initTop(){
        tvGoal.text = mData!!.head
        tvGoal2.text = mData!!.name
        // Any settlement_Modes other than 1 or 2 leaves tvType and the salary colour as the layout
        // set them.
        when(mData!!.settlement_Modes){
            1 -> { tvType.text = "线上结算" }
            2 -> { tvType.text = "线下结算"
                tvSalary.setTextColor(ContextCompat.getColor(this, R.color.gray_color)) }
        }
        // Type 0 is shown as an outgoing amount: a price of 12.5 becomes "-12.50", and any other
        // type gives "+12.50".
        if(mData!!.type == 0) {
            tvSalary.text = "-" + String.format("%.2f",mData!!.price)
        } else {
            tvSalary.text = "+" + String.format("%.2f",mData!!.price)
        }
        tvInstruction.text = mData!!.notes
        tvDealTime.text = SimpleDateFormat("yyyy年MM月dd日HH:mm").format(mData!!.create_time)
    }



    override fun bindView() {
        ivBack.setOnClickListener { finish() }
    }
}
