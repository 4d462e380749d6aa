/*
 * Shows one professional actor's settlement detail for a director. initView reads a requirement id
 * and a numeric user number from the intent and hands them to the presenter. The presenter then
 * calls back into the view. showBasicInfo fills name, age, location, sex and avatar. salaryInfo
 * fills base salary, subsidy, the two explanations, the apply, sign and off times, and the total.
 * showSubsidy shows or hides the subsidy block.
 */
package cn.valtetor.aikaishi.ui.crew.salary.professional

import android.text.TextUtils
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.salary.ActorSettle
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_professional_settle_detail.*

import java.text.SimpleDateFormat

/**
 * 导演：专业演员结算表
 */
class DirectorProfessionalSalaryActivity: BaseMvpActivity<DirectorProfessionalSalaryContract.View,
        DirectorProfessionalSalaryPresenter>(), DirectorProfessionalSalaryContract.View {

    /**
     * Stays -1 until initView reads the user number, which the leader settlement screen puts as text.
     */
    private var mProNo: Int = -1

    override fun getLayoutId(): Int = R.layout.activity_professional_settle_detail

    override fun initView() {
        showToolbarBack()

        val requireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        // Throws if USER_NO is missing, and throws NumberFormatException if its text is not an
        // integer.
        mProNo = intent.extras!!.getString(IntentKey.USER_NO)!!.toInt()

        mPresenter?.getInfo(requireId, mProNo)
    }

    override fun bindView() {

    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    override fun showBasicInfo(model: IdentityInfo) {
        tvBasicNickname.text = model.realName
        tvBasicAge.text = model.age.toString() + "岁"
        tvBasicLocation.text = model.livePlace
        // The sex icon is selected exactly when sex is 0.
        ivBasicSex.isSelected = model.sex == 0

        // A null photo URL is passed on as an empty string.
        GlideLoader.loadAvatar(this, ivBasicAvatar, model.photoUrl ?: "")

        ivBasicAvatar.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Opens the profile for the number taken from the intent, not for any id in the
                // model.
                enterPersonInfo(mProNo)
            }
        })
    }

    /**
     * The total adds salary and subsidy. For example, salary 300 and subsidy 50 show "共计: ¥350".
     */
    override fun salaryInfo(model: ActorSettle) {
        // 演员基本工资
        tvSettleBasicSalary.text = model.salary.toString()

        // 演员工资说明
        tvSettleExplain.text = model.actor_salary_explain

        // 补贴
        tvSettleSubsidy.text = model.subsidy_salary.toString() + "元"

        // 补贴说明
        tvSettleSubsidyExplain.text = model.subsidy_salary_explain

        // Times are formatted as year年month月day日 hour:minute in 24-hour form, using the device's
        // default locale and time zone.
        val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

        // 报名时间
        tvStart.text = "报名时间: "+format.format(model.apply_time)

        // 签到时间
        tvSign.text = "签到时间: "+format.format(model.sign_time)

        // 收工时间
        tvStop.text = "收工时间: "+format.format(model.off_time)

        // 共计工资
        tvSettleAllSalary.text = "共计: \u00a5" + (model.salary+model.subsidy_salary).toString()

        // This replaces the subsidy explanation text set above. TextUtils.isEmpty treats both null
        // and a zero-length string as empty, so either shows "无补贴说明".
        if(TextUtils.isEmpty(model.subsidy_salary_explain)) {
            tvSettleSubsidyExplain.text = "无补贴说明"
        } else {
            tvSettleSubsidyExplain.text = model.subsidy_salary_explain
        }

        // Same fallback for the salary explanation, which shows "无" when it is null or empty.
        if (TextUtils.isEmpty(model.actor_salary_explain)) {
            tvSettleExplain.text = "无"
        } else {
            tvSettleExplain.text = model.actor_salary_explain
        }
    }

    override fun showSubsidy(isShow: Boolean) {
        // GONE removes the block from layout rather than just hiding it.
        llSettleSubsidy.visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
