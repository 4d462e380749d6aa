/*
 * Declares the recruit-state MVP pair for a fragment. The view learns the user type and exposes
 * one navigation callback per destination, each taking a Bundle. The presenter is given the
 * recruit list through init and handles item and apply clicks by list position.
 */
package cn.valtetor.aikaishi.ui.crew.state

import android.os.Bundle

import cn.valtetor.aikaishi.base.mvp.BaseFragmentView
import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.ui.crew.RecruitDetail

import java.util.ArrayList

class RecruitContract {
    interface View: BaseFragmentView{

        fun userType(type:Int)

        fun temSettle(bundle: Bundle)

        fun proSettle(bundle: Bundle)

        fun signPro(bundle: Bundle)

        fun signTemp(bundle: Bundle)

        fun recruitPro(bundle: Bundle)

        fun recruitTemp(bundle: Bundle)

        fun enterCircleJoin(bundle: Bundle)

        fun enterEmpty(bundle: Bundle)

        fun leaderApply(bundle: Bundle)

        fun professionalApply(bundle: Bundle)

        fun temporaryApply(bundle: Bundle)

        fun settledTem(bundle: Bundle)

        fun settledPro(bundle: Bundle)
    }

    interface Presenter: BasePresenter<View>{
        fun init(mRecruitList: ArrayList<RecruitDetail>)

        fun itemClick(position:Int)

        //报名
        fun applyFor(position: Int)
    }

}
