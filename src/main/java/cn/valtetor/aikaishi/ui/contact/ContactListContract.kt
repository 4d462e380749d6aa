/*
 * Declares the contact screen's contract: the presenter loads or filters contacts, and the view
 * shows either result, keeps the nickname and gives a lifecycle provider.
 */
package cn.valtetor.aikaishi.ui.contact

import cn.valtetor.aikaishi.base.mvp.BasePresenter
import cn.valtetor.aikaishi.base.mvp.BaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class ContactListContract{
    interface View:BaseView{
        fun showContactList(list: ArrayList<ContactModel>)
        fun getProvide():LifecycleProvider<ActivityEvent>
        fun showSearchList(list: ArrayList<ContactModel>)
        fun setNickname(nickname:String)
    }
    interface Presenter:BasePresenter<View>{
        fun getAllContact()
        fun goSearch(content:String)
    }
}
