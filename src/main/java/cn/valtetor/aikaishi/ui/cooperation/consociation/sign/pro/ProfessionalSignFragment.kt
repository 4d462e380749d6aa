/*
 * Shows one actor's sign record for a single status. initView reads the require id and status from
 * the fragment arguments and asks the presenter, which on success calls showMessage for the first
 * record and then showInfo. showInfo reports the status to the host activity through
 * OnProfessionalListener, and the host must implement that interface. getOrderId gives the host
 * the loaded record's order id.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.sign.pro

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

class ProfessionalSignFragment : BaseMvpFragment<ProfessionalSignContract.View, ProfessionalSignPresenter>(), ProfessionalSignContract.View {

    private var mActorInfo: ActorListByStatus? = null
    private var mListener: OnProfessionalListener? = null
    /**
     * Status from the arguments; it is passed to both host callbacks in showInfo.
     */
    private var mStatus: Int = -1

    override fun getLayout(): Int = R.layout.layout_actor_status

    override fun initView() {
        // Arguments are required; a missing bundle or require id throws here.
        val requireId = arguments!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        mStatus = arguments!!.getInt(IntentKey.ACTOR_STATE)
        mPresenter?.getStateInfo(requireId!!, mStatus)
    }

    override fun showMessage(model: ActorListByStatus) {
        mActorInfo = model
        // A null photo_url is passed as an empty string.
        GlideLoader.loadAvatar(activity!!, view!!.findViewById(R.id.ivActorAvatar), model.photo_url ?: "")
        view!!.findViewById<TextView>(R.id.tvActorName).text = model.nickname
        view!!.findViewById<TextView>(R.id.tvActorLocation).text = model.live_place
        view!!.findViewById<TextView>(R.id.tvActorAge).text = "${model.age}岁"
        // The icon is selected exactly when sex is 0.
        view!!.findViewById<ImageView>(R.id.tvActorSex).isSelected = model.sex == 0
        // Formats create_time with the default locale and time zone, e.g. "2020年03月05日 14:07".
        view!!.findViewById<TextView>(R.id.tvApplyTime).text = "报名时间: ${SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(model.create_time)}"
        // Sign and finish times come only from the first sign record.
        view!!.findViewById<TextView>(R.id.tvSignTime).text = "签到时间: ${model.actorSignList[0].sign_time}"
        view!!.findViewById<TextView>(R.id.tvFinishTime).text = "收工时间: ${model.actorSignList[0].off_time}"
        view!!.findViewById<TextView>(R.id.tvSettingTime).text = "结算时间: "

        view!!.findViewById<ImageView>(R.id.ivActorAvatar).setOnClickListener {
            val b = Bundle()
            b.putInt(IntentKey.USER_NO, model.user_no)
            goNext(PeopleCheckActivity::class.java, b)
        }
    }

    override fun showInfo(canShow: Boolean) {
        // For example, status 3 with data calls only showCurrentPage, and status 2 with data calls
        // both callbacks. showCurrentPage runs even when there is no data.
        if (canShow && mStatus != 3) mListener?.showProState(mStatus)
        mListener?.showCurrentPage(mStatus)
        // INVISIBLE hides the record but keeps its space in the layout.
        view!!.findViewById<LinearLayout>(R.id.rlStatusRoot).visibility = if (canShow) View.VISIBLE else View.INVISIBLE
    }

    /**
     * null until showMessage has stored a record.
     */
    fun getOrderId(): String? = if (mActorInfo != null) mActorInfo!!.order_id else null

    interface OnProfessionalListener {

        fun showCurrentPage(state: Int)

        fun showProState(state: Int)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement OnProfessionalListener, or this cast throws ClassCastException.
        mListener = context as OnProfessionalListener
    }
}
