/*
 * Hosts the sign-state screen: it reads the require id, order id and state from its arguments,
 * builds an actor list and a shoot-record list, then starts the presenter, which drives the screen
 * through the View callbacks. Avatar taps travel to the presenter by position and come back as a
 * Bundle for PeopleCheckActivity. The edit text and the edit icon both open
 * DirectorEvenTheDramaActivity with the order id.
 */
package cn.valtetor.aikaishi.ui.detail.director.signpro.state

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorSignList
import cn.valtetor.aikaishi.ui.crew.evendrama.DirectorEvenTheDramaActivity
import cn.valtetor.aikaishi.ui.user.check.PeopleCheckActivity
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

import java.text.SimpleDateFormat
import java.util.ArrayList

class StateFragment : BaseMvpFragment<StateContract.View, StatePresenter>(), StateContract.View {

    override fun getLayout(): Int {
        return R.layout.fragment_state
    }

    /**
     * Sign state from the arguments, 1-based. It indexes CommonList with state-1 here and in
     * ActorAdapter, so 0 throws there; 0 is the value before initView runs or when getInt finds no
     * key.
     */
    private var state = 0
    private lateinit var mActorManager: LinearLayoutManager
    private lateinit var mInfoManager: LinearLayoutManager
    private lateinit var mActorAdapter: ActorAdapter
    private lateinit var mInfoAdapter: ActionInfoAdapter
    private lateinit var mOrederId: String

    override fun initView() {
        val bundle = arguments!!
        val requirId = bundle.getString(IntentKey.ACTOR_REQUIRE_ID)
        mOrederId = bundle.getString(IntentKey.ORDER_ID)
        state = bundle.getInt(IntentKey.ACTOR_STATE)

        mActorManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.state_actor_rv).layoutManager = mActorManager
        mActorAdapter = ActorAdapter(activity!!, state)
        view!!.findViewById<RecyclerView>(R.id.state_actor_rv).adapter = mActorAdapter

        mInfoManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.state_info_rv).layoutManager = mInfoManager
        mInfoAdapter = ActionInfoAdapter(activity!!)
        view!!.findViewById<RecyclerView>(R.id.state_info_rv).adapter = mInfoAdapter
        // The edit entry is only visible in state 1; in every other state it is removed from
        // layout, though the icon listener below is still attached.
        view!!.findViewById<TextView>(R.id.state_change_tv).visibility = if (state == 1) View.VISIBLE else View.GONE

        // Must stay after the adapter setup, since presenter callbacks such as showInfoList write
        // into mInfoAdapter.
        mPresenter!!.init(requirId, state)
        mActorAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener{
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.wrap_user_avatar_iv ->mPresenter?.enterPersonInfo(position)

                }
            }

        })

        view!!.findViewById<TextView>(R.id.state_change_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                editEvent()
            }
        })

        view!!.findViewById<ImageView>(R.id.state_change_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                editEvent()
            }
        })
    }


    /**
     * Shared by the text and icon listeners so both open the same screen with only the order id.
     */
    private fun editEvent (){
        val b = Bundle()
        b.putString(IntentKey.ORDER_ID, mOrederId)
        goNext(DirectorEvenTheDramaActivity::class.java, b)
    }

    override fun getLifecycleProvide(): LifecycleProvider<FragmentEvent> {
        return this
    }

    /**
     * Requires a non-empty list; only model[0] is shown, in the header views rather than in
     * mActorAdapter.
     */
    override fun showActorList(model: ArrayList<ActorListByStatus>) {
        view!!.findViewById<LinearLayout>(R.id.state_all_ll).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.state_sign_ll).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.state_layout_info).visibility = View.VISIBLE

        val actorInfo  = model[0]
        GlideLoader.loadAvatar(activity!!, view!!.findViewById(R.id.ivLeaderAvatar), actorInfo.photo_url?:"")
        view!!.findViewById<TextView>(R.id.tvLeaderAge).text = "${actorInfo.age}岁"
        view!!.findViewById<TextView>(R.id.tvLeaderLocation).text = actorInfo.live_place
        view!!.findViewById<TextView>(R.id.tvLeaderName).text = actorInfo.nickname
        view!!.findViewById<ImageView>(R.id.ivLeadSelect).isSelected = actorInfo.sex == 0
        view!!.findViewById<TextView>(R.id.wrap_temporary_state_tv).text = CommonList.sSignStateList[state-1]
        // The state color from CommonList is set on the salary text view, while the state label
        // only gets its text.
        view!!.findViewById<TextView>(R.id.wrap_temporary_salary_tv).setTextColor(ContextCompat.getColor(activity!!, CommonList.sSignStateColorList[state-1]))
        view!!.findViewById<TextView>(R.id.wrap_temporary_salary_tv).text = "¥${actorInfo.salary} / 工"
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        view!!.findViewById<TextView>(R.id.state_sign_up_time_tv).text = "报名时间: ${sdf.format(actorInfo.create_time)}"
    }

    /**
     * Requires a non-empty list: both summary fields take confirm_off_time from the last record,
     * and the day count is the record count, so three records show 3.
     */
    override fun showInfoList(model: ArrayList<ActorSignList>) {
        mInfoAdapter.addData(model)
        view!!.findViewById<LinearLayout>(R.id.state_shoot_info_ll).visibility = View.VISIBLE
        val sdf = SimpleDateFormat("yyyy年MM月dd日 hh:mm")
        view!!.findViewById<TextView>(R.id.state_finish_time_tv).text = model[model.size-1].confirm_off_time
        view!!.findViewById<TextView>(R.id.state_account_time_tv).text = model[model.size-1].confirm_off_time
        view!!.findViewById<TextView>(R.id.state_day_tv).text = "${model.size}"
    }

    override fun showTime(time: String) {
    }

    /**
     * INVISIBLE keeps the section's space in the layout, unlike hideShootInfo, which uses GONE and
     * lets the views below move up.
     */
    override fun hideAll() {
        view!!.findViewById<LinearLayout>(R.id.state_all_ll).visibility = View.INVISIBLE
    }

    override fun hideShootInfo() {
        view!!.findViewById<LinearLayout>(R.id.state_shoot_info_ll).visibility = View.GONE
    }

    override fun enterPersonInfo(b: Bundle) {
        goNext(PeopleCheckActivity::class.java, b)
    }

    /**
     * Reads the order id from the first item of the actor adapter's data; with no items this
     * throws an index error.
     */
    fun getOrderId(): String {
        return mActorAdapter.data[0].order_id
    }


}
