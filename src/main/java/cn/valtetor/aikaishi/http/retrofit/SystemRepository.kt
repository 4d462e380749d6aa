/*
 * Turns each account request to the server into an RxJava subscription that reports back through a
 * Callback. Every method follows the same path: it asks RetrofitClient.apiService for the request,
 * runs the subscription on the io scheduler, delivers results on the Android main thread, and
 * splits the reply by its status field into onSucceed or onFailure. Transport errors are logged
 * and also end in onFailure. The object holds no state of its own, so the methods can be called in
 * any order, and each returns its own Disposable.
 */
package cn.valtetor.aikaishi.http.retrofit

import android.util.Log
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.login.LoginResponse
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Being a Kotlin object, it is one shared instance with no fields, so every call depends only on
 * its arguments and on the shared RetrofitClient.
 */
object SystemRepository {

    /**
     * 登录
     */
   fun login(
        phone: String,
        password: String,
        type: Int,
        callback: Callback<in LoginResponse>
    ): Disposable {
        // Any status other than StateValue.RESPONSE_OK goes to onFailure with the server's
        // message. A transport error is logged and also goes to onFailure with its message. The
        // caller owns the returned Disposable and should dispose it to stop a late callback.
        return RetrofitClient.apiService.login(phone, password, null, type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    when (t.status) {
                        // The cast throws if the body is not a LoginResponse. RxJava then routes
                        // that throw to the error handler, which logs it and calls onFailure.
                        StateValue.RESPONSE_OK -> callback.onSucceed(t as LoginResponse)
                        else -> callback.onFailure(t.message)
                    }
                },
                { e ->
                    Logger.i("login: $e")
                    // The Elvis fallback keeps onFailure's argument non-null: an exception without
                    // a message, such as a bare IOException, is reported by its toString, which is
                    // at least the class name, here java.io.IOException.
                    callback.onFailure(e.message ?: e.toString())
                }
            )
    }

    /**
     * 注册
     */
    fun register(
        phone: String,
        password: String,
        code: String,
        callback: Callback<in ResponseModel>
    ): Disposable {
        // The order of observeOn and subscribeOn does not change where the request runs:
        // subscribeOn moves the subscription to the io pool, while observeOn moves only the
        // downstream lambdas, so both callbacks fire on the main thread.
        return RetrofitClient.apiService.register(phone, password, code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    when (t.status) {
                        // The reply is handed over without a cast, since its type already fits a
                        // Callback whose parameter is ResponseModel or any supertype of it.
                        StateValue.RESPONSE_OK -> callback.onSucceed(t )
                        else -> callback.onFailure(t.message)
                    }
                },
                { e ->
                    Logger.i("register: $e")
                    callback.onFailure(e.message ?: e.toString())
                }
            )
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(
        phone: String,
        callback: Callback<in ResponseModel>
    ): Disposable {
        // This calls the single-argument findPwdByPhone of the API service, the same name that the
        // password reset below calls with three arguments.
        return RetrofitClient.apiService.findPwdByPhone(phone)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    when (t.status) {
                        StateValue.RESPONSE_OK -> callback.onSucceed(t )
                        else -> callback.onFailure(t.message)
                    }
                },
                { e ->
                    Logger.i("getVerificationCode: $e")
                    callback.onFailure(e.message ?: e.toString())
                }
            )
    }
    /**
     * 通过手机号找回密码
     */
    fun findPwdByPhone(
        phone: String,
        password: String,
                code: String,
        callback: Callback<in ResponseModel>
    ): Disposable {
        // Unlike login, no extra null argument is sent here; phone, password and code go through
        // in that order.
        return RetrofitClient.apiService.findPwdByPhone(phone,password,code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    when (t.status) {
                        StateValue.RESPONSE_OK -> callback.onSucceed(t )
                        else -> callback.onFailure(t.message)
                    }
                },
                { e ->
                    Logger.i("findPwdByPhone: $e")
                    callback.onFailure(e.message ?: e.toString())
                }
            )
    }

    /**
     * 更新手机号码
     */
    fun updatePhone(
        new: String,
        old: String,
        code: String,
        callback: Callback<in ResponseModel>
    ): Disposable {
        // The new number is passed first and the old one second, in the same order as this
        // method's parameters.
        return RetrofitClient.apiService.updatePhone(new,old,code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    when (t.status) {
                        StateValue.RESPONSE_OK -> callback.onSucceed(t )
                        else -> callback.onFailure(t.message)
                    }
                },
                { e ->
                    Logger.i("updatePhone: $e")
                    callback.onFailure(e.message ?: e.toString())
                }
            )
    }

    /**
     * Passes temNo and userNo unchanged, in that order, to addFreeExamine of the API service, and
     * reports the result through the same status split as the other methods.
     */
    fun addFreeExamine(
        temNo: String,
        userNo: String,
        callback: Callback<in ResponseModel>
    ): Disposable {
        return RetrofitClient.apiService.addFreeExamine(temNo, userNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    when (t.status) {
                        StateValue.RESPONSE_OK -> callback.onSucceed(t )
                        else -> callback.onFailure(t.message)
                    }
                },
                { e ->
                    Logger.i("InfoPresenter ___ getIdentityInfo \n$e")
                    callback.onFailure(e.message ?: e.toString())
                }
            )
    }
    /**
     * 微信绑定
     */
    fun wxBind(
        phone: String,
        openinfo: String,
        code: String,
        callback: Callback<in ResponseModel>
    ): Disposable {
        return RetrofitClient.apiService.wxBind(phone, openinfo, code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    when (t.status) {
                        StateValue.RESPONSE_OK -> callback.onSucceed(t )
                        else -> callback.onFailure(t.message)
                    }
                },
                { e ->
                    Log.i("wxBind", "wxBind: $e")
                    // This method logs through android.util.Log under the tag wxBind rather than
                    // through Logger, so the error goes straight to logcat; the callback path is
                    // the same as in the other methods.
                    callback.onFailure(e.message ?: e.toString())
                }
            )
    }


}
