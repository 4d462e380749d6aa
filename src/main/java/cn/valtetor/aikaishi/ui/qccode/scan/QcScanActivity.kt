/*
 * Hosts a code-scanning fragment and passes each decoded text to the presenter as an order id for
 * sign-in. After a successful sign-in the presenter calls scanSucceed, which shows a confirm
 * dialog. Confirming swaps in a fresh capture fragment to scan again, and declining finishes the
 * activity. Camera and storage permissions are requested in bindView, and a permanent denial
 * leads, through EasyPermissions, to a dialog offering the app settings.
 */
package cn.valtetor.aikaishi.ui.qccode.scan

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class QcScanActivity : BaseMvpActivity<QcScanContract.View, QcScanPresenter>(), QcScanContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * Checked together in bindView, where a single missing permission triggers a request for all
     * three.
     */
    private val permissions = listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA)
    /**
     * Replaced by a new instance on every bindFragment call, so code that uses it always reaches
     * the fragment bound last.
     */
    private var mFragment: CaptureFragment? = null
    /**
     * Built on the first scanSucceed and reused afterwards. Its listeners read mFragment when
     * clicked, so they act on whichever fragment is current.
     */
    private var mConfirmDialog: DeleteConfirmDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_qc_scan

    override fun initView() {
        showToolbarBack(R.drawable.backup_white_bg)
        bindFragment()
        findViewById<FrameLayout>(R.id.layout_toolbar).setBackgroundColor(Color.TRANSPARENT)
    }

    private fun bindFragment() {
        mFragment = CaptureFragment()
        CodeUtils.setFragmentArgs(mFragment, R.layout.layout_scan_code)
        mFragment!!.analyzeCallback = object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                // A null result becomes an empty string, so the presenter is still called and the
                // sign-in request goes out with an empty order id.
                getMPresenter()?.scan(result ?: "")
            }

            // Failed decodes are ignored without any message to the user.
            override fun onAnalyzeFailed() {
            }
        }
        // replace swaps out whatever fragment is in the container, so calling bindFragment again
        // does not stack fragments.
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, mFragment!!).commit()
    }

    override fun bindView() {
        // Requests the full permission set once if any permission is not yet granted
        if (permissions.any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_DENIED })
                ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 100)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what routes results to onPermissionsDenied and
        // onPermissionsGranted below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
        // Only a permanently denied permission brings up the settings dialog. A plain denial shows
        // nothing and does not request again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this, "当前App需要申请camera权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .setRequestCode(100)
                    .build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
    }

    override fun scanSucceed() {
        if (null == mConfirmDialog) {
            mConfirmDialog = DeleteConfirmDialog.build {
                setContext(this@QcScanActivity)
                setTitle("是否继续签到")
                setPositiveListener(View.OnClickListener {
                    // The old fragment is removed before bindFragment creates and adds a new one,
                    // which restarts capture for the next sign-in.
                    supportFragmentManager.beginTransaction().remove(mFragment!!).commit()
                    bindFragment()
                    mConfirmDialog!!.dismiss()
                })
                setNegativeListener(View.OnClickListener {
                    // Declining closes the whole scan screen.
                    finish()
                })
            }
        }
        mConfirmDialog?.show()
    }

}
