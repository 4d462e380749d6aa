/*
 * Shows a toolbar screen using prove_face_recoginze_layout with no right image button, where the
 * back image only finishes the activity and bindView wires nothing.
 */
package cn.valtetor.aikaishi.ui.verified.realname

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity

class FaceRecoginzeActivity: BaseActivity() {

    override fun needRightImageBtn() = false
    override fun needToolbar(): Boolean = true
    override fun getLayoutId(): Int = R.layout.prove_face_recoginze_layout
    override fun initView() {
        backUpView!!.setImageResource(R.drawable.backup_black_bg)
        backUpView!!.setOnClickListener {
            finish()
        }
    }

    override fun bindView() {
    }
}
