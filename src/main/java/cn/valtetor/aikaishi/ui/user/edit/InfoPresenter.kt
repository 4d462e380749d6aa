/*
 * Presenter for the profile edit screen: it reads the logged-in user from the USERINFO_SP
 * preferences, picks the role-specific layout and can fill the form from the server. When the user
 * saves, it uploads the local avatar, video covers and photos through OssUploader, serializes the
 * filled DirectorInfo with Gson and sends it through UserRepository. It mirrors the result into
 * preferences and EventBus only when the server replies with an OK status. A picked video goes
 * through getFirstFrame, saveBitmap and uploadVod, and the list position is passed along so the
 * view can update the matching item. init or initCheck must run first, because they set mSp,
 * mUserNo and, for init only, mSpPerson, which the later calls read.
 */
package cn.valtetor.aikaishi.ui.user.edit

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.JsonKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.oss.OssUploadListener
import cn.valtetor.aikaishi.http.oss.OssUploader
import cn.valtetor.aikaishi.http.retrofit.ApiService
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.http.retrofit.SystemRepository
import cn.valtetor.aikaishi.http.retrofit.UserRepository
import cn.valtetor.aikaishi.http.vod.VodUpload
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.ui.main.DirectorInfo
import cn.valtetor.aikaishi.ui.main.IdentityInfoModel
import cn.valtetor.aikaishi.ui.main.LoginModel
import cn.valtetor.aikaishi.ui.user.InfoModel
import cn.valtetor.aikaishi.ui.user.VideoModel
import cn.valtetor.aikaishi.utils.SPUtils

