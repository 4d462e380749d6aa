/*
 * Runs the screen where a director reviews actors' finish-work requests: it reads the total count,
 * the applicant list, the requirement id and the leader's identity from the intent extras, then
 * fills a header and a list with them. initView must run before bindView's listeners can act,
 * because it fills mDataList, mRequireId and the adapter that the click handlers read. Each actor
 * can be rated through a dialog that calls the presenter's addScore. Confirm and refuse hand the
 * adapter's list to the presenter, and answerSucceed ends the screen.
 */
package cn.valtetor.aikaishi.ui.crew.agree

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.ui.cooperation.ActorSignList
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.ActorEvaluateDialog

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_director_confirm_apply.*

class DirectorAgreeFinishActivity : BaseMvpActivity<DirectorAgreeFinishContract.View, DirectorAgreeFinishPresenter>(),
    DirectorAgreeFinishContract.View {
    // The activity itself is the RxLifecycle provider, so the presenter can bind its streams to
    // this activity's lifecycle events.
    override val provide: LifecycleProvider<ActivityEvent>
        get() = this

    override fun answerSucceed() = finish()

    override fun getLayoutId() = R.layout.activity_director_confirm_apply

    private var mDataList = arrayListOf<ActorListByStatus>()
    // Built when the activity is constructed, with this activity as the context used for image
    // loading in rows.
    var mAdapter = DirectorAgreeFinishAdapter(this)
    // 1 means continue and 0 means stop; this is the value confirm sends.
    private var mIsContinue = 0 //是否继续协拍，　默认为否
    var mEvaluateDialog: ActorEvaluateDialog? = null
    private var mAllNum = 0
    lateinit var mRequireId: String

    override fun initView() {
        showToolbarBack()
        title = "收工申请"
        intent!!.extras!!.let {
            mAllNum = it.getInt(IntentKey.ALL_NUM)
            mDataList = it.getParcelableArrayList(IntentKey.LEAD_APPLY_LIST)
            mRequireId = intent.extras!!.getString(IntentKey.ACTOR_REQUIRE_ID)
            // Called last in this block because showLeaderInfo reads mAllNum and mDataList, which
            // are set just above.
            showLeaderInfo(it.getParcelable(IntentKey.IDENTITY_INFO))
        }

        rvList.run {
            layoutManager = LinearLayoutManager(this@DirectorAgreeFinishActivity)
            adapter = mAdapter
        }
        mAdapter.addData(mDataList)
    }

    private fun showLeaderInfo(info: IdentityInfo) {
        // The selected state is true only for sex 0, and the image's selected state decides what
        // it shows.
        ivBasicSex.isSelected = info.sex == 0
        GlideLoader.loadRoundCompress(this, ivBasicAvatar, info.photoUrl ?: "", 60)
        tvBasicAge.text = "${info.age}岁"
        tvBasicLocation.text = info.livePlace
        tvBasicNickname.text = info.nickname
        tvBasicCharacter.visibility = View.VISIBLE
        tvBasicCharacter.text = "演员协拍"
        tvConfirmCount.text = "确认人数: $mAllNum"
        // Needs at least one applicant who has at least one sign entry; the time shown is off_time
        // from the first entry of the first applicant.
        tvTime.text = mDataList[0].actorSignList[0].off_time
        // With 3 applicants and mAllNum 5, these two views read "3" and "/5".
        tvSign.text = "${mDataList.size}"
        tvAll.text = "/$mAllNum"
        ivBasicAvatar.setOnClickListener { enterPersonInfo(info.userNo) }
    }

    override fun bindView() {
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                when (v.id) {
                    // The row index comes from the adapter's click registration, and the data is
                    // looked up again at click time.
                    R.id.ivAvatar -> enterPersonInfo(mAdapter.getDataInPosition(position).user_no)
                    R.id.llSatisfaction -> {
                        mEvaluateDialog = ActorEvaluateDialog.Builder().apply {
                            setContext(this@DirectorAgreeFinishActivity)
                            // The satisfied and unsatisfied buttons differ only in the Boolean
                            // sent with the row's user_no and mRequireId.
                            setPositiveListener(View.OnClickListener { mPresenter?.addScore(
                                mRequireId,
                                mAdapter.getDataInPosition(position).user_no,
                                true
                            ) })
                            setNegativeListener(View.OnClickListener {mPresenter?.addScore(
                                mRequireId,
                                mAdapter.getDataInPosition(position).user_no,
                                false
                            ) })
                        }.build()
                        // Each tap builds a new dialog and replaces the stored reference.
                        mEvaluateDialog?.show()
                    }
                }
            }
        })

        // These two images work as a radio pair. The start state matches the default mIsContinue
        // of 0.
        ivIsContinue.isSelected = false
        ivNotContinue.isSelected = true
        ivIsContinue.setOnClickListener {
            mIsContinue = 1
            ivIsContinue.isSelected = true
            ivNotContinue.isSelected = false
        }
        ivNotContinue.setOnClickListener {
            mIsContinue = 0
            ivIsContinue.isSelected = false
            ivNotContinue.isSelected = true
        }
        // Confirm and refuse both send the whole adapter list; the screen closes once the answer
        // succeeds.
        tvApplyConfirm.setOnClickListener {
            mPresenter?.confirm(mAdapter.data, mIsContinue)
        }

        tvApplyRefuse.setOnClickListener {
            mPresenter?.refuse(mAdapter.data)
        }
    }
}
