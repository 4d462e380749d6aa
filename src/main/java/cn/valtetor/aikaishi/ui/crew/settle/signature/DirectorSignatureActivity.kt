/*
 * Saves a drawn signature as an image and returns its address to the calling screen. Tapping next
 * shows a progress dialog and asks ViewUtils to save the dvDraw view under the signature folder.
 * On success it returns C.ROOT_PATH plus the saved path as a RESULT_OK extra and closes.
 */
package cn.valtetor.aikaishi.ui.crew.settle.signature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.ViewUtils
import cn.valtetor.aikaishi.widget.ProgressDialog
import kotlinx.android.synthetic.main.activity_director_signature.*

class DirectorSignatureActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_director_signature

    override fun initView() {
        showToolbarBack()
    }

    override fun bindView() {
        tvNext.setOnClickListener {
            mProgressDialog = ProgressDialog.build {
                context = this@DirectorSignatureActivity
            }
            mProgressDialog?.show()
            ViewUtils.save2Local(this, dvDraw, C.ROOT_FILE_PATH + "signature/", object : ViewUtils.OnSaveListener {
                override fun saveSuccess(path: String) {
                    // The success work is posted with runOnUiThread, so dismissing the dialog and
                    // finishing run on the main thread whichever thread reports success.
                    runOnUiThread {
                        mProgressDialog?.dismiss()
                        val intent = Intent()
                        val b = Bundle()
                        b.putString(IntentKey.SIGNATURE_URL, C.ROOT_PATH + path)
                        intent.putExtras(b)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            })
        }
    }

    private var mProgressDialog: ProgressDialog? = null

    // While the dialog is showing, the first back press only dismisses it and a later press leaves
    // normally.
    override fun onBackPressed() {
        if (mProgressDialog?.isShowing == true) {
            mProgressDialog?.dismiss()
            return
        }
        super.onBackPressed()
    }

}
