/*
 * Runs the leader's wrap-up screen. The actors passed in the intent fill a list, the leader's own
 * profile fills a header, and a button submits the wrap-up. initView reads the intent extras,
 * wires the adapter and hands the list to the presenter. The presenter's init must run before
 * wrapUp, because init captures this activity as the lifecycle provider. The presenter calls back
 * into showPersonalInfo, applySucceed or showTip, and avatar taps in the list or the header both
 * lead to enterPersonInfo with the matching user number.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.knockoff

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.ActorListByStatus
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_lead_apply.*

/**
 * @description 领导收工页
 */
class LeaderKnockOffActivity : BaseMvpActivity<LeaderKnockOffContract.View,LeaderKnockOffPresenter>() ,LeaderKnockOffContract.View{

    // Created with this activity as the Context that the adapter passes to GlideLoader.
    private val mAdapter = LeaderKnockOffAdapter(this)
    private lateinit var mDatalist : List<ActorListByStatus>
    private var mAllCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_lead_apply
    }

    override fun initView(){
        showToolbarBack()

        intent.extras.run {
            // The list must be present in the extras, because mDatalist is lateinit and the header
            // counts, the adapter and the click listener all read it.
            mDatalist = getParcelableArrayList(IntentKey.LEAD_APPLY_LIST)
            mAllCount = getInt(IntentKey.APPLY_COUNT)
        }

        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        mAdapter.addData(mDatalist)
        ivArrow.visibility = View.VISIBLE
        // For example, 3 listed actors out of a count of 5 show "3" in tvSign, "/5" in tvAll and 5
        // as the confirmed count.
        tvAll.text = "/" + mAllCount
        tvSign.text = mDatalist.size.toString()
        tvConfirmCount.text = "确认人数: " + mAllCount
        // Gives the presenter the same list it later turns into the comma-joined order id string,
        // and fills the header through showPersonalInfo.
        mPresenter?.init(mDatalist)

    }



    override fun bindView() {
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener{
            override fun itemClick(position:Int,v: View){
                when(v.id){
                    R.id.ivBasicAvatar ->{
                       // position indexes mDatalist, which matches the adapter's rows because
                       // addData received this same list in initView.
                       enterPersonInfo(mDatalist[position].user_no)
                    }
                }
            }
        })

        // The activity finishes once the request succeeds.
        tvCompleteButton.setOnClickListener {
            mPresenter?.wrapUp()
        }
    }

    // Hands the presenter this activity, so the wrap-up request is disposed when the activity
    // reaches DESTROY.
    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }


    override fun showPersonalInfo(avatar: String, nickname: String, location: String, age: Int, sex: Int,userNo:Int) {
        // isSelected is true only for sex 0, the same rule the adapter uses for each row.
        ivBasicSex.isSelected = sex == 0
        tvBasicNickname.text = nickname
        tvBasicLocation.text = location
        tvBasicAge.text = age.toString() + "岁"
        GlideLoader.loadRoundCompress(this, ivBasicAvatar, avatar, 60)
        ivBasicAvatar.setOnClickListener {
            enterPersonInfo(userNo)
        }
    }

    // Called only when the response status equals StateValue.RESPONSE_OK; any other status shows
    // the server message instead.
    override fun applySucceed() {
        showToast("申请成功")
        finish()
    }

}
