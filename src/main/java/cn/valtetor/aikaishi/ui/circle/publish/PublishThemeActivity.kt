/*
 * Screen for writing a post in one circle, with text and up to nine images. The group ID comes
 * from the starting intent. PictureSelector returns the chosen images through onActivityResult,
 * which appends their paths to PublishImageAdapter. Send passes the group ID, the text and the
 * adapter's path list to PublishPresenter, and publishSecceed ends the screen with RESULT_OK.
 */
package cn.valtetor.aikaishi.ui.circle.publish

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_publish_theme.*

/**
 * @Describe 发布帖子
 *
 */
class PublishThemeActivity :
        BaseMvpActivity<PublishContract.View, PublishPresenter>(), PublishContract.View {

    private lateinit var mGroupId: String
    // Created with this activity as its context. It holds the selected image paths, which are
    // shown here and later sent with the post.
    private var mAdapter: PublishImageAdapter = PublishImageAdapter(this)

    override fun getLayoutId() = R.layout.activity_publish_theme

    override fun initView() {
        showToolbarBack()
        // Throws if the intent carries no extras. The group ID is needed by every publish call.
        mGroupId = intent.extras!!.getString(IntentKey.GROUP_ID)
        // 图片选择
        rvPublish.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvPublish.adapter = mAdapter
    }

    override fun bindView() {
        // edit
        etPublishContent.onFocusChangeListener = editFocusListener
        // send
        tvPublishSend.setOnClickListener {
            // Rejects only empty text, so text made of spaces alone is still sent.
            if (TextUtils.isEmpty(etPublishContent.text.toString())) {
                showToast("请输入内容")
            } else {
                mPresenter?.publish(mGroupId, etPublishContent.text.toString(), mAdapter.getData())
            }
        }
        // count numb
        etPublishContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 10000, for example "(12/10000)" after twelve
                // characters.
                tvPublishContentCount.text = "(${etPublishContent.length()}/10000)"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun afterTextChanged(s: Editable?) { }
        })
        // select image
        ivPublishGallery.setOnClickListener {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())                // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(9 - mAdapter.size)                       // 图片最大可选择数量
                    .selectionMode(PictureConfig.MULTIPLE)                 // PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .imageSpanCount(4)                                     // 每行显示个数
                    .previewImage(true)                                    // 是否可预览图片
                    .imageFormat(PictureMimeType.PNG)                      // 拍照保存图片格式后缀,默认jpeg
                    .enableCrop(false)                                     // 是否裁剪
                    .compress(false)                                       // 是否压缩
                    .hideBottomControls(false)                             // 是否显示uCrop工具栏，默认不显示
                    .openClickSound(false)                                 // 是否开启点击声音
                    .forResult(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request code 0 is handled, so a cancelled picker adds
            // nothing.
            if (requestCode == 0) {
                val imgs = PictureSelector.obtainMultipleResult(data)
                // Takes the path of each selected item, and each path is appended to the adapter
                // in the order returned.
                val dest = imgs.indices.mapTo(ArrayList<String>()) { imgs[it].path }
                dest.forEach { mAdapter.addData(it) }
            }
        }
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        // The activity itself is the lifecycle provider, so presenter requests end on its DESTROY
        // event.
        return this
    }

    override fun publishSecceed() {
        val intent = Intent()
        // Reports success with an empty intent to the activity that started this one, then closes
        // the screen.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
