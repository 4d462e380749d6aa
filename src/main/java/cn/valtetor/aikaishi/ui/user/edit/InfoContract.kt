/*
 * Defines the MVP pair for the profile-edit screen. The Presenter starts from a type or a user
 * number, uploads videos, extracts their first frames and submits the whole form through
 * uploadInfo. The View answers with display calls for basic, director and professional details,
 * video list updates, navigation and saving. getProvide gives the presenter the activity lifecycle
 * to bind its work to.
 */
package cn.valtetor.aikaishi.ui.user.edit

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.user.VideoModel

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class InfoContract {
    interface View: BaseView{

        fun showBasicInfo(model: IdentityInfo)

        fun showDirector()

        fun showDirectorMessage(model: IdentityInfo)

        fun showProfessional()

        fun showProfessionalMessge(model: IdentityInfo)

        fun showAvoidButton()

        fun addVideo(path: String, frame: String)

        fun addVideo(model: VideoModel)

        fun refreshVideo(model: VideoModel, position: Int)

        /**
         * The upload of the entry at position failed; a screen that lists it takes it out.
         */
        fun uploadVideoFailed(position: Int) {}

        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun goMain()

        fun saveInfo()
    }

    interface Presenter: BasePresenter<View>{

        fun init(type: Int)

        fun addFree(userNo: Int)

        fun uploadVideo(path: String)

        fun getFirstFrame(path: String, position:Int)

        fun initCheck(userNo: Int)

        /**
         * Only name, imgList and videoList may be null; every other field must be given, with age,
         * height and weight passed as strings.
         */
        fun uploadInfo(name: String?, nickname: String, english: String, sex: Int, age: String, height: String, weight: String, university: String,
                       subject: String, nation: String, home: String, address: String, wechat: String, about: String, type: Int,
                       avatar: String, imgList: List<String>?, videoList: List<VideoModel>?)
    }

}
