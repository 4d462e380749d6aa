/*
 * Signs the stored user in for a scanned order and reports the outcome to the view as a tip.
 * initData must run before scan, because until then mUserNo stays -1. Each request's disposable is
 * added to the base class's list.
 */
package cn.valtetor.aikaishi.ui.qccode.scan

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.http.retrofit.Callback
import cn.valtetor.aikaishi.http.retrofit.RecruitRepository
import cn.valtetor.aikaishi.utils.SPUtils

class QcScanPresenter : BasePresentImpl<QcScanContract.View>(), QcScanContract.Presenter {

    private var mUserNo = -1

    override fun initData() {
        mUserNo = SPUtils.getInstance(getMView()!!.findContext(), C.USERINFO_SP)!!.getInt(C.SP_USERNO)
    }

    override fun scan(orderId: String) {
        val d = RecruitRepository.signIn(orderId, mUserNo, object : Callback<ScanModel> {
            override fun onSucceed(model: ScanModel) {
                // The model's context is placed before the success text, and then the view is
                // asked to offer another scan.
                getMView()?.showTip(model.context + "签到成功")
                getMView()?.scanSucceed()
            }

            override fun onFailure(message: String) {
                getMView()?.showTip(message)
            }
        })
        getMDisposableList().add(d)
    }

}
