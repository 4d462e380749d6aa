/*
 * Defines the consociation screen's view/presenter contract. The presenter is initialised with a
 * crew id and type, loads or refreshes day-grouped schedules and chooses the current day. The view
 * renders the pages, refreshes the selected one and toggles the bottom bar.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import cn.valtetor.aikaishi.ui.cooperation.CrewCoopScheduleTime

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class ConsociationContract {
    interface View : BaseView {

        fun getProvide(): LifecycleProvider<ActivityEvent>

        fun showBottom(isShow: Boolean)

        fun showCrewScheduleList(modelList: ArrayList<CrewCoopScheduleTime>)

        fun refreshList(modelList: ArrayList<CrewCoopScheduleTime>)

        fun showCurrentDay(current: Int)
    }

    interface Presenter : BasePresenter<View> {

        fun init(crewId: String, type: Int)

        fun getCrewList()

        fun setCurrent(list: List<CrewCoopScheduleTime>)

        fun freshCrewList()

    }
}
