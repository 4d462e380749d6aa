/*
 * Shows one actor requirement and collects a group leader's application for it. bindView reads the
 * requirement id, crew id and actor type from the intent extras, asks the presenter for the
 * requirement, and wires the apply button. Requirement details arrive through
 * showActorTemporaryInfo or showActorProfessionalInfo, and both finish in showBasicInfo, which
 * stores the recruit count in mApplyCount. The apply button checks the form against that count and
 * sends it with the crew id to leaderApply. applySuccess then opens the waiting screen and closes
 * this one, while showLeaderInfo prefills the contact fields.
 */
package cn.valtetor.aikaishi.ui.crew.apply.leader

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.crew.apply.waiting.ApplyWaitingActivity
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity
import cn.valtetor.aikaishi.utils.ButtonUtil
import cn.valtetor.aikaishi.utils.RegexUtils

import java.text.SimpleDateFormat

/**
 * 带组长申请页
 */
class LeaderApplyActivity : BaseMvpActivity<LeaderApplyContract.View, LeaderApplyPresenter>(),
    LeaderApplyContract.View {
    /**总人数*/
    private var mApplyCount = 0
    /**
     * Holds the script image entries of the current requirement; it is cleared before each refill
     * so a repeated callback does not append duplicates.
     */
    private val mImageList = ArrayList<String>()


    override fun getLayoutId() = R.layout.activity_leader_apply
    override fun initView() {
        // Only visibility is set here; the salary and special-requirement text is filled in later
        // by the info callbacks.
        findViewById<TextView>(R.id.apply_spacial_require).visibility = View.VISIBLE
        findViewById<TextView>(R.id.apply_salary).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.apply_right).visibility = View.VISIBLE
        showToolbarBack()
    }

    override fun bindView() {
        val bundle = intent.extras
        // The caller must supply extras holding both ids and the type; without extras,
        // intent.extras is null and this call throws.
        val requireId = bundle.getString(IntentKey.ACTOR_REQUIRE_ID)
        val crewId = bundle.getString(IntentKey.CREW_ID)
        val type = bundle.getInt(IntentKey.ACTOR_TYPE)

        //演员需求详情
        mPresenter?.getActorRequireInfo(requireId, type)

        //et焦点监听
        val views = arrayOf<EditText>(
                findViewById(R.id.leader_contact_way_et),
                findViewById(R.id.leader_contacts_et)
        )
        setEditFocusListener(*views)

        findViewById<TextView>(R.id.leader_apply_tv).setOnClickListener {
            //申请
            if (ButtonUtil.isFastClick()) {
                // Checks run in order and the first failure shows its toast and returns, so at
                // most one message appears per tap.
                if (findViewById<EditText>(R.id.leader_number_et).text.isEmpty()) {
                    showToast("请输入人数")
                    return@setOnClickListener
                }
                // Text that does not parse becomes Int.MAX_VALUE and so fails. With mApplyCount 5,
                // "6" is rejected and "5" passes. Before a requirement has loaded, mApplyCount is
                // 0 and any positive count is rejected.
                if ((findViewById<EditText>(R.id.leader_number_et).text.toString().toIntOrNull() ?: Int.MAX_VALUE) > mApplyCount) {
                    showToast("申请人数大于总人数")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.leader_commission_rate_et).text.isEmpty()) {
                    showToast("请输入提成比例")
                    return@setOnClickListener
                }
                // Only the character count is checked, so at most two characters get through: "99"
                // passes and "100" is rejected.
                if (findViewById<EditText>(R.id.leader_commission_rate_et).text.length > 2) {
                    showToast("提成比在0~100之间")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.leader_contacts_et).text.isEmpty()) {
                    showToast("请输入联系人")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.leader_contact_way_et).text.isEmpty()) {
                    showToast("请输入联系人手机号")
                    return@setOnClickListener
                }
                // The phone format is tested only after the field is known to be non-empty.
                if (!RegexUtils.isMobileSimple(findViewById<EditText>(R.id.leader_contact_way_et).text)) {
                    showToast("请输入正确手机号")
                    return@setOnClickListener
                }

                val leaderNum = findViewById<EditText>(R.id.leader_number_et).text.toString()
                val rate = findViewById<EditText>(R.id.leader_commission_rate_et).text.toString()
                val con = findViewById<EditText>(R.id.leader_contacts_et).text.toString()
                val way = findViewById<EditText>(R.id.leader_contact_way_et).text.toString()
                // leaderNum is known to parse, because non-numeric text was already rejected by
                // the count comparison; crewId comes from the extras read at the start of
                // bindView.
                mPresenter?.leaderApply(leaderNum.toInt(), rate.toInt(), con, way, crewId)
            }
        }
    }

    /**
     * The activity itself is handed out as the lifecycle provider that the contract asks for.
     */
    override fun getLifecycleProvide() = this

    /**设置带组长信息*/
    override fun showLeaderInfo(phone: String, name: String) {
        findViewById<EditText>(R.id.leader_contacts_et).setText(name)
        findViewById<EditText>(R.id.leader_contact_way_et).setText(phone)
        // The defaults of count 1 and rate 20 pass the count and length checks whenever the
        // requirement recruits at least one person.
        findViewById<EditText>(R.id.leader_number_et).setText("1")
        findViewById<EditText>(R.id.leader_commission_rate_et).setText("20")
    }

    /**设置演员信息-临时演员*/
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun showActorTemporaryInfo(model: ActorRequireInfo) {
        val nickName: TextView = findViewById(R.id.apply_nickname)
        // An empty or null role_name falls back to the fixed temporary-actor label.
        nickName.text = if (TextUtils.isEmpty(model.role_name)) "临时演员" else model.role_name
        val specialRequire: TextView = findViewById(R.id.apply_spacial_require)
        specialRequire.text = getString(R.string.spacial_require) + " " + model.special_require

        val characterStyle: TextView = findViewById(R.id.apply_character_style)
        characterStyle.text = getString(R.string.character_style) + " " + model.label_name


        showBasicInfo(model)
    }

    /**设置演员信息-专业演员*/
    @SuppressLint("SetTextI18n")
    override fun showActorProfessionalInfo(model: ActorRequireInfo) {
        val nickName: TextView = findViewById(R.id.apply_nickname)
        nickName.text = model.role_name

        val playTime: TextView = findViewById(R.id.apply_play_time)
        playTime.text = "不确定"

        val heightRang: TextView = findViewById(R.id.apply_height_rang)
        heightRang.text = getString(R.string.height_rang) + " " + model.height


        val characterStyle: TextView = findViewById(R.id.apply_character_style)
        characterStyle.text = getString(R.string.character_style) + " " + model.label_name


        // A null or empty script shows "无" and hides the link to the image viewer.
        if (TextUtils.isEmpty(model.character_script)) {
            val playContent: TextView = findViewById(R.id.apply_play_content)
            playContent.text = getString(R.string.play_content) + " 无"
            findViewById<TextView>(R.id.apply_check).visibility = View.GONE
        } else {
            val images = model.character_script!!
            // The script holds comma-separated entries, so "a.jpg,b.jpg" gives two images and the
            // label "2 / 张".
            val imageList = images.split(",")

            mImageList.clear()
            mImageList.addAll(imageList)

            val playContent: TextView = findViewById(R.id.apply_play_content)
            playContent.text = getString(R.string.play_content) + " " + imageList.size + " / 张"
            findViewById<TextView>(R.id.apply_check).visibility = View.VISIBLE
        }
        // The listener is set in both branches, but it can only be tapped when the link is
        // visible; it reads mImageList at click time.
        findViewById<TextView>(R.id.apply_check).setOnClickListener {
            enterNext(ImageViewerActivity::class.java, Bundle().apply { putStringArrayList(IntentKey.CREW_IMAGE, mImageList) })
        }

        showBasicInfo(model)
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun showBasicInfo(model: ActorRequireInfo) {
        val salary: TextView = findViewById(R.id.apply_salary)
        salary.text = "¥" + model.salary + " / 工"

        val recruitCount: TextView = findViewById(R.id.apply_recruit_count)
        recruitCount.text = getString(R.string.recruit_count) + " " + model.people_num + "人"

        val ageRang: TextView = findViewById(R.id.apply_age_rang)
        ageRang.text = getString(R.string.age_limit) + " " + model.age

        val sex: TextView = findViewById(R.id.apply_sex)
        // model.sex is used directly as an index into CommonList.SSexList, so it must be a valid
        // position in that list.
        sex.text = getString(R.string.sex_item) + " " + CommonList.SSexList[model.sex]

        val time = SimpleDateFormat("yyyy.MM.dd HH:mm")
        val gatherTime: TextView = findViewById(R.id.apply_gather_time)
        gatherTime.text = getString(R.string.gather_time) + " " + time.format(model.set_time)

        val gatherSpace: TextView = findViewById(R.id.apply_gather_space)
        gatherSpace.text = getString(R.string.gather_space) + " " + model.collective_address

        val publishDate = SimpleDateFormat("MM-dd")
        val publishTime: TextView = findViewById(R.id.apply_publish_time)
        // create_time is converted to a Long and formatted as epoch milliseconds, showing only
        // month and day.
        publishTime.text = publishDate.format(model.create_time.toLong()) + " " + getString(R.string.publish_time)

        // This is the only place mApplyCount is set; the apply button's count limit depends on it.
        mApplyCount = model.people_num
    }

    override fun applySuccess() {
        startActivity(Intent(this, ApplyWaitingActivity::class.java))
        // finish removes the form from the back stack, so pressing back on the waiting screen does
        // not return to a submitted form.
        finish()
    }
}
