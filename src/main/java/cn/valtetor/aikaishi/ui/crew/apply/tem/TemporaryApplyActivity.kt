/*
 * Shows one temporary-actor requirement with a list of leaders, lets the user pick at most one
 * leader, and submits the application. bindView reads the requirement and crew ids from the intent
 * extras and asks the presenter for the requirement. The item click listener, the observable
 * mSelectTag, the adapter and the apply button all share the selection state. mAdapter is
 * lateinit, so initView must have run before any click or data callback reaches it.
 */
package cn.valtetor.aikaishi.ui.crew.apply.tem

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.LeaderListByUserNo
import cn.valtetor.aikaishi.ui.crew.apply.waiting.ApplyWaitingActivity

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_actor_apply.*

import java.text.SimpleDateFormat

import kotlin.properties.Delegates

class TemporaryApplyActivity : BaseMvpActivity<TemporaryApplyContract.View, TemporaryApplyPresenter>(), TemporaryApplyContract.View {

    private lateinit var mAdapter: ApplyLeaderAdapter

    private lateinit var mLayoutManger: LinearLayoutManager

    /**
     * One flag per leader, handed to the adapter together with the list.
     */
    private val mTagList = mutableListOf<Boolean>()

    /**
     * Index of the chosen leader in the adapter, or -1 when none is chosen. Apply sends this
     * index, not a user number.
     */
    var mSelectPosition = -1

    // Tapping the selected leader again clears the selection; the apply button is only enabled while one is selected
    private var mSelectTag by Delegates.observable(-1) { _, oldVal, newVal ->

        val lastPosition = mSelectPosition
        // The observer fires on every set, even when the value is unchanged, and that makes the
        // toggle work. Tapping row 2 with nothing selected gives 2, tapping 2 again gives -1, and
        // a third tap gives 2 again.
        mSelectPosition = if (oldVal == newVal && mSelectPosition != -1) -1 else newVal

        // The branch depends on the previous tag, not the new selection. Switching from a selected
        // 2 to 3 calls selectItem(3, 2). A first pick, a repeat tap, or a pick after clearing all
        // call unSelectItem on the tapped row.
        when (oldVal) {
            newVal -> mAdapter.unSelectItem(newVal)
            -1 -> mAdapter.unSelectItem(newVal)
            else -> if (lastPosition == -1) mAdapter.unSelectItem(newVal) else mAdapter.selectItem(newVal, oldVal)
        }

        apply_tv.isEnabled = mSelectPosition != -1
    }

    override fun getLayoutId() = R.layout.activity_actor_apply

    override fun initView() {
        apply_spacial_require.visibility = View.VISIBLE
        apply_salary.visibility = View.VISIBLE
        apply_right.visibility = View.VISIBLE

        showToolbarBack()
        mLayoutManger = LinearLayoutManager(this@TemporaryApplyActivity)
        leader_recycler_rv.layoutManager = mLayoutManger
        mAdapter = ApplyLeaderAdapter(this@TemporaryApplyActivity)
        leader_recycler_rv.adapter = mAdapter
    }

    override fun bindView() {

        val bundle = intent.extras
        val requireId = bundle.getString(IntentKey.ACTOR_REQUIRE_ID)
        val crewId = bundle.getString(IntentKey.CREW_ID)

        mPresenter?.getActorRequireInfo(requireId)

        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.select_iv -> {
                        mSelectTag = position
                    }
                    R.id.leader_recycler_nickname_tv -> {
                        enterPersonInfo(mAdapter.getDataInPosition(position).user_no)
                    }
                }
            }
        })

        apply_tv.setOnClickListener {
            // The button is enabled only while a row is selected, so the value sent here is
            // normally a real row index.
            mPresenter!!.apply(crewId, mSelectPosition)
        }

    }

    override fun getLifecycleProvide(): LifecycleProvider<ActivityEvent> {
        return this@TemporaryApplyActivity
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun showActorRequireInfo(model: ActorRequireInfo) {
        // An empty role name falls back to a fixed label. Sex 0 shows one label, and any other
        // value shows the other.
        apply_nickname.text = if (TextUtils.isEmpty(model.role_name)) "临时演员" else model.role_name
        apply_salary.text = "¥${model.salary} / 工"
        apply_recruit_count.text = "${getString(R.string.recruit_count)} ${model.people_num}人"
        apply_sex.text = "${getString(R.string.sex_item)} ${if (model.sex == 0) "男" else "女"}"
        apply_age_rang.text = "${getString(R.string.age_limit)} ${model.age}"
        apply_spacial_require.text = "${getString(R.string.spacial_require)} ${model.special_require}"
        apply_character_style.text = "${getString(R.string.character_style)} ${model.label_name}"
        val timeFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
        apply_gather_time.text = "${getString(R.string.gather_time)} ${timeFormat.format(model.set_time)}"
        apply_gather_space.text = "${getString(R.string.gather_space)} ${model.collective_address}"
        val publishFormat = SimpleDateFormat("MM-dd")
        apply_publish_time.text = "${publishFormat.format(model.create_time.toLong())} ${getString(R.string.publish_time)}"
    }

    override fun showLeaderListByUserNo(model: ArrayList<LeaderListByUserNo>) {

        val size = model.size

        // Appends one false flag per received leader before the list and the flags go to the
        // adapter.
        repeat(size) {
            mTagList.add(false)
        }

        mAdapter.addDataTag(model, mTagList)


    }

    override fun applySuccess() {
        // Finishing removes this screen, so going back from the waiting screen does not return
        // here.
        startActivity(Intent(this@TemporaryApplyActivity, ApplyWaitingActivity::class.java))
        finish()
    }

}
