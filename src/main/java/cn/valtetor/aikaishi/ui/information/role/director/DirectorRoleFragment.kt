/*
 * Shows the details of one actor recruitment requirement, as either a temporary-extra layout or a
 * named-role layout, and lets the viewer copy the gathering address, open the script images, open
 * the compensation screen or cancel the recruitment. The presenter loads the record and calls back
 * showTemInfo or showProInfo. Both of these run showBasicInfo, which fills the shared fields and
 * passes the model to the host activity. Cancelling goes through a confirm dialog to the
 * presenter, and on success the fragment calls cancelSucceed on the host.
 */
package cn.valtetor.aikaishi.ui.information.role.director

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.information.compensation.CompensationStandardActivity
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog
import kotlinx.android.synthetic.main.layout_apply_top.*
import java.text.SimpleDateFormat

class DirectorRoleFragment : BaseMvpFragment<DirectorRoleContract.View, DirectorRolePresenter>(),
    DirectorRoleContract.View {
    /**
     * Equals 1 when the requirement is the viewer's own. Taken from the arguments with a default
     * of 0, it controls the cancel button and the salary entry.
     */
    private var mIsMy = 0
    private var mRequireId: String? = null
    private var mListener: RoleInfoListener? = null
    var mConfirmDialog: DeleteConfirmDialog? = null

    override fun getLayout(): Int = R.layout.layout_apply_top

    override fun initView() {
        // The fragment must be created with arguments that hold a requirement id, or the forced
        // unwraps here throw before anything loads.
        mRequireId = arguments!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        mIsMy = arguments!!.getInt(IntentKey.IS_MY, 0)
        mPresenter?.showRoleInfo(mRequireId!!)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must implement RoleInfoListener, otherwise this cast throws when the
        // fragment attaches.
        mListener = context as RoleInfoListener
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun showTemInfo(model: ActorRequireInfo) {
        showBasicInfo(model)
        apply_spacial_require.visibility = View.VISIBLE
        apply_nickname.text = "临时演员"
        // An empty or null special_require is shown as "无".
        apply_spacial_require.text = "${getString(R.string.spacial_require)} ${if (TextUtils.isEmpty(
                model.special_require
            )
        ) "无" else model.special_require}"
        apply_mid_salary.setOnClickListener {
            // Takes the fragment's own arguments bundle rather than a new one, so the keys put
            // here also remain in the fragment's arguments.
            val b = arguments!!
            b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
            b.putString(IntentKey.ROLE_TYPE, "临时演员")
            b.putString(IntentKey.SALARY_TEMPORARY, model.salary.toString())
            goNext(CompensationStandardActivity::class.java, b)
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun showProInfo(model: ActorRequireInfo) {
        showBasicInfo(model)
        apply_height_rang.visibility = View.VISIBLE
        apply_play_ll.visibility = View.VISIBLE
        apply_nickname.text = model.role_name
        // Appends the unit only when it is missing, so "170-180" becomes "170-180cm" and "170cm"
        // stays as it is.
        if (model.height!!.contains("cm")) {
            apply_height_rang.text = "${getString(R.string.height_rang)} ${model.height}"
        } else
            apply_height_rang.text = "${getString(R.string.height_rang)} ${model.height}cm"
        val imageList: ArrayList<String> = ArrayList()
        if (TextUtils.isEmpty(model.character_script)) {
            apply_play_content.text = getString(R.string.play_content) + " 无"
            apply_check.visibility = View.GONE
        } else {
            // character_script is read as a comma-separated list of images. For example,
            // "a.jpg,b.jpg,c.jpg" shows "3张 /" and sends three entries to the viewer.
            val imgList = model.character_script!!.split(",")
            imageList.clear()
            imageList.addAll(imgList)
            apply_play_content.text = getString(R.string.play_content) + " " + imgList.size + "张 /"
            apply_check.visibility = View.VISIBLE
        }
        // The listener captures imageList, so with no script it would open the viewer with an
        // empty list, but the button is hidden in that case.
        apply_check.setOnClickListener {
            val b = Bundle()
            b.putStringArrayList(IntentKey.CREW_IMAGE, imageList)
            goNext(ImageViewerActivity::class.java, b)
        }
        apply_mid_salary.setOnClickListener {
            val b = arguments!!
            b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
            b.putString(IntentKey.ROLE_TYPE, "角色演员")
            b.putString(IntentKey.SALARY_TEMPORARY, model.salary.toString())
            goNext(CompensationStandardActivity::class.java, b)
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun showBasicInfo(model: ActorRequireInfo) {
        // model.sex is used directly as an index into sSexList, so it must lie within that list's
        // range.
        apply_sex.text = "${getString(R.string.sex_item)} ${CommonList.sSexList[model.sex]}"
        // toInt truncates the salary, so 150.8 is shown as "¥150 / 工".
        apply_mid_salary.text = "¥${model.salary.toInt()} / 工"
        apply_recruit_count.text = "${getString(R.string.recruit_count)} ${model.people_num}人"
        // An age of "不限" is shown unchanged. Any other value gets "岁" appended, so "18-25" becomes
        // "18-25岁".
        apply_age_rang.text = "${context!!.getString(R.string.age_limit)}${
        if (model.age == "不限") model.age else model.age + "岁"
        }"
        apply_character_style.text = "${getString(R.string.character_style)} " + if (TextUtils.isEmpty(
                model.label_name
            )
        ) "无" else model.label_name
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm")
        apply_gather_time.text = "${getString(R.string.gather_time)} ${format.format(model.set_time)}"
        apply_gather_space.text = "${getString(R.string.gather_space)} ${model.collective_address}"
        llSalary.visibility = View.GONE
        apply_salary.text = "¥${model.salary.toInt()} / 工"
        val publishFormat = SimpleDateFormat("MM-dd")
        // create_time is treated as epoch milliseconds and shows only month and day, for example
        // "03-15日" followed by the publish label.
        apply_publish_time.text = "${publishFormat.format(model.create_time.toLong())}日${getString(R.string.publish_time)}"
        val sp = SPUtils.getInstance(activity, C.USERINFO_SP)
        // Falls back to user type 4 when nothing is stored, which is the same default the
        // presenter uses.
        val roleType = sp!!.getInt(C.SP_USER_TYPE, 4)
        apply_cancle.visibility = if (mIsMy == 1) View.VISIBLE else View.GONE
        // The salary entry is hidden only for user type 1 viewing a requirement that is not their
        // own. INVISIBLE keeps its layout space.
        apply_mid_salary.visibility = if ((mIsMy == 1 && roleType == 1) || roleType != 1) View.VISIBLE else View.INVISIBLE
        apply_mid_right.visibility = if ((mIsMy == 1 && roleType == 1) || roleType != 1) View.VISIBLE else View.INVISIBLE
        // Runs on every load, so the host receives the model each time either display method is
        // called.
        mListener?.showRoleInfo(model)
        apply_cancle.setOnClickListener {
            mConfirmDialog = DeleteConfirmDialog.build {
                setContext(activity)
                setTitle("是否取消招募?")
                setPositive("确定")
                setNegative("取消")
                setPositiveListener(View.OnClickListener {
                    // The dialog is dismissed right after the request is started, and the result
                    // arrives later through cancelSucceed or a tip.
                    mPresenter?.cancelRecruit()
                    mConfirmDialog?.dismiss()
                })
            }
            mConfirmDialog?.show()
        }
        apply_copy.setOnClickListener {
            val cm: ClipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mData = ClipData.newPlainText("gatherspace", model.collective_address)
            cm.primaryClip = mData
            showToast("复制到剪贴板")
        }
    }

    /**
     * The presenter calls this after showTemInfo or showProInfo, so it overrides the visibility
     * that showBasicInfo set.
     */
    override fun hideSalary() {
        apply_mid_salary.visibility = View.INVISIBLE
        apply_mid_right.visibility = View.INVISIBLE
    }

    fun setSalary(salary: Int) {
        apply_salary.text = "¥$salary / 工"
    }

    override fun cancelSucceed() {
        mListener?.cancelSucceed()
    }

    interface RoleInfoListener {
        fun showRoleInfo(info: ActorRequireInfo)
        fun cancelSucceed()
    }
}
