/*
 * Reads the user's avatar, nickname, province, age, sex and user number from the user-info
 * preferences and passes them to the view in a single leaderInfo call. The user number is also
 * kept in mUserNo.
 */
package cn.valtetor.aikaishi.ui.cooperation.consociation.subsidy.temporary

import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.utils.SPUtils

/**
 * 项目：AiKaiShi.
 * 类描述：临演补助中Presenter
 */
class LeaderSubsidyTemporaryPresenter :
        BasePresentImpl<LeaderSubsidyTemporaryContract.View>(),
        LeaderSubsidyTemporaryContract.Presenter {

    private var mUserNo: Int = 0

    /**
     * 初始化模块数据
     */
    override fun initData() {
        // Both !! operators throw if initData runs with no view attached or if no preferences
        // object is returned.
        SPUtils.getInstance(mView!!.findContext(), C.USERINFO_SP)!!.let {
            mUserNo = it.getInt(C.SP_USERNO)
            val avatar = it.getString(C.SP_USER_HEADERIMG, "")
            val nickname = it.getString(C.SP_USER_NICKNAME, "")
            val location = it.getString(C.SP_USER_LOCTION_PROVINCE, "")
            val age = it.getInt(C.SP_USER_AGE, 0)
            val sex = it.getInt(C.SP_USER_SEX, 0)
            mView?.leaderInfo(avatar, nickname, location, age, sex, mUserNo)
        }

    }
}
