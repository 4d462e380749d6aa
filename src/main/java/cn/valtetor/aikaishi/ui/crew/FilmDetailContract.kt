/*
 * Pairs the view and presenter interfaces for a crew schedule screen. The presenter fetches,
 * refreshes and filters schedule lists, then pushes the results back through the view's show
 * methods. An empty scheduledType by default means the list is not narrowed by type.
 */
package cn.valtetor.aikaishi.ui.crew

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.ArrayList

class FilmDetailContract {
    interface View : BaseView {
        fun showCrewScheduleList(modelList: ArrayList<ContinueTime>)
        fun showBottom()
        fun showCurrentDay(current: Int)
        fun showEmpty(isShow: Boolean)
        fun refreshScheduleList(model: ArrayList<ContinueTime>)
        val lifecycleProvider: LifecycleProvider<ActivityEvent>
        fun showFilterEmpty(isShow: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getCrewInfo(crewId: String)
        fun getCrewScheduleList(scheduledType: String = "")
        fun showCurrent(list: List<ContinueTime>)
        fun refreshScheduleList()
        fun selectType(type: Int)
    }
}
