/*
 * Shows one actor requirement. initView passes the requirement id to the presenter's init, and the
 * presenter answers with professionalInfo or temporaryInfo. Both fill their own rows and then call
 * showBasicInfo, which stores the model, notifies the OnInfoListener and fills the common rows.
 * The public getters and salary setters serve a host once that model has arrived.
 */
package cn.valtetor.aikaishi.ui.information.role.cooperation

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

import kotlinx.android.synthetic.main.layout_apply_top.*

import java.text.SimpleDateFormat

class ActorRequireFragment : BaseMvpFragment<ActorRequireContract.View, ActorRequirePresenter>(),
    ActorRequireContract.View {

    private var mInfo : ActorRequireInfo? = null
    private var mInfoListener : OnInfoListener?= null

    override fun getLayout(): Int {
        return R.layout.layout_apply_top
    }

    override fun initView() {
        mPresenter?.run {
            val requireId = arguments!!.getString(IntentKey.ACTOR_REQUIRE_ID)
            init(requireId)
        }
    }

    override fun getProvide(): LifecycleProvider<FragmentEvent> {
        return this
    }

    override fun professionalInfo(model: ActorRequireInfo) {
        apply_nickname.text = model.role_name
        // For professional roles the play time is cleared rather than filled.
        apply_play_time.text = ""
        apply_height_rang.text = getString(R.string.height_rang) + " " +model.height

        val imgList: ArrayList<String> = ArrayList()
        // character_script is a comma-separated list of image entries; for example "a,b,c" yields
        // three entries and the text "3 / 张".
        if (TextUtils.isEmpty(model.character_script)) {
            apply_play_content.text = getString(R.string.play_content) + " 无"
            apply_check.visibility = View.GONE
        } else {
            val list = model.character_script!!.split(",")
            imgList.clear()
            imgList.addAll(list)
            apply_play_content.text =
                getString(R.string.play_content) + " " + list.size.toString() + " / 张 "
            apply_check.visibility = View.VISIBLE

        }
        // The listener captures imgList, so an empty script would open the viewer with an empty
        // list, though the button is hidden in that case.
        apply_check.setOnClickListener {
            goNext(ImageViewerActivity::class.java, Bundle().apply { putStringArrayList(IntentKey.CREW_IMAGE, imgList) })
        }
        showBasicInfo(model)
        apply_height_rang.visibility = View.VISIBLE
        apply_play_ll.visibility = View.VISIBLE

    }

    override fun temporaryInfo(model: ActorRequireInfo) {
        // An extra has no role name, so a fixed label is shown instead, along with the special
        // requirement or "无" when it is blank.
        apply_nickname.text = "临时演员"
        apply_spacial_require.text = getString(R.string.spacial_require) + " " +
                if (TextUtils.isEmpty(model.special_require)) "无" else model.special_require
        apply_spacial_require.visibility = View.VISIBLE
        showBasicInfo(model)
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun showBasicInfo(model : ActorRequireInfo) {
        mInfo = model
        mInfoListener?.infoListener(model)
        apply_nickname.visibility = View.VISIBLE
        llSalary.visibility = View.VISIBLE
        // The salary is shown as a whole number through toInt.
        apply_salary.text = "¥" + model.salary.toInt() + " / 工"

        apply_recruit_count.text = getString(R.string.recruit_count) + " " + model.people_num + "人"
        apply_age_rang.text = getString(R.string.age_limit) + " " + model.age
        // sex is used directly as a 0-based index into sSexList.
        apply_sex.text = getString(R.string.sex_item) + " " + CommonList.sSexList[model.sex]
        apply_character_style.text = getString(R.string.character_style)+" "+ if (TextUtils.isEmpty(model.label_name)) "无" else model.label_name
        var sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
        // set_time is shown down to the minute. Below, create_time is turned into a Long, which
        // SimpleDateFormat reads as epoch milliseconds.
        apply_gather_time.text = getString(R.string.gather_time) + " " +  sdf.format(model.set_time)
        apply_gather_space.text = getString(R.string.gather_space) + " " + model.collective_address
        sdf = SimpleDateFormat("yyyy-MM-dd")
        apply_publish_time.text = sdf.format(model.create_time.toLong()).toString() + " " + getString(R.string.publish_time)
        // Copies the gathering address as plain text to the system clipboard and confirms with a
        // toast.
        apply_copy.setOnClickListener{
            run {
                val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mData = ClipData.newPlainText("gatherspace", model.collective_address)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mData)
                showToast("复制到剪贴板")
            }
        }
    }

    fun setSalary(salary : Int) {
        // Replaces only the displayed salary; mInfo is unchanged, so getSalary still returns the
        // model's value.
        apply_salary.text = "¥$salary / 工"
        llSalary.visibility = View.VISIBLE
    }

    fun setSalaryVisible(isShow : Boolean) {
        // GONE removes the row from the layout, while hideSalary uses INVISIBLE and keeps its
        // space.
        llSalary.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun hideSalary() {
        llSalary.visibility = View.INVISIBLE
    }

    /**
     * Returns 0 until a model has been stored.
     */
    fun getRequireCount() : Int = if (mInfo != null) mInfo?.people_num!! else 0

    fun getSalary() : Int {
        // Throws if it is called before showBasicInfo has stored a model.
        return mInfo!!.salary.toInt()
    }

    /**
     * Set this before the model arrives, since a listener registered later misses the earlier
     * callback.
     */
    fun setOnInfoListener(listener : OnInfoListener) {
        mInfoListener = listener
    }

    interface OnInfoListener {
        fun infoListener(model : ActorRequireInfo)
    }
}
