/*
 * Runs the wrap-up screen for a crew member: it reads a request id, a total count and a lead user
 * number from the launching intent, builds three WrapStateFragment pages in a tabbed ViewPager,
 * and passes the same values to the presenter. The presenter then drives the screen through
 * showMsg, showApply and goApply. onStart asks it for the finish-apply state each time the screen
 * becomes visible. Any page can report a change through onDataFresh, which reloads every page. A
 * result with request code type_code and result code 1 carries an order id, which is sent as a
 * sign-in for the stored user number.
 */
package cn.valtetor.aikaishi.ui.crew.wrapup.tem

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.crew.agree.DirectorAgreeFinishActivity
import cn.valtetor.aikaishi.ui.crew.wrapup.tem.state.WrapStateFragment
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.SPUtils

import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 工作人员-临时工-收工
 */
class DirectorWrapUpTemporaryActivity : BaseMvpActivity<DirectorWrapUpTemporaryContract.View, DirectorWrapUpTemporaryPresenter>(), DirectorWrapUpTemporaryContract.View, WrapStateFragment.OnDataChangeListener {

    override fun lifecycleProvider(): LifecycleProvider<ActivityEvent> = this

    override fun getLayoutId(): Int = R.layout.activity_wrap_up_temporary

    /**
     * Set only in getIntentData; because it is lateinit, initView throws
     * UninitializedPropertyAccessException if it runs before that.
     */
    private lateinit var mRequireId: String
    private var mAllNum: Int = 0

    var sp: SPUtils? = null
    /**
     * userNo and userType are read from the user-info preferences in initView; userNo is the
     * number sent with the sign-in request.
     */
    var userNo = 0
    var userType = 0
    val fragmentList: MutableList<WrapStateFragment> = ArrayList()
    /**
     * The -1 only lasts until getIntentData runs, because Bundle.getInt returns 0 for a missing
     * key.
     */
    private var mLeadNo: Int = -1

    override fun getIntentData() {
        intent.extras.let {
            mRequireId = it.getString(IntentKey.ACTOR_REQUIRE_ID)
            mAllNum = it.getInt(IntentKey.ALL_NUM)
            mLeadNo = it.getInt(IntentKey.USER_NO)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        showToolbarBack()
        findViewById<TextView>(R.id.tvConfirmCount).text = "确认人数: $mAllNum"
        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        userNo = sp!!.getInt(C.SP_USERNO)
        userType = sp!!.getInt(C.SP_USER_TYPE)
        // one fragment per wrap state, states 1 to 3
        for (index in 1..3) {
            // After a restore, the FragmentManager already holds the pages, and
            // FragmentPagerAdapter shows those instead of calling getItem. Reusing the fragment
            // whose WRAP_STATE matches keeps fragmentList pointing at the live pages, so
            // onDataFresh refreshes the pages on screen and not detached copies.
            val restored = supportFragmentManager.fragments.orEmpty().filterIsInstance<WrapStateFragment>()
                    .firstOrNull { it.arguments?.getInt(IntentKey.WRAP_STATE) == index }
            if (restored != null) {
                fragmentList.add(restored)
                continue
            }
            val wrapStateFragment = WrapStateFragment()
            val argues = Bundle()
            // The fragment gets its state and the intent values as arguments, so it can rebuild
            // itself after a restore without this activity.
            argues.putInt(IntentKey.WRAP_STATE, index)
            argues.putInt(IntentKey.ALL_NUM, mAllNum)
            argues.putString(IntentKey.ACTOR_REQUIRE_ID, mRequireId)
            argues.putInt(IntentKey.USER_NO, mLeadNo)
            wrapStateFragment.arguments = argues
            fragmentList.add(wrapStateFragment)
        }
        // Page titles come from CommonList.sSignStateList by position, so that list needs at least
        // three entries.
        findViewById<ViewPager>(R.id.wrap_actor_pager_vp).adapter =
                DirectorWrapUpTemporaryPagerAdapter(supportFragmentManager, fragmentList, CommonList.sSignStateList)
        findViewById<TabLayout>(R.id.wrap_tab_tl).setupWithViewPager(findViewById(R.id.wrap_actor_pager_vp))
        mPresenter?.init(mRequireId, mLeadNo, mAllNum)
    }

    override fun bindView() {
        findViewById<LinearLayout>(R.id.llFinishApply).setOnClickListener {
            mPresenter?.enterApply()
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every return to the foreground, including coming back from
        // DirectorAgreeFinishActivity, so the apply button's visibility is fetched again each
        // time.
        mPresenter?.getFinishApply()
    }

    @SuppressLint("SetTextI18n")
    override fun showMsg(model: IdentityInfo) {
        findViewById<TextView>(R.id.tvBasicNickname).text = model.nickname
        // The sex icon's selected state is true only when sex is 0.
        findViewById<ImageView>(R.id.ivBasicSex).isSelected = model.sex == 0
        findViewById<TextView>(R.id.tvBasicLocation).text = model.livePlace
        findViewById<TextView>(R.id.tvBasicAge).text = "${model.age}岁"
        // A null photo URL is passed as an empty string.
        GlideLoader.loadCropRound(this, findViewById(R.id.ivBasicAvatar), model.photoUrl
                ?: "")
        findViewById<TextView>(R.id.tvBasicCharacter).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBasicCharacter).text = "演员协拍"
        findViewById<ImageView>(R.id.ivBasicAvatar).setOnClickListener {
            enterPersonInfo(model.userNo)
        }
    }

    override fun showApply(isShow: Boolean) {
        findViewById<LinearLayout>(R.id.llFinishApply).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun goApply(b: Bundle) {
        enterNext(DirectorAgreeFinishActivity::class.java, b)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result code is passed over without action.
        if (requestCode == type_code && resultCode == 1) {
            val scanCode = data?.extras?.getString(IntentKey.ORDER_ID)
            // The request runs on the IO scheduler and its result is delivered on the main thread.
            // A non-OK status shows the server message, while errors are only logged.
            RetrofitClient.apiService.signIn(scanCode!!, userNo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe({
                        if (it.status == StateValue.RESPONSE_OK) {
                            showToast("签到成功")
                        } else {
                            showToast(it.message)
                        }
                    }, {
                        Logger.i("sign in $it")
                    })
        }
    }

    companion object {
        /**
         * This is the request code that onActivityResult matches, with the value 0.
         */
        val type_code = 0
    }

    /**
     * One page reporting a change reloads all three pages, including the page that reported it.
     */
    override fun onDataFresh() {
        for (f in fragmentList) {
            f.refresh()
        }
    }
}
