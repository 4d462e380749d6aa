/*
 * Runs the director verification step: initData sets the user number, opens a preferences store
 * for the phone number, writes 2 under the register-info key and shows the number on the view.
 * commit first checks the ID card, and only when that reply's status equals RESPONSE_OK does it
 * save the director profile with the works list. After a successful save it writes 0 under the
 * register-info key, posts LoginModel(true) on the default EventBus and moves the view on.
 * initData must run before commit, because commit writes to mSpPerson and sends mUserNo.
 */
package cn.valtetor.aikaishi.ui.verified.director

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.main.LoginModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import org.greenrobot.eventbus.EventBus

class DirectorAuditPresenter : BasePresentImpl<DirectorAuditContract.View>(), DirectorAuditContract.Presenter {
    private val apiService: ApiService = RetrofitClient.apiService
    private var lifecycle: LifecycleProvider<ActivityEvent>? = null
    /**
     * Late-initialised in initData; commit writes to it after a successful save, and reading it
     * before initData throws.
     */
    lateinit var mSpPerson: SPUtils
    private var mId: String? = null
    /**
     * Stays -1 until initData runs; it goes to both repository calls, as an Int to the ID check
     * and as a String to the save.
     */
    var mUserNo = -1
    private var mDatas: List<Works> = arrayListOf()
    private var mWorkJson: String = ""
    private var mMapList: List<Map<String, String>> = arrayListOf()


    fun initData(phoneNum: String, userNo: Int) {
        mUserNo = userNo
        // Needs an attached view, because of the non-null assertion. Keying the store by phone
        // number gives each account its own preferences.
        mSpPerson = SPUtils.getInstance(mView!!.findContext(), phoneNum)!!
        mSpPerson.put(C.SP_REGISTER_INFO, 2)
        mView?.showPhoneNumber(phoneNum)
    }

    override fun commit(realName: String,
                        idCard: String,
                        phone: String?,
                        email: String?,
                        id: String,
                        nickName: String,
                        wechat: String?,
                        list: List<Works>
    ) {
        // The save is nested inside this callback, so no profile is saved unless the ID check both
        // succeeds and returns RESPONSE_OK.
        UserRepository.checkIdCard(idCard, id, phone, realName, null, null, mUserNo, object : Callback<ResponseModel> {
            override fun onSucceed(model: ResponseModel) {
                if (model.status == StateValue.RESPONSE_OK) {
                    // toMutableList builds a new list, so the save gets its own list object rather
                    // than the caller's.
                    UserRepository.saveDirectorInfo(realName, idCard, email, id, nickName, mUserNo.toString(), wechat, list.toMutableList(), object : Callback<ResponseModel> {
                        override fun onSucceed(model: ResponseModel) {
                            // The value 0 is written only here, so an interrupted or failed flow
                            // leaves the 2 written by initData in place.
                            mSpPerson.put(C.SP_REGISTER_INFO, 0)
                            EventBus.getDefault().post(LoginModel(true))
                            mView?.goNext()
                        }

                        override fun onFailure(message: String) {
                            mView?.showTip(message)
                        }

                    })

                } else mView?.toast()
            }

            // Transport or request failures from the ID check show the message. A reply that
            // arrives but is not OK goes to the toast above instead.
            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
    }
}
