/*
 * Lets a lead pick applicants to hire and manage the actors already confirmed. initView builds
 * both lists, reads the require id and user number from the intent extras, and starts the
 * presenter. The presenter then fills the screen through the show, add and remove callbacks. The
 * apply adapter holds the selection: its size enables the finish button, which opens a
 * confirmation dialog whose positive action sends the selected list to the presenter.
 */
package cn.valtetor.aikaishi.ui.crew.recommend.professional

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorApplyListByStatus
import cn.valtetor.aikaishi.ui.crew.recommend.temporary.RecommendCoordinatorAdapter
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_lead_recommend.*

import org.jetbrains.anko.toast

class LeadRecommendActivity: BaseMvpActivity<LeadRecommendContract.View, LeadRecommendPresenter>()
    , LeadRecommendContract.View  {
    private lateinit var mApplyAdapter: LeadRecommendAdapter
    private lateinit var mConfirmAdapter: RecommendCoordinatorAdapter
    private lateinit var mApplyManager: LinearLayoutManager
    private var mConfirmDialog: DeleteConfirmDialog? = null
    /**
     * The lead's user number, taken from the USER_NO extra in initView; it is empty until then.
     */
    private var mLeadNo = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_lead_recommend
    }

    override fun initView() {
        mApplyManager = LinearLayoutManager(this)
        leader_waiting_rv.layoutManager = mApplyManager
        mApplyAdapter = LeadRecommendAdapter(this, false)
        leader_waiting_rv.adapter = mApplyAdapter

        showToolbarBack()
        // Stays disabled until an applicant is selected, and the iv_select click handler enables
        // it.
        leader_finish_tv.isEnabled = false
        leader_confirm_rv.layoutManager = LinearLayoutManager(this)
        mConfirmAdapter = RecommendCoordinatorAdapter(this)
        leader_confirm_rv.adapter = mConfirmAdapter

        // intent.extras is dereferenced directly, so the activity must be started with both
        // ACTOR_REQUIRE_ID and USER_NO extras.
        val b = intent.extras
        val requireId = b.getString(IntentKey.ACTOR_REQUIRE_ID)
        mLeadNo = b.getString(IntentKey.USER_NO)

        // The view callbacks below write into both lateinit adapters, so the adapters are created
        // before the presenter is started.
        mPresenter!!.init(requireId, mLeadNo)
    }

    override fun bindView() {
        // Clicks on a confirmed row: the avatar opens that person's profile, and the delete
        // control asks the presenter to cancel that user's recommendation.
        mConfirmAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.iv_item_apply ->
                        enterPersonInfo(mConfirmAdapter.getDataInPosition(position).user_no)
                    R.id.recommend_delete_tv -> {
                        // 取消推荐
                        mPresenter?.cancel(mConfirmAdapter.getDataInPosition(position).user_no)
                    }
                }
            }
        })
        mApplyAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    R.id.iv_select -> {
                        // This is re-checked on every toggle, so deselecting the last selected
                        // applicant gives size 0 and disables the button again.
                        leader_finish_tv.isEnabled = mApplyAdapter.getSelectSize() > 0
                    }
                    R.id.iv_icon ->
                        enterPersonInfo(mApplyAdapter.getDataInPosition(position).user_no)
                }
            }
        })

        leader_finish_tv.setOnClickListener {
            // Guards against a click with nothing selected; the toast asks the user to choose an
            // actor.
            if (mApplyAdapter.getSelectSize() == 0) {
                toast("请选择合作演员")
                return@setOnClickListener
            }

            // A new dialog is built on each click and kept in mConfirmDialog so the positive
            // listener can dismiss it after calling confirm.
            mConfirmDialog = DeleteConfirmDialog.build {
                setContext(this@LeadRecommendActivity)
                setTitle("是否确认聘用此演员？")
                setPositive("确定")
                setNegative("取消")
                setPositiveListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mPresenter?.confirm(mApplyAdapter.getSelectList())
                        mConfirmDialog?.dismiss()
                    }
                })
            }
            mConfirmDialog?.show()
        }
    }

    override val lifecycleProvide: LifecycleProvider<ActivityEvent> get() = this

    @SuppressLint("SetTextI18n")
    override fun showLeaderMsg(model: IdentityInfo) {
        tvLeaderAge.text = "${model.age}岁"
        tvLeaderName.text = model.nickname
        tvLeaderLocation.text = model.livePlace
        // A sex value of 0 gives the icon its selected state; any other value leaves it
        // unselected.
        ivLeaderSex.isSelected = model.sex == 0
        ivLeadSelect.visibility = View.GONE
        GlideLoader.loadAvatar(this, ivLeaderAvatar, model.photoUrl ?: "")
    }

    override fun showConfirmList(model: ArrayList<ActorApplyListByStatus>) {
        // A refreshed confirmed list turns the finish button off until the next iv_select toggle
        // re-enables it.
        leader_finish_tv.isEnabled = false
        mConfirmAdapter.refreshData(model)
    }

    override fun showApplyList(model: ArrayList<ActorApplyListByStatus>) {
        mApplyAdapter.addDataAndTag(model)
    }

    override fun addConfirmHeader() {
        // The confirm section has both a top and a foot view, while the apply section has only a
        // top.
        leader_confirm_top.visibility = View.VISIBLE
        leader_confirm_foot.visibility = View.VISIBLE
    }

    override fun addApplyHeader() {
        leader_apply_top.visibility = View.VISIBLE
    }

    override fun removeConfirmHeader() {
        // Like the apply section, hiding the confirm section also empties its adapter.
        mConfirmAdapter.clearData()
        leader_confirm_top.visibility = View.GONE
        leader_confirm_foot.visibility = View.GONE
    }

    override fun removeApplyHeader() {
        mApplyAdapter.clearData()
        leader_apply_top.visibility = View.GONE
    }

}
