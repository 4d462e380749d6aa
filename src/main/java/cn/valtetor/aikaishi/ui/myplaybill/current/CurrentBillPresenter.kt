/*
 * Loads the user's bill list through CrewRepository and splits it into finished bills (schedule 3)
 * and the rest. The user number is read from shared preferences in initData; until that runs,
 * mUserNo stays 0. getCrewList moves the bill with is_current 1 to the front of the active list,
 * while refresh keeps the server order. Each request's disposable is added to mDisposableList.
 * Failures in either request are passed to the view as a tip message.
 */
package cn.valtetor.aikaishi.ui.myplaybill.current

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.CrewRepository
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.main.IndexBillListResponse
import cn.valtetor.aikaishi.utils.SPUtils

class CurrentBillPresenter : BasePresentImpl<CurrentBillContract.View>(), CurrentBillContract.Presenter {

    private var mUserNo = 0

    override fun initData() {
        // Throws if no view is attached, because of the !! calls; a missing SP_USERNO key yields
        // 0.
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO, 0)
    }

    override fun getCrewList() {
        val d1 = CrewRepository.getOwnBillList(mUserNo, mUserNo, 100, 1, object : Callback<IndexBillListResponse> {
            override fun onSucceed(model: IndexBillListResponse) {


                val activeList = arrayListOf<IndexBill>()//剧本
                val completeList = arrayListOf<IndexBill>()

                model.context.forEach {
                    // A schedule of 3 marks a finished bill; every other value counts as active.
                    if(it.schedule==3){//结束的
                        completeList.add(it)
                    }else{
                        // Moves the current bill to the front; for example, A, B (current), C
                        // becomes B, A, C. If several bills are marked current, the last one read
                        // ends up first.
                        if (it.is_current == 1 ) {
                            activeList.remove(it)
                            activeList.add(0, it)

                        } else {
                            activeList.add(it)

                        }
                    }

                }

                mView?.showActive(activeList)
                mView?.showComplete(completeList)

            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })

        // The disposable is kept alongside the other requests in mDisposableList.
        mDisposableList.add(d1)
    }

    override fun refresh() {
        val d1 = CrewRepository.getOwnBillList(mUserNo, mUserNo, 100, 1, object : Callback<IndexBillListResponse> {
            override fun onSucceed(model: IndexBillListResponse) {


                val activeList = arrayListOf<IndexBill>()//剧本
                val completeList = arrayListOf<IndexBill>()

                model.context.forEach {
                    // Splits the same way as getCrewList but does not move the current bill to the
                    // front.
                    if(it.schedule==3){
                        completeList.add(it)
                    }else{
                        activeList.add(it)
                    }

                }

                mView?.refreshActive(activeList)
                mView?.refreshComplete(completeList)

            }

            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })

        mDisposableList.add(d1)
    }

}
