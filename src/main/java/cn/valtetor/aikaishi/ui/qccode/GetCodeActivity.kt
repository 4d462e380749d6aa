/*
 * Shows a settlement download code for one crew and time range. On start it reads the crew id and
 * the begin and end times from the launching intent and requests the code from the API. On success
 * the code is displayed and the save button is armed to copy it to the clipboard and open the
 * extraction page in a browser. Any other status, or an error, is shown as a toast.
 */
package cn.valtetor.aikaishi.ui.qccode

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.toast

class GetCodeActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_get_code
    }

    override fun initView() {
        showToolbarBack()
        findViewById<TextView>(R.id.toolbar_title_tv).text = "结算单"
        val crewId = intent.getExtras().getString(IntentKey.CREW_ID)
        val beginTime = intent.getExtras().getString(IntentKey.BEGIN_TIME)
        val endTime = intent.getExtras().getString(IntentKey.END_TIME)
        getCode(beginTime, endTime, crewId)
    }

    override fun bindView() {

    }

    /**
     * Subscribes on the IO scheduler for the network call and observes on the main thread, so the
     * view updates and toasts in both callbacks run on the UI thread.
     */
    private fun getCode(beginTime: String, endTime: String, crewId: String) {
        RetrofitClient.getApiService().getCode(beginTime, endTime, crewId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        findViewById<TextView>(R.id.tvGetCode).text = model.context
                        // The save listener is attached only after a successful response, so a tap
                        // always copies the code that is being displayed.
                        findViewById<TextView>(R.id.save).setOnClickListener {
                            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val mData = ClipData.newPlainText("gatherspace", model.context)
                            cm.primaryClip = mData
                            showToast("下载码已复制")
                            val uri = Uri.parse("http://app.recruit-host.example/html/extract.html")
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    } else toast(model.message)
                }, {
                    // Failures are logged and shown to the user.
                    Log.e("getCode", it.toString())
                    // Falls back to the throwable's toString when it carries no message.
                    toast(it.message ?: it.toString())
                })

    }
}
