/*
 * Keeps two values for the underway screen. initData reads the user number from the user-info
 * preferences, using 0 when none is stored, and needs an attached view for its context. init
 * stores the require id.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.underway

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.utils.SPUtils

class LeaderUnderwayPresenter : BasePresentImpl<LeaderUnderwayContract.View>(), LeaderUnderwayContract.Presenter {

    private var mUserNo: Int = 0
    private var mRequireId: String? = null

    override fun initData() {
        mUserNo = SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!
                .getInt(C.SP_USERNO, 0)

    }

    override fun init(requireId: String) {
        mRequireId = requireId
    }
}
