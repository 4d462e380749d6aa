/*
 * Shows one actor requirement in a panel that can be collapsed. initView reads the requirement id
 * and a CAN_SHRINK flag from the arguments, asks the presenter to load the info, and wires the
 * arrow that toggles the panel. The presenter answers with professionalInfo or temporaryInfo. Each
 * fills its own fields and then calls showBasicInfo for the shared ones. showBasicInfo also keeps
 * the model and hands it to the host Activity, which must implement OnCrewInfoListener.
 */
package cn.valtetor.aikaishi.ui.information.role.shrink

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.information.compensation.CompensationStandardActivity
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity

import java.text.SimpleDateFormat

class RoleRequireShrinkFragment : BaseMvpFragment<RoleRequireShrinkContract.View, RoleRequireShrinkPresenter>(), RoleRequireShrinkContract.View {

    /**
     * Last model passed to showBasicInfo. It stays null until the first load arrives and is
     * exposed through roleInfo.
     */
    private var mInfo: ActorRequireInfo? = null

    interface OnCrewInfoListener {

        fun showRequireInfo(info: ActorRequireInfo?)
    }

    /**
     * Set in onAttach from the host context. The host is notified on each successful load.
     */
    private var mCrewInfoListener: OnCrewInfoListener? = null

    override fun getLayout(): Int {
        return R.layout.fragment_actor_requirest_shrink
    }

    override fun initView() {
        // Only the value 1 shows the collapse arrow. When the key is missing the default is 0, so
        // the arrow stays hidden.
        val canShrink = arguments!!.getInt(IntentKey.CAN_SHRINK, 0)
        val requireId = arguments!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        // The result arrives later, on the main thread, through professionalInfo or temporaryInfo.
        mPresenter?.getActorRequireInfo(requireId)
        view.findViewById<ImageView>(R.id.apply_shrink_down).visibility = if (canShrink == 1) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.apply_shrink_down).setOnClickListener {
            // Each tap flips the root between GONE and VISIBLE. A root that is INVISIBLE counts as
            // not GONE, so the first tap turns it GONE.
            view.findViewById<LinearLayout>(R.id.apply_shrink_root).visibility = if (view.findViewById<LinearLayout>(R.id.apply_shrink_root).visibility == View.GONE) View.VISIBLE else View.GONE
        }
    }

    override fun professionalInfo(model: ActorRequireInfo) {
        view.findViewById<TextView>(R.id.apply_nickname).text = model.role_name
        view.findViewById<TextView>(R.id.apply_play_time).text = ""
        view.findViewById<TextView>(R.id.apply_height_rang).text = "${getString(R.string.height_rang)} ${model.height}"
        // The click listener below captures this list. With no script it stays empty, and an empty
        // list is passed to the viewer.
        val mImageList = mutableListOf<String>()
        if (TextUtils.isEmpty(model.character_script)) {
            view.findViewById<TextView>(R.id.apply_play_content).text = "${getString(R.string.play_content)} 无"
            view.findViewById<TextView>(R.id.apply_check).visibility = View.GONE
        } else {
            // character_script holds comma-separated image entries. For example, "a.jpg,b.jpg"
            // gives two entries, and the label ends in "2 / 张".
            val imgList = model.character_script!!.split(",")
            mImageList.clear()
            mImageList.addAll(imgList)
            view.findViewById<TextView>(R.id.apply_play_content).text = "${getString(R.string.play_content)} ${imgList.size} / 张 "
            view.findViewById<TextView>(R.id.apply_check).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.apply_check).setOnClickListener {
            goNext(ImageViewerActivity::class.java, Bundle().apply { putStringArrayList(IntentKey.CREW_IMAGE, ArrayList(mImageList)) })
        }
        showBasicInfo(model)
        view.findViewById<TextView>(R.id.apply_height_rang).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.apply_play_ll).visibility = View.VISIBLE
    }

    override fun temporaryInfo(model: ActorRequireInfo) {
        view.findViewById<TextView>(R.id.apply_nickname).text = "临时演员"
        // When special_require is null or empty, "无" is shown instead.
        view.findViewById<TextView>(R.id.apply_spacial_require).text = "${""}${getString(R.string.spacial_require)} ${if (TextUtils.isEmpty(model.special_require)) "无" else model.special_require}"
        view.findViewById<TextView>(R.id.apply_spacial_require).visibility = View.VISIBLE
        showBasicInfo(model)
        view.findViewById<LinearLayout>(R.id.llApplySalary).setOnClickListener {
            // Passes this fragment's own arguments, including the requirement id, to the
            // compensation screen.
            goNext(CompensationStandardActivity::class.java, arguments)
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun showBasicInfo(model: ActorRequireInfo) {
        // This runs for both kinds of requirement, so the listener hears about every successful
        // load.
        mInfo = model
        mCrewInfoListener?.showRequireInfo(mInfo)

        view.findViewById<TextView>(R.id.apply_nickname).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.apply_salary).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.apply_salary).text = "¥${model.salary.toInt()} / 工"
        view.findViewById<TextView>(R.id.apply_recruit_count).text = "${getString(R.string.recruit_count)} ${model.people_num}人"
        view.findViewById<TextView>(R.id.apply_age_rang).text = "${getString(R.string.age_limit)} ${model.age}"
        // sex is used directly as an index into sSexList, so it must fall inside that list's
        // range.
        view.findViewById<TextView>(R.id.apply_sex).text = "${getString(R.string.sex_item)} ${CommonList.sSexList[model.sex]}"
        view.findViewById<TextView>(R.id.apply_character_style).text = "${""}${getString(R.string.character_style)} ${if (TextUtils.isEmpty(model.label_name)) "无" else model.label_name}"
        // 时间戳转日期
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm")
        // SimpleDateFormat formats a numeric set_time as epoch milliseconds in the device's
        // default time zone.
        view.findViewById<TextView>(R.id.apply_gather_time).text = "${getString(R.string.gather_time)} ${format.format(model.set_time)}"
        view.findViewById<TextView>(R.id.apply_gather_space).text = "${getString(R.string.gather_space)} ${model.collective_address}"

        //显示发布时间
        val publishFormat = SimpleDateFormat("yyyy-MM-dd")
        // create_time is converted to a Long and read as epoch milliseconds. Only the date part is
        // shown.
        view.findViewById<TextView>(R.id.apply_publish_time).text = "${publishFormat.format(model.create_time.toLong())} ${getString(R.string.publish_time)}"
    }

    val roleInfo: ActorRequireInfo?
        get() = mInfo

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement OnCrewInfoListener.
        mCrewInfoListener = context as OnCrewInfoListener
    }
}
