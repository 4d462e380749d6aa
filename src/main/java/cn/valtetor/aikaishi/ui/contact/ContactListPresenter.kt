/*
 * Reads every phone entry from the contacts provider into a cached list and filters that cache for
 * searches. initData passes the saved nickname to the view. getAllContact must run before
 * goSearch, or the cache is empty and every search returns nothing.
 */
package cn.valtetor.aikaishi.ui.contact

import android.provider.ContactsContract
import cn.valtetor.aikaishi.base.mvp.BasePresentImpl
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.utils.SPUtils

class ContactListPresenter:BasePresentImpl<ContactListContract.View>(),ContactListContract.Presenter {
    private var mAllContactList = ArrayList<ContactModel>()

    override fun initData() {
        val sp = SPUtils.getInstance(mView!!.findContext(),C.USERINFO_SP)!!
        val nickname = sp.getString(C.SP_USER_NICKNAME,"")
        mView?.setNickname(nickname)
    }

    override fun getAllContact() {
        // A null projection returns all columns; each phone row becomes one model, so a contact
        // with two numbers appears twice.
        val cursor = mView!!.findContext().contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null,null)
        mAllContactList.clear()
        while (cursor.moveToNext()){
            val name = cursor.getString(cursor.getColumnIndex("display_name"))
            val phone = cursor.getString(cursor.getColumnIndex("data1"))
            val model = ContactModel(name, phone)
            mAllContactList.add(model)
        }
        cursor.close()
        // The cached list itself is passed; the view copies it before the next load clears it.
        mView?.showContactList(mAllContactList)
    }

    override fun goSearch(content: String) {
        val mSearchList = arrayListOf<ContactModel>()
        mAllContactList.forEach {
            // Name is checked first and phone only otherwise, so each entry is added at most once;
            // matching is case-sensitive substring, so 138 matches the phone 13800001111.
            if (it.name.contains(content)){
                mSearchList.add(it)
            }else if (it.phone.contains(content)){
                mSearchList.add(it)
            }
        }
        mView?.showSearchList(mSearchList)
    }
}
