/*
 * Shows the settings screen for one circle, built from a GroupInfo passed in the launching intent.
 * Loading, the recruit switch and leaving the circle are handed to the presenter, which answers
 * through isOwner, showButton, showMember and quit. The edit and member screens are started for
 * results that replace mGroupInfo or its member count and refresh the labels. Leaving with back
 * returns the current GroupInfo as RESULT_OK, so the caller sees any edits.
 */
package cn.valtetor.aikaishi.ui.circle.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.CircleListActivity
import cn.valtetor.aikaishi.ui.circle.FreshModel
import cn.valtetor.aikaishi.ui.circle.create.CircleCreateActivity
import cn.valtetor.aikaishi.ui.circle.home.GroupInfo
import cn.valtetor.aikaishi.ui.circle.member.CircleMemberActivity
import cn.valtetor.aikaishi.ui.circle.member.UserList
import cn.valtetor.aikaishi.ui.circle.share.CircleShareActivity
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_circle_setting.*

import org.greenrobot.eventbus.EventBus

class CircleSettingActivity : BaseMvpActivity<CircleSettingContract.View, CircleSettingPresenter>(),
        CircleSettingContract.View {

    private var mConfirmDialog: DeleteConfirmDialog? = null
    private lateinit var mGroupInfo: GroupInfo
    /**
     * Request codes for the member and edit screens; onActivityResult tells the results apart by
     * them, so the two values must stay distinct.
     */
    private val TYPE_MEMBER = 2
    private var TYPE_BASIC = 0
    /**
     * Stays false until the presenter reports ownership through isOwner.
     */
    private var mIsOwner = false

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_setting
    }

    override fun initView() {
        showToolbarBack()
        setMenuRes(R.drawable.ic_exist_group)
        // mGroupInfo must be set here, before setBasicInfo and presenter init read it; a missing
        // extras bundle fails at this line.
        mGroupInfo = intent.extras.getParcelable(IntentKey.GROUP_INFO)
        setBasicInfo()

        mPresenter?.init(mGroupInfo)
    }

    private fun setBasicInfo() {
        tvCircleName.text = mGroupInfo.groupTitle
        tvCircleId.text = "ID:" + mGroupInfo.groupId
        // The pattern adds a literal suffix after the date; joinTime must be a type
        // SimpleDateFormat.format accepts, such as a Date or a millisecond number.
        llCircleJoinDay.text = SimpleDateFormat("yyyy.MM.dd日").format(mGroupInfo.joinTime) + "加入圈子"
        llCircleRank.text = "入圈排名" + mGroupInfo.ord
        tvSettingTitle.text = mGroupInfo.groupTitle
    }

    override fun bindView() {
        llEditCircle.setOnClickListener {
            val intent = Intent(this@CircleSettingActivity, CircleCreateActivity::class.java)
            val b = Bundle()
            // Puts 1 under GROUP_INFO_EDIT next to the current info; the edited copy comes back
            // under GROUP_INFO to the TYPE_BASIC branch of onActivityResult.
            b.putInt(IntentKey.GROUP_INFO_EDIT, 1)
            b.putParcelable(IntentKey.GROUP_INFO, mGroupInfo)
            intent.putExtras(b)
            startActivityForResult(intent, TYPE_BASIC)
        }
        llGroupMember.setOnClickListener {
            val intent = Intent(this@CircleSettingActivity, CircleMemberActivity::class.java)
            val b = Bundle()
            b.putString(IntentKey.GROUP_ID, mGroupInfo.groupId)
            // Sends the owner status last reported by the presenter, or false if it has not
            // reported yet.
            b.putBoolean(IntentKey.GROUP_OWNER, mIsOwner)
            intent.putExtras(b)
            startActivityForResult(intent, TYPE_MEMBER)
        }
        sbSettingSwitch.setOnCheckedChangeListener { _, isChecked ->
            setCheck()
            // Recolors the switch from its new checked state first, then asks the presenter to
            // apply the new group type.
            mPresenter?.setGroupType(isChecked)
        }
        llCircleShare.setOnClickListener {
            val intent = Intent(this@CircleSettingActivity, CircleShareActivity::class.java)
            val b = Bundle()
            b.putString(IntentKey.GROUP_ID, mGroupInfo.groupId)
            b.putInt(IntentKey.GROUP_TYPE, mGroupInfo.groupType)
            intent.putExtras(b)
            startActivity(intent)
        }
    }

    override fun onMenuClick() {
        // A new dialog is built on each menu tap; only the positive button calls existGroup, and
        // quit is the View callback for leaving.
        mConfirmDialog = DeleteConfirmDialog.build {
            setContext(this@CircleSettingActivity)
            setTitle("是否退出圈子?")
            setPositive("确定")
            setNegative("取消")
            setPositiveListener(View.OnClickListener {
                mPresenter?.existGroup()
                mConfirmDialog?.dismiss()
            })
        }
        mConfirmDialog?.show()
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun isOwner(isOwner: Boolean) {
        mIsOwner = isOwner
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancel, leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_MEMBER) {
                // A result without the member count throws instead of keeping a stale count.
                val number = data?.extras?.getInt(IntentKey.MEMBER_NUMBER) ?: throw NullPointerException()
                mGroupInfo.userCount = number
                tvSettingMember.text = mGroupInfo.userCount.toString()
            } else if (requestCode == TYPE_BASIC) {
                // The edited copy replaces the whole GroupInfo, and setBasicInfo redraws every
                // label from it.
                val extras = data?.extras?.getParcelable<GroupInfo>(IntentKey.GROUP_INFO) ?: throw NullPointerException()
                mGroupInfo = extras
                setBasicInfo()
            }
        }
    }

    override fun quit() {
        // Opens the circle list before this screen finishes.
        startActivity(Intent(this@CircleSettingActivity, CircleListActivity::class.java))
        // Tells the circle home of the left group to close as well.
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    override fun showButton(isCheck: Boolean) {
        llSettingSwitch.visibility = View.VISIBLE
        // setCheck runs after the state is set so the background color matches it.
        sbSettingSwitch.isChecked = isCheck
        setCheck()
    }

    override fun changeButtonState(isCheck: Boolean) {

    }

    private fun setCheck() {
        sbSettingSwitch.setBackColorRes(if (sbSettingSwitch.isChecked) R.color.base_color else R.color.background_item)
    }

    override fun onStart() {
        val freshModel = FreshModel(true)
        // Posts FreshModel(true) on the default bus each time the screen starts, before
        // super.onStart.
        EventBus.getDefault().post(freshModel)
        super.onStart()
    }

    override fun onBackPressed() {
        val intent = Intent()
        val b = Bundle()
        b.putParcelable(IntentKey.GROUP_INFO, mGroupInfo)
        intent.putExtras(b)
        // Returns mGroupInfo with any edits and the updated member count; onBack below sends the
        // same result.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBack() {
        val intent = Intent()
        val b = Bundle()
        b.putParcelable(IntentKey.GROUP_INFO, mGroupInfo)
        intent.putExtras(b)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showMember(model: ArrayList<UserList>) {
        // The count shows the full list size, taken before any reordering.
        tvSettingMember.text = model.size.toString()
        // Move the owner among the first twelve members to the front
        for (i in 0 until minOf(12, model.size)) {
            // Only the first match is moved: if the owner is at index 5 of 20, it is removed and
            // inserted at 0, and indices 0 to 4 shift to 1 to 5; break stops the loop on the
            // shifted list.
            if (model[i].member_identity == 1) {
                val rm = model[i]
                model.removeAt(i)
                model.add(0, rm)
                break
            }
        }
        cmvMember.setUser(model)
    }
}
