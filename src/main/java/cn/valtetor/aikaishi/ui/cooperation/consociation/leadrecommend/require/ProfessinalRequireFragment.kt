/*
 * Shows the details of one actor requirement. initView reads the requirement id from the fragment
 * arguments and asks the presenter to load it. The presenter later calls showBasicInfo, which
 * fills the text views and keeps the script image list for the image viewer. The same arguments
 * bundle is passed on unchanged to the invite screen.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.require

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.consociation.invite.leader.ActorInvitedActivity
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity
import kotlinx.android.synthetic.main.fragment_professional_require.*
import java.text.SimpleDateFormat

class ProfessinalRequireFragment : BaseMvpFragment<ProfessianlRequireContract.View, ProfessionalRequirePresenter>(),
    ProfessianlRequireContract.View {

    override fun getLayout() = R.layout.fragment_professional_require

    private val mImageList = ArrayList<String>()

    override fun initView() {
        // The id comes from the arguments set by the hosting activity. Loading is asynchronous, so
        // the views stay unfilled until showBasicInfo runs.
        val require_id = arguments.getString(IntentKey.ACTOR_REQUIRE_ID)
        mPresenter?.getActorRequireInfo(require_id)

        tvSalary.setOnClickListener {  }

        ivArrow.setOnClickListener {  }

        tvRequireInvite.setOnClickListener { goNext(ActorInvitedActivity::class.java, arguments) }
    }

    override fun showBasicInfo(model: ActorRequireInfo) {
        tvRequireNickname.text = model.role_name
        tvHeightRange.text = getString(R.string.height_rang) + " " + model.height
        tvActorFeature.text = getString(R.string.character_style) + " " + model.label_name

        // A null or empty script shows placeholder text and hides the view link, so there is no
        // way to open an empty viewer.
        if (TextUtils.isEmpty(model.character_script)){
            tvPlayContent.text = getString(R.string.play_content) + " " + "无"
            tvPlayCheck.visibility=View.GONE
        }else{
            val character_script = model.character_script!!
            // The script holds comma-separated entries, so "a.jpg,b.jpg" gives two entries and a
            // count of 2. The list is cleared first so that a repeated call does not add the same
            // entries twice.
            val imgList = character_script.split(",")
            mImageList.clear()
            mImageList.addAll(imgList)
            tvPlayContent.text = getString(R.string.play_content) + " " + "${imgList.size} / 张"
            tvPlayCheck.visibility=View.VISIBLE
        }
        // The listener is set again on every call and reads mImageList when clicked, so it always
        // opens the images from the latest result.
        tvPlayCheck.setOnClickListener {
            goNext(ImageViewerActivity::class.java, Bundle().apply { putStringArrayList(IntentKey.CREW_IMAGE, mImageList) })
        }

        tvSalary.text = "¥" + model.salary.toInt() + " / 工"
        tvRecruitCount.text = getString(R.string.recruit_count) + " " + model.people_num + "人"
        tvAgeRange.text = getString(R.string.age_limit) + " " + model.age

        // The sex code is used directly as an index into CommonList.sSexList.
        tvSex.text = getString(R.string.sex_item) + " " + CommonList.sSexList[model.sex]

        val format = SimpleDateFormat("yyyy.MM.dd HH:mm")
        tvGatherTime.text = getString(R.string.gather_time) + " " + format.format(model.set_time)
        tvGatherSpace.text = getString(R.string.gather_space) + " " + model.collective_address

        val publishFormat = SimpleDateFormat("MM-dd")
        // create_time is turned into a Long first so that SimpleDateFormat formats it as epoch
        // milliseconds.
        tvPublishTime.text = publishFormat.format(model.create_time.toLong()) + " " + getString(R.string.publish_time)
    }


}
