/*
 * Shows the pay standard for one role. The daily salary comes straight from intent extras, and the
 * group details come from a lead application info request keyed by requirement id and user number.
 * initView reads the extras and the stored user number before calling initUI, which needs them. A
 * failed request is only logged, and the fields it would fill keep their layout text.
 */
package cn.valtetor.aikaishi.ui.information.compensation

import android.annotation.SuppressLint
import android.util.Log
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.ui.cooperation.consociation.cancel.leader.NewLeadApplyInfoModel
import cn.valtetor.aikaishi.utils.SPUtils

class CompensationStandardActivity: BaseMvpActivity<CompensationStandardContract.View, CompensationStandardPresenter>(), CompensationStandardContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_compensation_standard
    }
    private lateinit var mSp: SPUtils
    private var mUserNo = 0
    private var mRequireId : String ?= null
    private var mTemSalary :String = ""
    //角色(类型)
    private var roleType :String = ""
    @SuppressLint("SetTextI18n")
    override fun initView() {
        showToolbarBack()
        mSp = SPUtils.getInstance(this, C.USERINFO_SP)!!
        mUserNo = mSp.getInt(C.SP_USERNO)
        // The SALARY_TEMPORARY and ROLE_TYPE extras are required; a missing one throws here.
        mTemSalary = intent.extras?.getString(IntentKey.SALARY_TEMPORARY)!!
        mRequireId = intent.extras?.getString(IntentKey.ACTOR_REQUIRE_ID)
        roleType = intent.extras?.getString(IntentKey.ROLE_TYPE)!!


        initUI()
    }

    private fun initUI(){
        val tvActorSalary = findViewById<TextView>(R.id.tvActorSalary)
       // With role "A" and salary "150", this reads "A: 150元/工".
       tvActorSalary.text = "$roleType: ${mTemSalary}元/工"
        // ACTOR_REQUIRE_ID is also required, because it is forced non-null here.
        RecruitRepository.newLeadApplyInfo(mRequireId!!,mUserNo,
            object : Callback<NewLeadApplyInfoModel> {
            // Each view is looked up when the response arrives and is filled from model.context.
            override fun onSucceed(model: NewLeadApplyInfoModel) {
                val tvPeopleNum = findViewById<TextView>(R.id.tvPeopleNum)
                tvPeopleNum.text = "${model.context.people_num} 人"
                val tvProportional = findViewById<TextView>(R.id.tvProportional)
                tvProportional.text = "${model.context.proportional} 元/人"
                val tvLeaderName = findViewById<TextView>(R.id.tvLeaderName)
                tvLeaderName.text = model.context.contacts_name
                val tvLeaderPhone = findViewById<TextView>(R.id.tvLeaderPhone)
                tvLeaderPhone.text = model.context.contacts_phone
                val tvOverTimeSalary = findViewById<TextView>(R.id.tvOverTimeSalary)
                tvOverTimeSalary.text = "超时: ${model.context.t_actor_time_out} 元/小时"
                val tvOverTime = findViewById<TextView>(R.id.tvOverTime)
                tvOverTime.text = "每工不超过: ${model.context.time_limit} 小时"
            }

            override fun onFailure(message: String) {
                Log.e("getLeadApplyInfo",message)
            }
        })
    }

    /**
     * Nothing to bind here; initUI fills all the views.
     */
    override fun bindView() {

    }



}
