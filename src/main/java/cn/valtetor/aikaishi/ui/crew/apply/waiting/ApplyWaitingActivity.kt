/*
 * Shows a waiting screen after an application; opening it posts a refresh event, and its button
 * closes it.
 */
package cn.valtetor.aikaishi.ui.crew.apply.waiting

import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseToolbarActivity
import cn.valtetor.aikaishi.ui.crew.DitailFreshModel

import org.greenrobot.eventbus.EventBus

class ApplyWaitingActivity: BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_apply_waiting
    }

    override fun initView() {
        // Posted during setup, so any EventBus subscriber for DitailFreshModel is told to refresh
        // with the flag true.
        EventBus.getDefault().post(DitailFreshModel(true))
        showToolbarBack()
    }

    override fun bindView() {
        findViewById<TextView>(R.id.waiting_know_tv).setOnClickListener{
            finish()
        }

    }
}
