/*
 * Shows the leaders to be settled for a set of requirement ids, captures a hand-drawn signature
 * and sends it with the settle request. initView reads the ids from the intent extras and asks the
 * presenter for the list. showSettleList fills the adapter, the head count and the salary total,
 * and stores the comma-joined lead_user_no values. The complete button saves dvDraw's drawing
 * cache as a PNG on external storage and passes its path to goSettle. settleSucceed then opens the
 * success screen with the salary total and closes this one.
 */
package cn.valtetor.aikaishi.ui.crew.signature

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.salary.leader.DirectorLeaderSalaryActivity
import cn.valtetor.aikaishi.ui.crew.salary.professional.DirectorProfessionalSalaryActivity
import cn.valtetor.aikaishi.ui.crew.settle.LeadSettle
import cn.valtetor.aikaishi.ui.crew.settle.success.PaySuccessActivity
import cn.valtetor.aikaishi.widget.DrawView
import cn.valtetor.aikaishi.widget.ProgressDialog

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_settlement.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * desc : 用于领队结算
 */
class DirectorSignatureActivity : BaseMvpActivity<DirectorSignatureContract.View, DirectorSignaturePresenter>(), DirectorSignatureContract.View {

    private lateinit var mAdapter : DirectorSignatureAdapter
    private lateinit var mCrewId : String
    private lateinit var mRequireIds : String
    /**
     * Comma-joined lead_user_no values of the loaded list. It stays uninitialized until
     * showSettleList runs, and the complete button checks for that.
     */
    private lateinit var mLead_user_nos : String
    /**
     * Sum of every salary in the list. After settling it is passed on as the SALARY extra.
     */
    private var mAllSalary = 0.0
    /**
     * A new dialog is built on each complete tap. settleSucceed and onBackPressed dismiss it.
     */
    var mProgressDialog : ProgressDialog? = null

    private var mImagePath : String? = null


    override fun getLayoutId() : Int {
        return R.layout.activity_settlement
    }

    override fun initView() {
        showToolbarBack()

        mRequireIds = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)
        mCrewId = intent.extras.getString(IntentKey.CREW_ID)

        mPresenter?.getSettleList(mRequireIds)
        settle_recycler_rv.layoutManager = LinearLayoutManager(this)
        mAdapter = DirectorSignatureAdapter(this)
        settle_recycler_rv.adapter = mAdapter

        // The drawing cache must be on so the complete button can build a bitmap from
        // dv.drawingCache.
        dvDraw.isDrawingCacheEnabled = true
    }

    override fun bindView() {
        tvCompleteButton.setOnClickListener {
            // Until the settle list arrives there are no leader numbers to send, so the tap does
            // nothing.
            if (!::mLead_user_nos.isInitialized) {
                return@setOnClickListener
            }
            mProgressDialog = ProgressDialog.build {
                context = this@DirectorSignatureActivity
            }
            var dv = findViewById<View>(R.id.dvDraw) as DrawView
            var bmp = Bitmap.createBitmap(dv.drawingCache)
            // Each save gets a random name under /valtetor/write/. This path is relative to the
            // external storage root, and that relative form is what goSettle receives.
            val filePath = "/valtetor/write/" + UUID.randomUUID().toString() + ".png"

            // If external storage is not mounted, nothing is saved and no settle request is sent.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                var sdCardDir = Environment.getExternalStorageDirectory()
                var fos : FileOutputStream? = null
                var saved = false
                try {
                    var file = File(sdCardDir, filePath)
                    // Creates the write folder on first use.
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    fos = FileOutputStream(file)
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                    // Set only when compress and flush both finished without throwing. Any
                    // exception leaves it false.
                    saved = true
                } catch (e : Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        fos?.close()
                        // The settle request goes out only after the signature was written and the
                        // stream has closed without an IOException.
                        if (saved) {
                            mPresenter?.goSettle(mRequireIds, mLead_user_nos, mCrewId, filePath)
                        }
                    } catch (e : IOException) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    override val provide : LifecycleProvider<ActivityEvent> get() {
        return this
    }

    override fun showSettleList(list : List<LeadSettle>) {
        // Example: lead_user_no values 7, 7 and 9 give "7,7,9". Duplicates are kept, and an empty
        // list still initializes the field.
        val sb = StringBuffer()
        for (i in 0 until list.size) {
            if (i != 0)
                sb.append(",")
            sb.append(list[i].lead_user_no)
        }
        mLead_user_nos = sb.toString()
        mAdapter.addData(list)
        tvAllCount.text = "共${list.size}人"
        var temp = 0.0
        for (i in 0 until list.size) {
            temp += list[i].salary
        }
        mAllSalary = temp
        tvAllSalary.text = mAllSalary.toString()

        // Both listeners index into the list passed here, captured when this method ran.
        mAdapter.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position : Int, v : View) {
                when {
                    v.id == R.id.ivUserIcon -> enterPersonInfo(list[position].user_no)
                }
            }
        })

        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener {
            override fun itemClick(position : Int) {
                var item = list[position]
                val b = Bundle()
                b.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireIds)
                b.putString(IntentKey.USER_NO, list[position].user_no.toString())
                // Example: type 2 with lead_user_no "12" and user_no 12 opens the professional
                // salary screen. Any other type, or a row whose user is not its own leader, opens
                // the leader salary screen.
                if (item.type == 2 && item.lead_user_no.toInt() == item.user_no) {
                    enterNext(DirectorProfessionalSalaryActivity::class.java, b)
                } else {
                    enterNext(DirectorLeaderSalaryActivity::class.java, b)
                }
            }
        })
    }

    override fun settleSucceed() {
        mProgressDialog?.dismiss()
        val b = Bundle()
        // The total is truncated, so 1234.5 becomes 1234.
        b.putInt(IntentKey.SALARY, mAllSalary.toInt())
        b.putString(IntentKey.CREW_ID, mCrewId)
        enterNext(PaySuccessActivity::class.java, b)
        // Finishing takes this screen off the back stack, so going back from the success page does
        // not return here.
        finish()
    }

    override fun onBackPressed() {
        // Back first closes a showing progress dialog. Only a later press leaves the screen.
        if (mProgressDialog != null && mProgressDialog!!.isShowing()) {
            mProgressDialog!!.dismiss()
            return
        }
        super.onBackPressed()
    }
}
