/*
 * Screen for both creating a circle and editing an existing one; the integer extra under
 * GROUP_INFO_EDIT picks the mode. Assigning mTag fires an observer that sets the title, the preset
 * fields and the starting background. Picking a built-in background or a gallery image updates the
 * preview and mBackground. The finish button checks that name and intro are filled in, then sends
 * them to the presenter. The presenter reports back through saveSucced or createSucced.
 */
package cn.valtetor.aikaishi.ui.circle.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.circle.BgAdapter
import cn.valtetor.aikaishi.ui.circle.home.GroupInfo
import cn.valtetor.aikaishi.utils.BackgroundHelp
import cn.valtetor.aikaishi.utils.GlideLoader

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_circle_create.*

import kotlin.properties.Delegates

class CircleCreateActivity : BaseMvpActivity<CircleCreateContract.View, CircleCreatePresenter>(), CircleCreateContract.View {

    override fun getLayoutId(): Int = R.layout.activity_circle_create

    override fun initView() {
        showToolbarBack(R.drawable.backup_white_bg)
        toolbar_title_tv.setTextColor(ContextCompat.getColor(this, R.color.white_color))
        // Assigning mTag runs its observer right away, which touches toolbar_title_tv and
        // create_bg_iv, so the views must already exist. It also comes before mPresenter.init(),
        // so showButton sees the real mode rather than -1.
        mTag = intent.extras.getInt(IntentKey.GROUP_INFO_EDIT)

        rvBackground.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvBackground.adapter = mAdapter
        mAdapter.refreshData(BackgroundHelp.sResList.toList())
        mPresenter?.init()
    }

    override fun bindView() {
        create_circle_name_tv.onFocusChangeListener = editFocusListener
        create_circle_about_tv.onFocusChangeListener = editFocusListener

        // setCheck reads the new isChecked state to recolour the switch. The type is 2 when on and
        // 1 when off, and it is only sent when creating.
        create_switch_sb.setOnCheckedChangeListener{ _, isChecked ->
            setCheck()
            mGroupType = if(isChecked) 2 else 1
        }

        create_finish_tv.setOnClickListener {
            if(TextUtils.isEmpty(create_circle_name_tv.text))
            {
                showToast("请输入圈子名称")
            }
            else if(TextUtils.isEmpty(create_circle_about_tv.text)){
                showToast("请输入简介")
            }
            else{
                // Mode 0 creates with the chosen type. Mode 1 updates by the loaded group's id and
                // sends no type. Any other mTag value makes the button do nothing.
                when(mTag){
                    0 ->  mPresenter?.createGroup(create_circle_name_tv.text.toString(), mBackground, create_circle_about_tv.text.toString(), mGroupType)
                    1 -> mPresenter?.updateGroup(mGroupInfo?.groupId!!,create_circle_name_tv.text.toString(), mBackground, create_circle_about_tv.text.toString())
                }

            }
        }

        mAdapter.setOnSelectListener(object : BgAdapter.OnSelectListener{
            override fun onGallery() {
                selectBg()
            }

            override fun onRes(position: Int) {
                // The preview uses sResList and the stored value uses sPathList at the same
                // position, so the two lists are taken to line up by index.
                GlideLoader.load(this@CircleCreateActivity, create_bg_iv, BackgroundHelp.sResList[position])
                mBackground = BackgroundHelp.sPathList()[position]
            }


        })
    }


    /**
     * Stays 1 until the switch is turned on.
     */
    private var mGroupType = 1

    private fun setCheck()
    {
        create_switch_sb.setBackColorRes(if(create_switch_sb.isChecked) R.color.base_color else R.color.background_item)
    }
    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    private val mAdapter = BgAdapter(this)


    private fun selectBg()
    {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)
                .previewImage(true)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(false)
                .compress(false)
                .hideBottomControls(false)
                .openClickSound(false)
                .forResult(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK. Only the first entry is used, since the picker allows one
        // image.
        if(resultCode == -1)
        {

            val selectList = PictureSelector.obtainMultipleResult(data)
            mBackground = selectList[0].path
            GlideLoader.loadLocal(this, create_bg_iv, mBackground)
        }
    }

    // 0: create a new circle, 1: edit an existing one
    private var mTag : Int by Delegates.observable(-1){
        _,_,newValue -> run {
            when(newValue)
            {
                0 -> {
                    GlideLoader.load(this, create_bg_iv, BackgroundHelp.sResList[1])
                    toolbar_title_tv.text = "创建免费圈子"
                    mBackground = BackgroundHelp.sPathList()[1]
                }
                1 -> {
                    toolbar_title_tv.text = "编辑圈子资料"
                    mGroupInfo = intent.extras.getParcelable(IntentKey.GROUP_INFO)
                    create_circle_about_tv.setText(mGroupInfo?.groupAbout)
                    create_circle_name_tv.setText(mGroupInfo?.groupTitle)

                    // A stored image equal to a built-in path is mapped back to its resource
                    // through replaceRes. Any other image is loaded through loadCompress with
                    // width argument 375.
                    if(BackgroundHelp.sPathList().contains(mGroupInfo?.groupImage))
                    {
                        GlideLoader.load(this, create_bg_iv, BackgroundHelp.replaceRes(mGroupInfo?.groupImage))
                    }else
                    {
                        GlideLoader.loadCompress(this, create_bg_iv, mGroupInfo?.groupImage!!, 375)
                    }
                    mBackground = mGroupInfo?.groupImage!!

                }

            }
        }
    }

    private var mGroupInfo : GroupInfo? = null
    /**
     * Set by the mTag observer in both modes, so it holds a value before any click or result can
     * read it.
     */
    private lateinit var mBackground : String
    override fun showButton() {
        // The recruit section is only shown when creating.
        if(mTag == 0) {
            create_recruit_fl.visibility = View.VISIBLE
        }
    }

    /**
     * Copies the saved values into mGroupInfo and returns it under GROUP_INFO with RESULT_OK, so
     * the caller can refresh without reloading.
     */
    override fun saveSucced(groupTitle: String, groupImage: String, groupAbout: String) {
        mGroupInfo?.groupAbout = groupAbout
        mGroupInfo?.groupTitle = groupTitle
        mGroupInfo?.groupImage = groupImage

        val intent = Intent().apply {
            val b = Bundle()
            b.putParcelable(IntentKey.GROUP_INFO,mGroupInfo)
            putExtras(b)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Closes without setting a result.
     */
    override fun createSucced() {
        finish()
    }
}
