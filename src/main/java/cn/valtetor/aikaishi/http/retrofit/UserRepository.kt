/*
 * Wraps the API calls for identity checks, actor and director profiles, works and ratings behind
 * methods that report back through a Callback. Each method first prepares its arguments,
 * percent-encoding free-text fields as UTF-8 and, for director works, packing a list into a JSON
 * array string. It then calls RetrofitClient.getApiService() and routes the response by its status
 * code. The object keeps no state of its own, so the calls are independent and may be made in any
 * order.
 */
package cn.valtetor.aikaishi.http.retrofit

import android.text.TextUtils

import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.main.IdentityInfoModel
import cn.valtetor.aikaishi.ui.user.EvaluateModel
import cn.valtetor.aikaishi.ui.verified.director.Works

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each call runs its request on the io scheduler and delivers results on the Android main thread.
 * Each returns the Disposable from subscribe, so callers can cancel. A non-OK status reaches
 * onFailure with the server message. A transport or parse error is logged and reported to
 * onFailure.
 */
object UserRepository {

    /**
     * 获取用户的认证情况
     * @param userNo 用户id
     */
    fun getIdentityInfo(userNo: Int, callback: Callback<in IdentityInfoModel>) = RetrofitClient.getApiService().getIdentityInfo(userNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Only a status equal to StateValue.RESPONSE_OK counts as success; every other
                // status, including unknown ones, takes the failure branch.
                if (it.status == StateValue.RESPONSE_OK) {
                    callback.onSucceed(it)
                } else {
                    callback.onFailure(it.message)
                }
            }, {
                // The error is logged and reported to onFailure.
                Logger.i("InfoPresenter ___ getIdentityInfo \n$it")
                // A Throwable's message can be null, so toString() (class name plus any message)
                // is used instead, which means onFailure always receives a non-null string.
                callback.onFailure(it.message ?: it.toString())
            })


    /**
     * 保存导演信息
     */
    fun saveDirectorInfo(realName: String,
                         idCard: String,
                         email: String?,
                         id: String,
                         name: String,
                         userNo: String,
                         wechat: String?,
                         list: MutableList<Works>,
                         callback: Callback<in ResponseModel>) = run {
        // The optional fields are logged as given, so a null email or wechat appears as the text
        // "null".
        Logger.i("email:$email" + " ____ id:$id" + " ___ name:$name" + " ____ wechat: $wechat ")
        // URLEncoder uses form encoding: a space becomes '+', and non-ASCII characters become %XX
        // byte escapes of their UTF-8 bytes.
        val encode = URLEncoder.encode(name, "UTF-8")
        // Each work becomes one JSON object in this array; an empty list yields "[]".
        val mArray = JSONArray()
        list.forEach {
            val json = JSONObject()
            // The Works fields are renamed for the server: actor goes to "performer", title to
            // "work_name", and type is sent as its string form.
            json.put("director", it.director)
            json.put("performer", it.actor)
            json.put("work_name", it.title)
            json.put("work_type", it.type.toString())
            // The same identity id is written into every work object, which ties all of them to
            // the identity being saved.
            json.put("identity_id", id)
            mArray.put(json)
        }

        // The whole array is serialized before encoding, so its brackets and quotes are escaped
        // too; for example "[]" becomes "%5B%5D".
        val encode3 = URLEncoder.encode(mArray.toString(), "UTF-8")
        // The argument order differs from this method's parameter order. Email, wechat, realName
        // and idCard are passed unencoded, and the first two may be null.
        RetrofitClient.getApiService().saveDirectorInfo(email, id, encode, userNo, realName, idCard, wechat, encode3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // takeIf yields the response only when the status is OK. also returns that
                    // same non-null response, so the elvis branch runs only for a non-OK status.
                    it.takeIf { it.status == StateValue.RESPONSE_OK }
                            ?.also { callback.onSucceed(it) }
                            ?: run {
                                callback.onFailure(it.message)
                            }
                }, {
                    Logger.i("saveDirectorInfo: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 保存用户填写的基本信息
     */
    fun saveIdentityInfo(dataJson: String?, callback: Callback<in ResponseModel>) = run {
        // The entire JSON text is encoded as one value, so its braces, quotes and colons reach the
        // API service as percent escapes.
        val json = URLEncoder.encode(dataJson, "UTF-8")
        RetrofitClient.getApiService().saveActorInfo2(json!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // let returns the Unit from Logger.i, which is non-null, so the run branch
                    // below is reached only when takeIf returned null.
                    it.takeIf { it.status == StateValue.RESPONSE_OK }?.let {
                        callback.onSucceed(it)
                        Logger.i("save success")
                    } ?: run {
                        // Inside run, it still refers to the subscribe lambda's response, so the
                        // server's message from the non-OK reply is passed on.
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("InfoPresenter ___ getIdentityInfo \n$it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 保存演员信息
     */
    fun saveProfessionalActorInfo(college: String,
                                  height: String,
                                  hobby: String,
                                  id: String,
                                  img: String,
                                  labelId: String,
                                  language: String,
                                  livePlace: String,
                                  nation: String,
                                  nativePlace: String,
                                  nickName: String,
                                  sex: Int,
                                  specially: String,
                                  userNo: Int,
                                  vodUrl: String,
                                  weight: String,
                                  work: String,
                                  callback: Callback<in ResponseModel>) = run {
        // Only the free-text fields are encoded. Height, weight, id, labelId, sex and userNo go
        // out unchanged, while img and vodUrl are encoded too, so ':' and '/' in them become %3A
        // and %2F.
        val encodeCollege = URLEncoder.encode(college, "UTF-8")
        val encodeHobby = URLEncoder.encode(hobby, "UTF-8")
        val encodeImg = URLEncoder.encode(img, "UTF-8")
        val encodeLanguage = URLEncoder.encode(language, "UTF-8")
        val encodeLivePlace = URLEncoder.encode(livePlace, "UTF-8")
        val encodeNation = URLEncoder.encode(nation, "UTF-8")
        val encodeNativePlace = URLEncoder.encode(nativePlace, "UTF-8")
        val encodeNickName = URLEncoder.encode(nickName, "UTF-8")
        val encodeSpecially = URLEncoder.encode(specially, "UTF-8")
        val encodeVodUrl = URLEncoder.encode(vodUrl, "UTF-8")
        val encodeWork = URLEncoder.encode(work, "UTF-8")
        // These arguments follow the same order as this method's parameters, with each encoded
        // value taking the place of its raw one.
        RetrofitClient.getApiService().saveProActorInfo(encodeCollege, height, encodeHobby, id, encodeImg, labelId, encodeLanguage, encodeLivePlace, encodeNation, encodeNativePlace, encodeNickName, sex, encodeSpecially, userNo, encodeVodUrl, weight, encodeWork)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                   it. takeIf { it.status == StateValue.RESPONSE_OK }?.also{
                       callback.onSucceed(it)
                   }?: run {
                       callback.onFailure(it.message)
                   }

                }, {
                    Logger.i("saveProfessionalActorInfo: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * 认证
     */
    fun checkIdCard(idCard: String,
                    id: String,
                    phone: String?,
                    realName: String,
                    frontImage: String?,
                    backImage: String?,
                    userNo: Int,
                    callback: Callback<in ResponseModel>) = run {
        // Only realName is encoded; idCard, phone and the two image strings are forwarded as
        // given, including nulls.
        val encodeRealName = URLEncoder.encode(realName, "UTF-8")
        RetrofitClient.getApiService().checkIdCard(idCard, id, phone, encodeRealName, frontImage, backImage, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    it.takeIf { it.status == StateValue.RESPONSE_OK }?.also{
                        callback.onSucceed(it)
                    }?: run {
                        callback.onFailure(it.message)
                    }
                }, {
                    Logger.i("checkIdCard\n $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     *保存作品
     */
    fun saveWork(director: String?,
                 id: String,
                 performer: String?,
                 role: String?,
                 workName: String?,
                 workType: Int,
                 callback: Callback<in ResponseModel>) = run {
        // TextUtils.isEmpty is true for both null and "", so either becomes null here and encode
        // is reached only with a non-empty string.
        val encodeDirector: String? = if (TextUtils.isEmpty(director)) null else URLEncoder.encode(director, "UTF-8")
        val encodePerformer: String? = if (TextUtils.isEmpty(performer)) null else URLEncoder.encode(performer, "UTF-8")
        val encodeRole: String? = if (TextUtils.isEmpty(role)) null else URLEncoder.encode(role, "UTF-8")
        val encodeWorkName: String? = if (TextUtils.isEmpty(workName)) null else URLEncoder.encode(workName, "UTF-8")
        // workType and id are forwarded unchanged, next to the possibly null encoded fields.
        RetrofitClient.getApiService().saveProActorWorks(encodeDirector, id, encodePerformer, encodeRole, encodeWorkName, workType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    it.takeIf { it.status == StateValue.RESPONSE_OK }
                            ?.also { callback.onSucceed(it) }
                            ?: run { callback.onFailure(it.message) }
                }, {
                    Logger.i("saveWork: $it")
                    callback.onFailure(it.message ?: it.toString())
                })
    }

    /**
     * No field is encoded here; all four values go straight to the API service. Because subscribe
     * is the last expression in run, the method returns its Disposable.
     */
    fun addScore(requireId: String, evaluateNo: Int, score: Int, userNo: Int, callback: Callback<in ResponseModel>) = run {
        RetrofitClient.getApiService().addScore(requireId, evaluateNo, score, userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ res ->
                    res.takeIf { it.status == StateValue.RESPONSE_OK }
                            ?.also { callback.onSucceed(it) }
                            ?: run { callback.onFailure(res.message) }
                }, { t ->
                    Logger.i("addScore:$t")
                    // The same fallback as the other methods applies: a Throwable without a
                    // message is reported through its toString().
                    callback.onFailure(t.message ?: t.toString())
                })
    }


    /*
     *    获取评价人数及总分
     */
    fun getScoreCount(userNo: Int, callback: Callback<in EvaluateModel>) = run {
        // On success the whole EvaluateModel is handed to onSucceed; a non-OK status passes only
        // its message to onFailure.
        RetrofitClient.getApiService().getScoreCount(userNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ res ->
                    res.takeIf { it.status == StateValue.RESPONSE_OK }
                            ?.also { callback.onSucceed(it) }
                            ?: run { callback.onFailure(res.message) }
                }, { t -> Logger.i("getScoreCount: $t"); callback.onFailure(t.message ?: t.toString()) })
    }
}
