/*
 * Shows a single DirectorSignFragment in flContainer under a toolbar with a back button, and hands
 * this activity's intent extras to the fragment unchanged as its arguments.
 */
package cn.valtetor.aikaishi.ui.crew.hassettled.detail

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.ui.crew.hassettled.signature.DirectorSignFragment

/**
 * 单个演员结算签名
 *
 * */
class DirectorSignatureActorActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_director_signature_actor
    }

    override fun initView() {
       showToolbarBack()
        val signFragment = DirectorSignFragment()
        signFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, signFragment)
            .commit()

    }

    override fun bindView() {

    }


}
