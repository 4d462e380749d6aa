/*
 * Shows one actor's card for an underway requirement and tracks whether that actor is selected.
 * initView reads the require id and state from the arguments and asks the presenter to load
 * actors. The presenter answers with showMessage for the first actor and showInfo for whether any
 * came back. onAttach casts the host activity to OnSelectAllListener, and the select click casts
 * it to LeaderUnderwayActivity, so the host must be both. mSelectList gets the shown actor in
 * showMessage and is then edited by selectAll, and getSelectList hands out a copy.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway.professional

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
import cn.valtetor.aikaishi.ui.cooperation.consociation.underway.LeaderUnderwayActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.GlideLoader

import java.text.SimpleDateFormat

class LeaderUnderwayProfessionalFragment : BaseMvpFragment<LeaderUnderwayProfessionalContract.View, LeaderUnderwayProfessionalPresenter>(), LeaderUnderwayProfessionalContract.View {

    private lateinit var mSelectListener: OnSelectAllListener
    private var mInfo: ActorListByStatus? = null
    private val mSelectList = ArrayList<ActorListByStatus>()
    /**
     * Stays -1 until initView reads the state argument. A state of 1 hides the select toggle in
     * showMessage.
     */
    private var mState = -1

    override fun getLayout() = R.layout.fragment_underway_professional

    override fun initView() {

        val requireId = arguments!!.getString(IntentKey.ACTOR_REQUIRE_ID)
        mState = arguments!!.getInt(IntentKey.ACTOR_STATE)
        mPresenter?.getActorList(requireId, mState)
        // Starts the card unselected before any data arrives, because showMessage never resets the
        // toggle.
        view!!.findViewById<ImageView>(R.id.ivActorSelect).isSelected = false
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement OnSelectAllListener.
        mSelectListener = activity as OnSelectAllListener
    }

    override fun showMessage(model: ActorListByStatus) {

        view!!.findViewById<LinearLayout>(R.id.llUnderwayRoot).visibility = View.VISIBLE

        mInfo = model
        // The actor joins the selection as soon as it is shown, while the toggle stays unselected
        // until it is clicked or selectAll runs.
        mSelectList.add(model)

        GlideLoader.loadAvatar(activity!!, view!!.findViewById<ImageView>(R.id.ivActorAvatar), model.photo_url ?: "")
        view!!.findViewById<TextView>(R.id.tvActorName).text = model.nickname
        view!!.findViewById<TextView>(R.id.tvActorLocation).text = model.live_place
        view!!.findViewById<TextView>(R.id.tvActorAge).text = "${model.age}岁"
        view!!.findViewById<ImageView>(R.id.tvActorSex).isSelected = model.sex == 0
        val selectView = view!!.findViewById<ImageView>(R.id.ivActorSelect)
        selectView.visibility = if (mState == 1) View.GONE else View.VISIBLE

        // create_time is converted to a Long and formatted as epoch milliseconds in the device's
        // default time zone and locale.
        view!!.findViewById<TextView>(R.id.tvApplyTime).text = "报名时间: ${SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(model.create_time.toLong())}"
        // Only the first sign record is shown. An empty actorSignList leaves the times blank.
        view!!.findViewById<TextView>(R.id.tvSignTime).text = "签到时间: ${model.actorSignList.firstOrNull()?.sign_time ?: ""}"
        view!!.findViewById<TextView>(R.id.tvFinishTime).text = "收工时间: ${model.actorSignList.firstOrNull()?.off_time ?: ""}"
        view!!.findViewById<TextView>(R.id.tvSettingTime).text = "结算时间: "

        view!!.findViewById<ImageView>(R.id.ivActorAvatar).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt(IntentKey.USER_NO, model.user_no)
            goNext(PeopleCheckActivity::class.java, bundle)
        }

        view!!.findViewById<ImageView>(R.id.ivActorSelect).setOnClickListener {
            // Flips the toggle, then reports the new state to the listener and to the activity,
            // which are the same host object. mSelectList is not changed here.
            view!!.findViewById<ImageView>(R.id.ivActorSelect).isSelected = !view!!.findViewById<ImageView>(R.id.ivActorSelect).isSelected
            mSelectListener.selectAllProfessional(view!!.findViewById<ImageView>(R.id.ivActorSelect).isSelected)
            (activity as LeaderUnderwayActivity).setIsSelect(view!!.findViewById<ImageView>(R.id.ivActorSelect).isSelected)
        }

    }

    override fun showInfo(canShow: Boolean) {
        // INVISIBLE keeps the status area's space in the layout when no actor was returned.
        view!!.findViewById<LinearLayout>(R.id.rlStatusRoot).visibility = if (canShow) View.VISIBLE else View.INVISIBLE
    }

    interface OnSelectAllListener {
        fun selectAllProfessional(isAll: Boolean)
    }

    /**
     * Returns a new list, so callers can change it without touching mSelectList. An empty
     * selection gives an empty list.
     */
    fun getSelectList(): ArrayList<ActorListByStatus> {
        val list = ArrayList<ActorListByStatus>()
        if (!mSelectList.isEmpty()) {
            list.addAll(mSelectList)
        }
        return list
    }

    fun selectAll(isSelect: Boolean) {
        val selectView = view!!.findViewById<ImageView>(R.id.ivActorSelect)
        // A hidden toggle, as in state 1 after showMessage, leaves the selection unchanged. When
        // the toggle is visible, mInfo must already be set by showMessage or the !! throws.
        if (selectView.visibility == View.VISIBLE) {

            selectView.isSelected = isSelect

            if (!isSelect) {
                mSelectList.remove(mInfo!!)
            } else if (!mSelectList.contains(mInfo!!)) {
                mSelectList.add(mInfo!!)
            }

        }
    }

    /**
     * Reports the current toggle state to the listener again without changing it.
     */
    fun isAll() {
        val selectView = view!!.findViewById<ImageView>(R.id.ivActorSelect)
        mSelectListener.selectAllProfessional(selectView.isSelected)
    }
}