import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class InfoPresenter : BasePresentImpl<InfoContract.View>(), InfoContract.Presenter {

    private val apiService: ApiService = RetrofitClient.apiService
    /**
     * Holds the profile built by the most recent uploadInfo call, which is also the object
     * serialized for the save request.
     */
    private var mInfo: DirectorInfo? = null
    /**
     * lateinit, so savePersonInfo throws if neither init nor initCheck has run yet.
     */
    private lateinit var mSp: SPUtils
    /**
     * Preference file named after the stored phone number, so the registration flag is kept per
     * account; only init assigns it.
     */
    private lateinit var mSpPerson: SPUtils
    /**
     * Logged-in user number, -1 until init or initCheck reads it; uploads and addFree send it.
     */
    private var mUserNo = -1
    private lateinit var mId: String
    private var lifecycle: LifecycleProvider<ActivityEvent>? = null
    /**
     * The user being viewed in initCheck, which can differ from the logged-in mUserNo.
     */
    private var userNo = -1
    private var mUserType = -1
    private var mPreType = -1

    /**
     * Both mUserType and mPreType are read from SP_USER_TYPE here. initCheck also reads mPreType
     * from SP_USER_TYPE.
     */
    override fun init(type: Int) {
        lifecycle = mView!!.getProvide()
        mSp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = mSp.getInt(C.SP_USERNO)
        val phone = mSp.getString(C.SP_USER_PHONE, "")
        mPreType = mSp.getInt(C.SP_USER_TYPE)
        // For type 2, init sets the registration flag here to 3; a successful save in uploadInfo
        // resets it to 0.
        mSpPerson = SPUtils.getInstance(mView!!.findContext(), phone)!!
        if (type == 2) {
            mSpPerson.put(C.SP_REGISTER_INFO, 3)
        }
        mUserType = mSp.getInt(C.SP_USER_TYPE)
        mId = mSp.getString(C.SP_USER_IDENTITY_ID, "")
        // Only types 1 and 3 switch the layout; any other stored type shows neither section.
        when (mUserType) {
            1 -> mView?.showDirector()
            3 -> mView?.showProfessional()
        }
        // Only type 0 prefills the form from the server; types 1 and 2 start without a request.
        if (type == 0) {
            val d: Disposable = UserRepository.getIdentityInfo(mUserNo, object : Callback<IdentityInfoModel> {
                override fun onSucceed(model: IdentityInfoModel) {
                    mView?.showBasicInfo(model.context)
                    when (mUserType) {
                        1 -> mView?.showDirectorMessage(model.context)
                        3 -> mView?.showProfessionalMessge(model.context)
                    }
                }

                override fun onFailure(message: String) {
                    mView?.showTip(message);
                }
            })
            // Kept with the presenter's other requests in the shared disposable list.
            mDisposableList.add(d)
        }
    }

    /**
     * age must be a numeric string: age.toInt() throws NumberFormatException before any request is
     * sent.
     */
    override fun uploadInfo(name: String?, nickname: String, english: String, sex: Int, age: String, height: String, weight: String,
                            university: String, subject: String, nation: String, home: String, address: String,
                            wechat: String, about: String, type: Int, avatar: String, imgList: List<String>?, videoList: List<VideoModel>?) {
        Logger.i("identityId: $mId")
        OssUploader(mView!!.findContext()).apply {
            // The listener only logs, so a failed OSS upload does not stop the save that follows.
            setOssUploadListener(object : OssUploadListener {
                override fun onSuccess(fileurl: String?) {
                    Logger.i("oss upload success:$fileurl")
                }

                override fun onFail(e: String?) {
                }

            })
        }.also {
            // The avatar path is written to preferences only after the server accepted the save.
            val avatarPath = it.uploadLocalAvatar(mUserNo, avatar)
            val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
            var videoPath: String? = null
            // Builds one {VIDEO_ID, COVER_URL} object per video with a non-empty videoId; videos
            // still without an id are skipped. For example, three videos where one has no id give
            // an array of two objects.
            if (videoList != null && videoList.isNotEmpty()) {
                val jsonArray = JSONArray()
                videoList.forEach { video ->
                    if (!TextUtils.isEmpty(video.videoId)) {
                        val json = JSONObject()
                        json.put(JsonKey.VIDEO_ID, video.videoId)
                        // Each local cover is uploaded the same way as the avatar, and whatever
                        // uploadLocalAvatar returns is stored as the cover.
                        val img = it.uploadLocalAvatar(mUserNo, video.coverURL)
                        json.put(JsonKey.COVER_URL, img)
                        jsonArray.put(json)
                    }
                }
                videoPath = jsonArray.toString()
            }
            // An empty but non-null list leaves videoPath null, so it becomes "[]"; if every video
            // was skipped, the JSONArray already yields "[]".
            if (TextUtils.isEmpty(videoPath)) {
                videoPath = "[]"
            }
            Logger.i("videoPath: $videoPath")
            mInfo = DirectorInfo(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null).apply {
                // Any value works for sex, but age must parse here.
                this.age = age.toInt()
                this.sex = sex
                college = university
                real_name = name
                english_name = english
                this.height = height
                this.weight = weight
                profession = subject
                identity_id = mId
                photo_url = avatarPath
                live_place = address
                this.nation = nation
                native_place = home
                works = about
                wechart = wechat
                this.nickname = nickname
                // Left null (not sent) when the caller has no photo or video list.
                image_url = it.uploadInfoImage(mUserNo.toString(), imgList)
                // A null list sends no vod_url; an empty list sends "[]".
                vod_url = if (videoList == null) null else videoPath
            }
            val gson = Gson()
            // Gson leaves out null fields unless serializeNulls is set, so null fields are absent
            // from the request body.
            val dataJson = gson.toJson(mInfo!!)
            val d: Disposable = UserRepository.saveIdentityInfo(dataJson, object : Callback<ResponseModel> {
                override fun onSucceed(model: ResponseModel) {
                    // A reply with a non-OK status shows the server message and changes no local
                    // state.
                    if (model.status == StateValue.RESPONSE_OK) {
                        sp.put(C.SP_USER_HEADERIMG, avatarPath)
                        // Type 2 is the registration path: it clears the flag, posts
                        // LoginModel(true) and opens the main screen. Other types tell the view
                        // and post the new avatar and nickname for other screens.
                        if (type == 2) {
                            mSpPerson.put(C.SP_REGISTER_INFO, 0);
                            EventBus.getDefault().post(LoginModel(true));
                            mView?.goMain();
                        } else {
                            mView?.saveInfo();
                            EventBus.getDefault().post(InfoModel(avatarPath, nickname));
                        }
                        savePersonInfo(nickname, sex, avatarPath, address);
                        Logger.i("save success")
                    } else {
                        mView?.showTip(model.message)
                    }
                }

                override fun onFailure(message: String) {
                    mView?.showTip(message)
                }

            })
            mDisposableList.add(d)
        }
    }

    //保存本地基本信息
    private fun savePersonInfo(nickname: String, sex: Int, photo: String, livePlace: String) {
        mSp.put(C.SP_USER_NICKNAME, nickname)
        mSp.put(C.SP_USER_SEX, sex)
        mSp.put(C.SP_USER_HEADERIMG, photo)
        mSp.put(C.SP_USER_ADDRESS, livePlace)
    }

    /**
     * Results are only logged and the view is never told; the position-tracked route is
     * getFirstFrame.
     */
    override fun uploadVideo(path: String) {
        VodUpload.uploadInfoVideo(mView!!.findContext(), mUserNo, path, object : VodUpload.OnUpdateListener {
            override fun uploadFailed() {}

            override fun uploadSucceed(path: String) {
                Logger.i("upload success")
            }

        })
    }

    /**
     * If setDataSource throws IllegalArgumentException, the bitmap stays null and the view gets no
     * callback at all.
     */
    override fun getFirstFrame(path: String, position: Int) {
        val mmr = MediaMetadataRetriever()
        var bitmap: Bitmap? = null
        try {
            mmr.setDataSource(path)
            bitmap = mmr.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            // Released in finally so the native retriever is freed whether or not reading
            // succeeded.
            mmr.release()
        }
        if (bitmap != null) {
            saveBitmap(bitmap, path, position)
        }
    }

    private fun saveBitmap(bitmap: Bitmap, videoPath: String, position: Int) {
        // When external storage is not mounted the frame is dropped and neither addVideo nor the
        // upload happens.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val dir = Environment.getExternalStoragePublicDirectory(C.ROOT_FILE_PATH + "video/frame")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // A millisecond timestamp name keeps successive frames from overwriting each other.
            val file = File(dir, "${System.currentTimeMillis()}.png")
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // PNG is lossless, so Android ignores the quality value 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
            } catch (e: FileNotFoundException) {
                e.printStackTrace();
            } finally {
                fos?.close()
                // This runs in finally, so it happens even after FileNotFoundException: the view
                // still gets the file path and the upload still starts.
                mView?.addVideo(videoPath, file.toString())
                uploadVod(videoPath, file.toString(), position)
            }
        }
    }

    /**
     * position is passed through unchanged so both the failure and the success callbacks target
     * the same list item the view added.
     */
    private fun uploadVod(path: String, imgPath: String, position: Int) {
        VodUpload.uploadInfoVideo(mView!!.findContext(), mUserNo, path, object : VodUpload.OnUpdateListener {
            override fun uploadFailed() {
                Logger.i("vod upload failed")
                mView?.uploadVideoFailed(position)
            }

            override fun uploadSucceed(videoId: String) {
                // The videoId returned here lets uploadInfo include this video in vod_url later.
                mView?.refreshVideo(VideoModel(videoId, imgPath, path), position)
            }

        })
    }

    override fun initCheck(userNo: Int) {
        this.userNo = userNo
        mSp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
        mUserNo = mSp.getInt(C.SP_USERNO)
        mPreType = mSp.getInt(C.SP_USER_TYPE)
        // Loads the viewed user, not the logged-in one, while mPreType remains the logged-in
        // user's stored type.
        val d: Disposable = UserRepository.getIdentityInfo(userNo, object : Callback<IdentityInfoModel> {
            override fun onSucceed(model: IdentityInfoModel) {
                mView?.showBasicInfo(model.context)
                val userType = model.context.type
                // The button shows only for these two pairs: stored type 1 viewing type 2, or
                // stored type 2 viewing type 4. For example, 1 viewing 4 shows nothing.
                if (mPreType == 1 && userType == 2 ||
                        mPreType == 2 && userType == 4) {
                    mView?.showAvoidButton()
                }
            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d)
    }

    override fun addFree(userNo: Int) {
        // Sends the logged-in user and the target user as strings.
        val d: Disposable = SystemRepository.addFreeExamine(mUserNo.toString(), userNo.toString(),
                object : Callback<ResponseModel> {
                    override fun onSucceed(model: ResponseModel) {
                        // Any reply that reaches onSucceed shows the fixed success text, without
                        // checking model.status.
                        mView?.showTip("添加成功")
                    }

                    override fun onFailure(message: String) {
                        mView?.showTip(message);
                    }

                })
        mDisposableList.add(d)
    }
}
