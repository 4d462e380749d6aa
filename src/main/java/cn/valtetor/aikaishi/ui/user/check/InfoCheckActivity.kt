/*
 * Shows one actor's profile for viewing. initView reads the user number from the launching intent,
 * sets up horizontal photo and video lists and asks the presenter to load that user. The presenter
 * then calls back showBasicInfo, showAvoidButton and showEvaluateDialog to fill the screen.
 * Tapping a photo opens an image viewer at that position, tapping a video opens a player, and the
 * phone icon asks for confirmation before opening the dialer. mInfo stays null until showBasicInfo
 * runs, so the phone handler checks it before use.
 */
package cn.valtetor.aikaishi.ui.user.check

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.user.VideoModel
import cn.valtetor.aikaishi.ui.user.edit.ActorImageAdapter
import cn.valtetor.aikaishi.ui.user.edit.ActorVideoAdapter
import cn.valtetor.aikaishi.ui.user.picture.ImageViewerActivity
import cn.valtetor.aikaishi.ui.user.player.VodPlayerActivity
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.widget.ActorEvaluateDialog
import cn.valtetor.aikaishi.widget.AuditAvoidDialog
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_info_check.*

/**
 * 演员信息查看
 */
class InfoCheckActivity : BaseMvpActivity<InfoCheckContract.View, InfoCheckPresenter>(), InfoCheckContract.View {

    override fun getLayoutId(): Int = R.layout.activity_info_check
    // Replaced each time showEvaluateDialog runs, so it holds the most recently built dialog.
    private var mEvaluateDialog : ActorEvaluateDialog? = null

    // Holds -1 until initView reads the real value from the intent.
    private var mUserNo = -1
    // Set by showBasicInfo; the phone handler reads the number from it at click time.
    internal var mInfo: IdentityInfo? = null

    private lateinit var mPhotoAdapter: ActorImageAdapter
    private lateinit var mVideoAdapter: ActorVideoAdapter
    // Only added to here: each showBasicInfo call appends the pieces of imageUrl, and the whole
    // list is then handed to the photo adapter.
    private val mImageList = mutableListOf<String>()
    // Assigned in onMenuClick before it is shown, so the listener dismisses that same instance.
    private lateinit var mAuditDialog: AuditAvoidDialog

    override fun initView() {
        // The !! requires the launching intent to carry extras; if the USER_NO key is absent,
        // getInt returns its default of 0.
        mUserNo = intent.extras!!.getInt(IntentKey.USER_NO)

        rvPhoto.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mPhotoAdapter = ActorImageAdapter(this)
        rvPhoto.adapter = mPhotoAdapter

        rvVideo.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mVideoAdapter = ActorVideoAdapter(this)
        rvVideo.adapter = mVideoAdapter

        // Called after both adapters are attached, so the presenter's callbacks have lists ready
        // to fill.
        mPresenter?.init(mUserNo)
    }

