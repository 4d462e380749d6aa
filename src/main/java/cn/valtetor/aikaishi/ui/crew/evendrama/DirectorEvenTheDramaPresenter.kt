/*
 * Sends an order's continuation details and reports the outcome to the view. initData reads the
 * saved user number once, and upload passes it with the order, time, address and a copy of the
 * script list to RecruitRepository.
 */
package cn.valtetor.aikaishi.ui.crew.evendrama

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.ui.cooperation.ResponseModel
import cn.valtetor.aikaishi.utils.SPUtils

class DirectorEvenTheDramaPresenter:BasePresentImpl<DirectorEvenTheDramaContract.View>(),DirectorEvenTheDramaContract.Presenter {
    /**
     * Stays -1 until initData runs, and upload sends whatever value is here.
     */
    private var mUserNo = -1
    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)
        mUserNo = sp!!.getInt(C.SP_USERNO)
    }

    override fun upload(orderId: String, setTime: String?, address: String?, script: List<String>) {
        val d = RecruitRepository.updateContinuInfo(orderId,setTime,address,script.toMutableList(),mUserNo,mView!!.findContext(),object : Callback<ResponseModel>{
            override fun onSucceed(model: ResponseModel) {
                // Safe calls drop the result if the view is null by the time the reply arrives.
                mView?.uploadSucceed()
            }
            override fun onFailure(message: String) {
                mView?.showTip(message)
            }
        })
        mDisposableList.add(d)
    }

}
