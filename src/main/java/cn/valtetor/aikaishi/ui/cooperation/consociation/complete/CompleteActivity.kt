/*
 * Shows one actor requirement by placing an ActorRequireFragment in the screen's container and
 * passing it every extra the activity was started with. A button sends the user back to
 * ConsociationActivity. initView sets up the fragment and bindView wires the button. The presenter
 * adds no behaviour of its own.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.complete

import android.content.Intent

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.cooperation.consociation.ConsociationActivity
import cn.valtetor.aikaishi.ui.information.role.cooperation.ActorRequireFragment

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_complete.*

class CompleteActivity : BaseMvpActivity<CompleteContract.View, CompletePresenter>(), CompleteContract.View {


    private lateinit var mRequireId: String

    override fun getLayoutId(): Int = R.layout.activity_complete

    override fun initView() {
        // The launching intent must carry extras that include ACTOR_REQUIRE_ID, because the value
        // is read here before anything else runs.
        mRequireId = intent.extras.getString(IntentKey.ACTOR_REQUIRE_ID)
        val actorRequireFragment = ActorRequireFragment()
        // The fragment receives the activity's own extras bundle, so it reads the same keys as
        // this screen, including the requirement id.
        actorRequireFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.flCompleteContainer, actorRequireFragment).commit()
    }

    override fun bindView() {
        tvCompleteButton.setOnClickListener {
            // Back to the ConsociationActivity below, which keeps its crew extras; this activity is
            // not finished here.
            val mainIntent = Intent(this, ConsociationActivity::class.java)
            // If ConsociationActivity is already in the task, CLEAR_TOP finishes every activity
            // above it. SINGLE_TOP then hands the intent to that existing instance through
            // onNewIntent instead of creating a new one.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(mainIntent)
        }
    }

    // The activity is its own lifecycle provider, so Rx streams bound through it end with this
    // screen's lifecycle.
    override fun getProvide(): LifecycleProvider<ActivityEvent> = this


}
