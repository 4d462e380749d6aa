/*
 * Presenter that loads a viewed user's identity info, sends an addFreeExamine request pairing the
 * current user with the viewed one, and fetches the viewed user's score counts. attachView must
 * run first, because it reads the current user's number and type from preferences. init must run
 * before addFree and getEvaluate, because it stores the user number they send; otherwise they send
 * -1. Each request's returned handle is added to getMDisposableList(), and results reach the view
 * only while getMView() is non-null.
 */
package cn.valtetor.aikaishi.ui.user.check

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.SystemRepository
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.main.IdentityInfoModel
import cn.valtetor.aikaishi.ui.user.EvaluateModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class InfoCheckPresenter : BasePresentImpl<InfoCheckContract.View>(), InfoCheckContract.Presenter {
    private lateinit var lifecycle: LifecycleProvider<ActivityEvent>
    private val apiService: ApiService = RetrofitClient.getApiService()

    /**被查看用户的编号，以及当前用户的编号和身份*/
    private var mUserNo: Int = -1
    /**
     * Stays -1 until attachView reads it from the user-info preferences.
     */
    private var mPreNo: Int = -1
    private var mPreType: Int = -1

    override fun attachView(mView: InfoCheckContract.View) {
        super.attachView(mView)
        // Uses !! because the super call is expected to have stored the view just before this
        // line.
        lifecycle = getMView()!!.getProvide()
        SPUtils.getInstance(getMView()!!.findContext(), C.USERINFO_SP)!!.let {
            mPreNo = it.getInt(C.SP_USERNO)
            mPreType = it.getInt(C.SP_USER_TYPE)
        }
    }

    override fun init(userNo: Int) {
        mUserNo = userNo
        UserRepository.getIdentityInfo(userNo, object : Callback<IdentityInfoModel>{
            override fun onSucceed(model: IdentityInfoModel) {
                getMView()?.showBasicInfo(model.context)
                var userType = model.context.type
                // The avoid button is shown only for two viewer/viewed type pairs, 1 with 2 and 2
                // with 4. For example, a type 1 viewer sees it on a type 2 user but not on a type
                // 4 user.
                if ((mPreType == 1 && userType == 2) || (mPreType == 2 && userType == 4)) {
                    getMView()?.showAvoidButton()
                }
            }

            override fun onFailure(message: String) {
                getMView()?.showTip(message)
            }
        }).apply { getMDisposableList().add(this)  }
    }

    override fun addFree() {
        SystemRepository.addFreeExamine(
            "${mPreNo}", "${mUserNo}", object : Callback<ResponseModel> {
                override fun onSucceed(model: ResponseModel) {
                    getMView()?.showTip("添加成功")
                }

                override fun onFailure(message: String) {
                    getMView()?.showTip(message)
                }
            }).apply { getMDisposableList().add(this) }
    }

    override fun getEvaluate() {
        UserRepository.getScoreCount(mUserNo, object : Callback<EvaluateModel>{
            override fun onSucceed(model: EvaluateModel) {
                // The satisfy count fills the dialog's positive slot.
                getMView()?.showEvaluateDialog(model.context.satisfy, model.context.negative)
            }

            override fun onFailure(message: String) {
                getMView()?.showTip(message)
            }
        }).apply { getMDisposableList().add(this) }
    }
}
