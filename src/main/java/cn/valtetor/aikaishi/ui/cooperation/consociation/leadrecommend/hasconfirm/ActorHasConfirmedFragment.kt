/*
 * Shows the first confirmed applicant for a requirement. initView stores the requirement id from
 * the arguments and starts a load; the presenter then calls showMessage or hideMessage. refresh
 * repeats the load with the stored id. Both view methods switch the same three views, so the area
 * appears or disappears as one block.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.leadrecommend.hasconfirm

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.GlideLoader

import android.os.Bundle

/**
 * 达人端 - 展示已经选择对象的界面
 */

class ActorHasConfirmedFragment: BaseMvpFragment<ActorHasConfirmedContract.View, ActorHasConfirmedPresenter>(),
    ActorHasConfirmedContract.View {

    /**
     * Set in initView. Calling refresh before initView throws, because this lateinit field is
     * still unset.
     */
    private lateinit var mRequireId: String

    override fun getLayout() = R.layout.fragment_has_confirm_single

    override fun initView() {
        mRequireId = arguments!!.getString(IntentKey.ACTOR_REQUIRE_ID)!!
        mPresenter?.getConfirmMessage(mRequireId)
    }

    override fun showMessage(model: ActorApplyListByStatus) {
        view!!.findViewById<View>(R.id.includeBasic).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.llConfirmCount).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.viewNormal).visibility = View.VISIBLE

        view!!.findViewById<TextView>(R.id.tvBasicNickname).text = model.nickname
        view!!.findViewById<TextView>(R.id.tvBasicAge).text = "${model.age}岁"
        view!!.findViewById<TextView>(R.id.tvBasicLocation).text = model.live_place
        // Selected only when sex is 0; any other value clears the selection.
        view!!.findViewById<ImageView>(R.id.ivBasicSex).isSelected = model.sex == 0

        // A null photo url is passed as an empty string.
        GlideLoader.loadAvatar(activity!!, view!!.findViewById<ImageView>(R.id.ivBasicAvatar), model.photo_url ?: "")

        // The listener captures this model's user number, so a tap opens PeopleCheckActivity for
        // the applicant shown. Each showMessage call replaces the listener.
        view!!.findViewById<ImageView>(R.id.ivBasicAvatar).setOnClickListener {
            val b = Bundle()
            b.putInt(IntentKey.USER_NO, model.user_no)
            goNext(PeopleCheckActivity::class.java, b)
        }
    }

    override fun hideMessage() {
        view!!.findViewById<View>(R.id.includeBasic).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.llConfirmCount).visibility = View.GONE
        view!!.findViewById<View>(R.id.viewNormal).visibility = View.GONE
    }

    fun refresh() {
        mPresenter?.getConfirmMessage(mRequireId)
    }
}
