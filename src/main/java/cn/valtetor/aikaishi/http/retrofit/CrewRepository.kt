/*
 * Wraps crew-related REST calls made through RetrofitClient.apiService and turns each reply into a
 * Callback result. Every method runs its request on the RxJava IO scheduler and delivers the
 * outcome on the Android main thread. A reply whose status equals StateValue.RESPONSE_OK goes to
 * onSucceed; any other status goes to onFailure with the server's message. A thrown error is
 * logged and also goes to onFailure, with its message or, if that is null, its toString. Each
 * method returns the Disposable, which the caller keeps so it can cancel a pending request, for
 * example when a screen closes.
 */
package cn.valtetor.aikaishi.http.retrofit

import android.content.Context
import android.text.TextUtils

import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.ui.cooperation.CrewCoopResponse
import cn.valtetor.aikaishi.ui.cooperation.CrewCoopScheduleResponse
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.crew.CrewDetailModel
import cn.valtetor.aikaishi.ui.main.IndexBillListResponse
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.main.BaseModel

import com.orhanobut.logger.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

/**
 * A stateless singleton: it holds no fields, so concurrent calls share nothing but RetrofitClient.
 */
object CrewRepository {


    /**
     * Full edit of a crew: uploads the image first, then sends every field in one request.
     */
    fun updateCrewInfo(crewId:String, crewImage:String, crewName:String, crewTheme:String,
                       crewType:Int, bootTime:String, shootCycle:Int, showAddress:String, schedule:Int, isHide:Int,
                       crewAbout:String?, userNo:Int, context: Context, callback: Callback<in ResponseModel>):Disposable{

        // Runs on the caller's thread, not on the IO scheduler, because it is called before the Rx
        // chain is built; the value it returns is sent as the image field in place of crewImage.
        var imgUrl = OssUploader(context).uploadLocalAvatar(userNo, crewImage)

        // Free-text fields are form-encoded as UTF-8 before sending, so spaces become "+" and
        // non-ASCII characters become percent escapes. For example, "My Crew" is sent as
        // "My+Crew".
        var encodeName = URLEncoder.encode(crewName, "UTF-8")
        var encodeTheme = URLEncoder.encode(crewTheme, "UTF-8")
        var encodeAdd = URLEncoder.encode(showAddress, "UTF-8")
        // An about text that is null or empty is left as null rather than being encoded, so the
        // request carries null for it.
        var encodeAbout:String? = null
        if (!TextUtils.isEmpty(crewAbout)){
            encodeAbout = URLEncoder.encode(crewAbout, "UTF-8")
        }

        // The numeric fields and bootTime are passed through unencoded. Because subscribeOn
        // applies to the whole chain wherever it is placed, the request still runs on IO even
        // though observeOn comes first.
        return RetrofitClient.apiService.updateCrewInfo(crewId, imgUrl, encodeName, encodeTheme, crewType, bootTime, shootCycle,
                encodeAdd, schedule, isHide, encodeAbout, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    // A reply that arrives but has a non-OK status is reported as a failure, not
                    // as a success.
                    if (it.status == StateValue.RESPONSE_OK){
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, Consumer {
                    // Reached on transport or parsing errors, where no server message exists.
                    Logger.i("updateCrewInfo: $it")
                    callback.onFailure(it.message ?: it.toString())
                })

    }


    /**
     * Overload that sends only the schedule value for a crew and user, with no image upload and no
     * text encoding.
     */
    fun updateCrewInfo(crewId:String, userNo:Int, schedule:Int, callback: Callback<in ResponseModel>):Disposable{
        return RetrofitClient.apiService.updateCrewInfo(crewId, userNo, schedule)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK){
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, Consumer {
                    Logger.i("updateCrewInfo:$it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }



    /**
     * Fetches a single crew's details by its id.
     */
    fun getCrewInfo(crewId:String, callback: Callback<in CrewDetailModel>):Disposable{
        return RetrofitClient.apiService.getCrewInfo(crewId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK){
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message!!)
                    }
                }, Consumer {
                    Logger.i("getCrewInfo: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }



    /**
     * Requests one page of bills, with count as the page size.
     */
    fun getOwnBillList(userNO:Int, myUserNo:Int, count:Int, page:Int, callback: Callback<in IndexBillListResponse>):Disposable{

        // The endpoint takes count and page first, and the two user numbers as strings, so the
        // argument order differs from this method's own parameters.
        return RetrofitClient.apiService.getOwnBillList(count, page, userNO.toString(), myUserNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK){
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }

                }, Consumer {
                    Logger.i("getOwnBillList:$it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }


    /**
     * Lists the crews a user cooperates with, filtered by the status value passed straight to the
     * endpoint.
     */
    fun getCooperateCrewList(userNo:Int, status:Int, callback: Callback<in CrewCoopResponse>):Disposable{

        return RetrofitClient.apiService.getCooperateCrewList(userNo, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK){
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, Consumer {
                    Logger.i("getCooperateCrewList: $it")
                    callback.onFailure(it.message ?: it.toString())
                })

    }


    /**
     * Marks a crew as the user's current one through the setCurrBill endpoint.
     */
    fun setCurrentCrew(crewId:String, userNo:Int, callback: Callback<in ResponseModel>):Disposable{
        return RetrofitClient.apiService.setCurrBill(crewId, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK){
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, Consumer {
                    Logger.i("setCurrentCrew: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }


    /**
     * Deletes a crew by id; the reply carries only a status and a message.
     */
    fun deleteCrew(crewId:String, callback: Callback<in ResponseModel>):Disposable{

        return RetrofitClient.apiService.deleteCrew(crewId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK){
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }

                }, Consumer {
                    Logger.i("deleteCrew: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }


    /**
     * The status here is not sent as is; it chooses which of the two optional filter arguments are
     * filled.
     */
    fun getCooperationCrewScheduleList(crewId: String, userNo: Int, status: Int, callback: Callback<in CrewCoopScheduleResponse>):Disposable{
        var observable:Observable<CrewCoopScheduleResponse>

        // maps the status filter onto the request's query parameters
        when(status){
            // Status 0 sends 3 as the third argument and leaves the fourth null.
            0 -> {
                observable = RetrofitClient.apiService.getCooperationCrewScheduleList(crewId, userNo.toString(), 3, null)
            }
            1 -> {
                // Status 1 sends the fourth argument as 1 instead, leaving the third null.
                observable = RetrofitClient.apiService.getCooperationCrewScheduleList(crewId, userNo.toString(), null, 1)
            }
            2 -> {
                // Status 2 uses the third argument again, with the value 7.
                observable = RetrofitClient.apiService.getCooperationCrewScheduleList(crewId, userNo.toString(), 7, null)
            }

            else -> {
                // Any other status, such as 5 or -1, sends both filter arguments as null.
                observable = RetrofitClient.apiService.getCooperationCrewScheduleList(crewId, userNo.toString(), null, null)
            }
        }

        // Whichever branch built the observable, the threading and the callback handling are the
        // same as in the other methods.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    if (it.status == StateValue.RESPONSE_OK) {
                        callback.onSucceed(it)
                    } else {
                        callback.onFailure(it.message)
                    }
                }, Consumer {
                    Logger.i("getCooperationCrewScheduleList: $it")
                    callback.onFailure(it.message ?: it.toString())
                })

    }




}
