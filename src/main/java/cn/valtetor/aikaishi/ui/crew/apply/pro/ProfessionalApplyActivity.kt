/*
 * Activity where a user applies for a crew role, in the mode given by the IS_PROFESSIONAL extra,
 * which defaults to true. Non-professional mode adds a leader list, and apply stays disabled until
 * a leader is picked; professional mode enables apply at once. A DirectorRoleFragment built from
 * the same extras calls back into showRoleInfo, which asks the presenter for the requirement.
 * Apply sends the crew id with the selected position, which is -1 when nothing is picked. On
 * success the activity opens the waiting screen and closes itself.
 */
package cn.valtetor.aikaishi.ui.crew.apply.pro

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorRequireInfo
import cn.valtetor.aikaishi.ui.cooperation.LeaderListByUserNo
import cn.valtetor.aikaishi.ui.crew.apply.tem.ApplyLeaderAdapter
import cn.valtetor.aikaishi.ui.crew.apply.waiting.ApplyWaitingActivity
import cn.valtetor.aikaishi.ui.information.role.director.DirectorRoleFragment

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.ArrayList

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_actor_apply.*

class ProfessionalApplyActivity : BaseMvpActivity<ProfessionalApplyContract.View, ProfessionalApplyPresenter>(), ProfessionalApplyContract.View,  DirectorRoleFragment.RoleInfoListener {

    private lateinit var mLayoutManger: LinearLayoutManager
    private lateinit var mAdapter: ApplyLeaderAdapter

    private val mImageList = ArrayList<String>()
    private var isProfessional = true
    private var mTagList = ArrayList<Boolean>()
    var mSelectPosition = -1
    // Tapping the selected leader again clears the selection
    private var mSelectTag: Int by Delegates.observable(-1) { _, oldValue, newValue ->
        if (oldValue == newValue && mSelectPosition != -1) {
            // The observer runs on every assignment, even of the same value. For example, tapping
            // 2 selects 2, tapping 2 again gives -1, and a third tap on 2 selects 2 again.
            mSelectPosition = -1
        } else {
            mSelectPosition = newValue
        }
        when {
            // A repeat tap, or a first pick coming from -1, calls unSelectItem with the tapped
            // position; only a switch between two positions calls selectItem with both.
            oldValue == newValue -> mAdapter.unSelectItem(newValue)
            oldValue == -1 -> mAdapter.unSelectItem(
                newValue
            )
            else -> mAdapter.selectItem(
                newValue,
                    oldValue
            )
        }
        apply_tv.isEnabled = mSelectPosition != -1
    }

    override val lifecycleProvider: LifecycleProvider<ActivityEvent>
        get() = this

    override fun getLayoutId(): Int {
        return R.layout.activity_actor_apply
    }

    override fun initView() {
        isProfessional = intent.extras!!.getBoolean(IntentKey.IS_PROFESSIONAL, true)
        apply_tv.isEnabled = isProfessional
        showToolbarBack()

        if (!isProfessional) {
            mLayoutManger = LinearLayoutManager(this)
            leader_recycler_rv.layoutManager = mLayoutManger

            // mAdapter is assigned only in non-professional mode, and the item listener that
            // drives the selection observer is registered only in that mode too.
            mAdapter = ApplyLeaderAdapter(this)
            leader_recycler_rv.adapter = mAdapter
        }

        val fragment = DirectorRoleFragment()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    override fun bindView() {
        val crewId = intent.extras!!.getString(IntentKey.CREW_ID)

        // Reads isProfessional, so initView must run first; otherwise the default true would skip
        // the listener.
        if (!isProfessional) {
            mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
                override fun itemClick(position: Int) {
                    mSelectTag = position
                }
            })
        }

        apply_tv.setOnClickListener {
            mPresenter?.apply(crewId, mSelectPosition)
        }
    }

    override fun showLeaderListByUserNo(model: ArrayList<LeaderListByUserNo>) {
        repeat(model.size) {
            // Adds one false flag per leader; flags are appended, not reset, so mTagList grows by
            // model.size on each call.
            mTagList.add(false)
        }

        mAdapter.addDataTag(model, mTagList)
    }

    override fun applySuccess() {
        startActivity(Intent(this, ApplyWaitingActivity::class.java))
        finish()
    }

    override fun showRoleInfo(info: ActorRequireInfo) {
        val bundle = intent.extras
        val requireId = bundle.getString(IntentKey.ACTOR_REQUIRE_ID)

        // The info argument is unused, and the requirement id comes from the intent extras.
        mPresenter!!.getActorRequireInfo(requireId, isProfessional)
    }

    override fun cancelSucceed() {}
}
