/*
 * Loads the signed-in user's crew cooperation list and hands it to the view. initData must run
 * first: it sets the lifecycle provider and the user number from shared preferences, then loads
 * once. getCrewList can be called again to reload. An OK status shows the list and header, any
 * other status shows its message as a tip, and errors only print a stack trace.
 */
package cn.valtetor.aikaishi.ui.main.cooperate

import cn.valtetor.aikaishi.base.mvp.BaseFragmentPresenter
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.utils.SPUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CrewCooperatePresenter : BaseFragmentPresenter<CrewCooperateContract.View>(),
        CrewCooperateContract.Presenter {

    /**
     * This is -1 until initData reads the stored user number.
     */
    private var mUserNo: Int = -1

    /**
     * 初始化数据
     */
    override fun initData() {
        // mLifeCycle has to be set before getCrewList, which binds the request to it.
        mLifeCycle = mView!!.getProvide()
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        getCrewList()
    }

    /**
     * 获取剧本列表
     */
    override fun getCrewList() {
        // The request runs on the IO scheduler, and results arrive on the main thread. The
        // subscription ends at the fragment's DESTROY event, so callbacks stop reaching a
        // destroyed view.
        mApiService.getCooperateCrewList(mUserNo, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(mLifeCycle.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({
                    if (it.status == StateValue.RESPONSE_OK) {
                        mView?.showCrewList(it.context)
                        // An empty list still goes to showCrewList, but it hides the header.
                        mView?.showCrewTop(it.context.isNotEmpty())
                    } else {
                        mView?.showTip(it.message)
                    }
                }, { it.printStackTrace() })
    }
}
