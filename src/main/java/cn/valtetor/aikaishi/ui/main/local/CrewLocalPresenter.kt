/*
 * Loads the crew list for a place and passes it to a fragment view. initData must run before init
 * or getCrewList, because it sets the lifecycle provider and the user number that every request
 * uses. init stores the place and the list type, then fetches. getCrewList chooses an API call by
 * type, runs it on the IO scheduler and delivers it on the main thread until the fragment is
 * destroyed. It then filters the items by ownership and tells the view whether to show the top
 * tab.
 */
package cn.valtetor.aikaishi.ui.main.local

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.ui.main.IndexBillListResponse
import cn.valtetor.aikaishi.utils.SPUtils

import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Crew_local Presenter
 *
 */
class CrewLocalPresenter : BaseFragmentPresenter<CrewLocalContract.View>(), CrewLocalContract.Presenter {

    /**
     * Set by init and again by each getCrewList call, so a later refresh reuses the last place.
     */
    private lateinit var mSpace: String

    private var mType = 0

    /**
     * Stays -1 until initData reads the stored user number.
     */
    private var mUserNo = -1


    override fun initData() {
        mLifeCycle = mView!!.getProvide()
        //用户基本信息
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }


    override fun init(place: String, crewType: Int) {
        mSpace = place
        mType = crewType // 0 my publish  1 friend's publish
        getCrewList(mSpace)
    }


    /**位置改变crew list
     *
     * @param place String
     */
    override fun getCrewList(place: String) {

        mSpace = place
        // Type 0 passes the user number twice to the three-argument call; any other type uses the
        // two-argument call.
        val crewList = if (mType == 0) mApiService.getCrewList(mSpace, mUserNo,mUserNo) else mApiService.getCrewList(mSpace, mUserNo)

        crewList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(mLifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : Consumer<IndexBillListResponse> {
                override fun accept(model: IndexBillListResponse) {
                    if (model.status == StateValue.RESPONSE_OK) {
                        //myPublish
                        val list = if (mType == 0) model.context.filter { it.is_my == 1 && it.schedule != 3 }.toList() else model.context.filter { it.is_my == 0 }.toList()
                        // For type 0 the tab hides when the filtered list is empty, e.g. three
                        // items all with schedule 3 give an empty list. For other types it hides
                        // only when the response has no items, even if filtering left none.
                        val isHide = if (mType == 0) model.context.isEmpty() || (model.context.isNotEmpty() && list.isEmpty()) else model.context.isEmpty()
                        mView?.showCrewList(list)
                        //是否显示 top 选项卡
                        mView?.showCrewTop(!isHide)
                    } else {
                        // A non-OK status shows the server message and leaves the current list
                        // unchanged.
                        mView?.showTip(model.message)
                    }
                }
            }, Consumer<Throwable> {
                // A failed request leaves the previous list on screen.
            })
    }

}
