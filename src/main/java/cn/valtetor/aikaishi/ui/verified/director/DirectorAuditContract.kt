/*
 * Defines the two sides of the director audit screen: the presenter's commit takes the form fields
 * and the work list, and the view reports outcomes through goNext and toast and supplies a
 * lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.verified.director

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class DirectorAuditContract {
    interface View : BaseView {
        fun toast() //用户实名认证失败
        fun goNext()  //审核已提交
        fun getProvide(): LifecycleProvider<ActivityEvent>
        fun showPhoneNumber(number: String)
    }

    interface Presenter : BasePresenter<View> {
        fun commit(realName: String, idCard: String, phone: String?, email: String?,
                   id: String, nickName: String, wechat: String?,
                   list: List<Works>)
    }
}
