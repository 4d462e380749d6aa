/*
 * Full-screen viewer for one image: it reads the image address from the launching intent, loads it
 * compressed into the view, and closes when the back image is tapped.
 */
package cn.valtetor.aikaishi.ui.user.edit

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.GlideLoader

import kotlinx.android.synthetic.main.info_img_show_layout.*

class InfoImgShowActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.info_img_show_layout)
        initView()
    }

    private fun initView() {
        // Stays a non-null String when the extra is missing, so loadCompress and Log.i both
        // receive a String.
        var imgurl = ""
        if (intent.getStringExtra(IntentKey.PERSON_INFO_IMAGE) != null) {
            imgurl = intent.getStringExtra(IntentKey.PERSON_INFO_IMAGE)
        }
        GlideLoader.loadCompress(applicationContext, infoShowImage, imgurl, 360)
        Log.i("---infoimg--", imgurl)
        infoBackUpImg.setOnClickListener {
            finish()
        }
    }
}