    override fun bindView() {
        toolbar_back_iv.setOnClickListener { onBack() }
        toolbar_right_iv.setOnClickListener { onMenuClick() }

        mPhotoAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val b = Bundle()
                // putStringArrayList needs an ArrayList, so the photo list is copied into one.
                b.putStringArrayList(IntentKey.CREW_IMAGE,ArrayList(mPhotoAdapter.data))
                b.putInt(IntentKey.IMAGE_POSITION,position)
                val intent = Intent(applicationContext, ImageViewerActivity::class.java)
                intent.putExtras(b)
                startActivity(intent)
            }
        })
        mVideoAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position: Int) {
                val b = Bundle()
                // The adapter item is cast to Parcelable, so each video entry must implement it or
                // the cast throws.
                b.putParcelable(IntentKey.VIDEO_MODE,mVideoAdapter.getDataInPosition(position) as Parcelable)
                enterNext(VodPlayerActivity::class.java, b)
            }
        })

        ivPhone.setOnClickListener {
            // Does nothing until showBasicInfo has set mInfo with a non-empty phone.
            if (mInfo != null && !TextUtils.isEmpty(mInfo!!.phone)) {
                //内置拨号面板
                if (mConfirmDialog == null) {
                    // Built on the first tap and reused afterwards; the listener reads mInfo when
                    // clicked, so it dials the current number.
                    mConfirmDialog = DeleteConfirmDialog.build {
                        context = this@InfoCheckActivity
                        title = "是否拨打电话"
                        positive = "确定"
                        negative = "取消"
                        positiveListener = View.OnClickListener {
                            val data = Uri.parse("tel:" + mInfo!!.phone)
                            // ACTION_DIAL opens the dialer with the number filled in and places no
                            // call by itself.
                            val intent = Intent(Intent.ACTION_DIAL, data)
                            Logger.i("phone: " + mInfo!!.phone)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            mConfirmDialog!!.dismiss()
                        }
                    }
                }
                if (mConfirmDialog != null) {
                    mConfirmDialog!!.show()
                }
            }
        }
    }

    // Created lazily by the phone icon's click handler in bindView.
    internal var mConfirmDialog: DeleteConfirmDialog? = null

    // The activity serves as its own lifecycle provider, so presenter streams can be tied to its
    // ActivityEvents.
    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    override fun showBasicInfo(model: IdentityInfo) {
        mInfo = model
        tvInfoEnglish.text = if (model.englishName == null) "" else model.englishName
        // sex is used directly as an index into SSexList, so it must lie within that list's range.
        tvInfoSex.text = (CommonList.SSexList[model.sex])
        tvInfoHeight.text = if (model.height == null) "" else model.height
        tvInfoWeight.text = if (model.weight == null) "" else model.weight
        tvInfoAddress.text = if (model.livePlace == null) "" else model.livePlace
        GlideLoader.loadAvatar(
            this,
            ivLeaderAvatar,
            if (model.photoUrl == null) "" else model.photoUrl!!
        )
        tvInfoNickname.text = if (model.nickname == null) "" else model.nickname
        info_nickname.text = if (model.nickname == null) "" else model.nickname
        tvInfoAge.text = model.age.toString() + " 岁"
        info_credit_point.text = "信用分: " + model.creditScore
        // The verified badge shows whenever idCard is non-null, even if it is empty.
        info_authenticated.visibility = if (model.idCard == null) View.GONE else View.VISIBLE
        info_verify.visibility = if (model.type == 3) View.VISIBLE else View.GONE
        // Types 1 and 2 hide the stars; any other type shows them and selects stars by scoreValue.
        when (model.type) {
            1, 2 -> inf_star.visibility = View.GONE
            else -> {
                inf_star.visibility =  View.VISIBLE
                // With scoreValue 3, children 0, 1 and 2 are selected. A value above 5 fails the
                // check on every pass and selects none, and zero or a negative value skips the
                // loop.
                for (i in 0 until model.scoreValue) {
                    if (model.scoreValue <= 5) {
                        inf_star.getChildAt(i).isSelected = true
                    }
                }
            }
        }

        //图片（多张）
        val img = model.imageUrl?.split(",")?.filter { it.isNotEmpty() } ?: listOf()
        // Pieces of imageUrl are appended to the list held by the activity, e.g. "a.jpg,b.jpg"
        // adds two entries; a null or empty imageUrl adds none.
        for (i in img.indices) {
            mImageList.add(img[i])
        }
        Logger.i("img list size:" + mImageList.size)
        mPhotoAdapter.refreshData(mImageList)

        // Asks the presenter for evaluation counts, which come back through showEvaluateDialog.
        inf_star.setOnClickListener { mPresenter?.getEvaluate() }

        // vodUrl is parsed as a JSON array of VideoModel; the anonymous TypeToken subclass keeps
        // the generic element type for Gson.
        val videoList = Gson().fromJson<List<VideoModel>>(model.vodUrl, object : TypeToken<List<VideoModel>>() {

        }.type)
        mVideoAdapter.addData(videoList)
    }

    override fun onMenuClick() {
        // A new dialog is built on every menu tap, and its audit action calls the presenter's
        // addFree before closing.
        mAuditDialog = AuditAvoidDialog.Builder(this)
            .addAuditListener(View.OnClickListener {
                mPresenter?.addFree()
                mAuditDialog.dismiss()
            }).build()
        mAuditDialog.show()
    }

    override fun showAvoidButton() {
        // Reveals the toolbar's right icon, whose click leads to onMenuClick.
        toolbar_right_iv.visibility = View.VISIBLE
    }

    override fun showEvaluateDialog(positive: Int , negative: Int) {
        mEvaluateDialog = ActorEvaluateDialog.build {
            context = this@InfoCheckActivity
            // For example, 4 positive and 1 negative give a total of 5 in the title, with 4 and 1
            // on the two buttons.
            mTitle = "共参演"+(positive+negative)+"次"
            mPositiveTxt = "满意" + positive
            mNegativeTxt = "差评" + negative
            // Both buttons only close the dialog.
            positiveListener = View.OnClickListener{
                mEvaluateDialog?.dismiss()
            }
            negativeListener = View.OnClickListener{
                mEvaluateDialog?.dismiss()
            }
        }
        mEvaluateDialog?.show()
    }

}
