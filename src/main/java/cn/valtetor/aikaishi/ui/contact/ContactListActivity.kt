/*
 * Shows the phone's contacts in a searchable list with a letter index bar and sticky section
 * headers, and opens a prefilled SMS invite when a contact is tapped. initView asks for contact
 * and SMS permissions, and once read access is held the presenter loads contacts and calls
 * showContactList, which keeps a full copy. The search box either restores that copy when empty or
 * asks the presenter to filter, and the result returns through showSearchList. Every list shown
 * goes through setData, which rebuilds the decoration and index bar for that list before giving it
 * to the adapter.
 */
package cn.valtetor.aikaishi.ui.contact

import android.Manifest
import android.net.Uri
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_contact_list.*

class ContactListActivity:BaseMvpActivity<ContactListContract.View,ContactListPresenter>(),ContactListContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_contact_list
    }
    private var mAdapter = ContactAdapter()
    private var mAllContactList = ArrayList<ContactModel>()
    private var mNickname = ""
    // Appended to the invite text built in bindView.
    private var mShareUrl = "www.baidu.com"
    val mSend = "您的好友%d,邀请您开通爱开始平台,去下载%d"
    // Stays empty below API 23, so requestPermission goes straight to loading contacts there.
    private var mDeniedPermissionList:Array<String> = arrayOf()
    private lateinit var mDecoration: SuspensionDecoration

    override fun initView() {
        showToolbarBack()
        rvContactList.layoutManager = LinearLayoutManager(this)
        rvContactList.adapter = mAdapter

        //增加分割线
        mDecoration = SuspensionDecoration(this, mAllContactList!!)
        mDecoration.setmDatas(mAllContactList)
        rvContactList.addItemDecoration(mDecoration!!)

        //使用indexBar
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(rvContactList.layoutManager as LinearLayoutManager)//设置RecyclerView的LayoutManager

        // Runs last, so the list and index bar are set up before any contacts can arrive.
        requestPermission()
    }

    override fun bindView() {
        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener{
            override fun itemClick(position: Int) {
                // The adapter passes a data index, so it maps straight into the shown list,
                // whether full or filtered.
                val model = mAdapter.getData()[position]
                // The smsto URI sets the recipient and sms_body the message text, which embeds
                // mNickname from the presenter's initData and mShareUrl.
                val uri = Uri.parse("smsto:${model.phone}")
                val intent = Intent(Intent.ACTION_SENDTO,uri)
                intent.putExtra("sms_body","您的好友${mNickname},邀请您开通爱开始平台,去下载${mShareUrl}")
                startActivity(intent)
            }
        })

        //搜索框的edittext的监听事件
        etSearch.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the release of Enter is handled, so one key press triggers one search.
                if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER){
                    if(TextUtils.isEmpty(etSearch.text.toString())){
                        Logger.i("all count size:" + mAllContactList.size)
                        setData(mAllContactList)
                    }else{
                        mPresenter?.goSearch(etSearch.text.toString())
                    }
                }
                // Returning false lets the key event go on to the default handling.
                return false
            }
        })
        etSearch.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Searching runs on every text change, so the Enter handler repeats work already done
            // here; clearing the text restores the full list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(TextUtils.isEmpty(etSearch.text.toString())){
                    Logger.i("all count size:" + mAllContactList.size)
                    setData(mAllContactList)
                }else{
                    mPresenter?.goSearch(etSearch.text.toString())
                }
            }

        })

    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        // The activity itself is the lifecycle provider that presenters bind their requests to.
        return this
    }

    private fun requestPermission(){
        // Request code 1 is the one onRequestPermissionsResult checks.
        val pl = arrayOf<String>(Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS,Manifest.permission.SEND_SMS)
        if (Build.VERSION.SDK_INT >= 23) {
            mDeniedPermissionList = pl.filter { ContextCompat.checkSelfPermission(this,it) != PackageManager.PERMISSION_GRANTED }.toTypedArray()
        }
        if (mDeniedPermissionList.isNotEmpty()){
            ActivityCompat.requestPermissions(this,mDeniedPermissionList,1)
        }else{
            //获取联系人
            mPresenter?.getAllContact()
        }
    }
    override fun showContactList(list: ArrayList<ContactModel>) {
        // Copying into the activity's own list keeps it intact when the presenter clears its list
        // on a later load.
        mAllContactList.clear()
        mAllContactList.addAll(list)

        setData(mAllContactList)

    }
     override fun showSearchList(list: ArrayList<ContactModel>) {
        setData(list)
    }

    private fun setData(list: ArrayList<ContactModel>){
        // The old decoration is removed first; otherwise each call would stack one more set of
        // section headers.
        rvContactList.removeItemDecoration(mDecoration)
        mDecoration = SuspensionDecoration(this, list!!)
        mDecoration.setmDatas(list)
        rvContactList.addItemDecoration(mDecoration!!)

        //indexBar
        indexBar.setmSourceDatas(list)
        // The index bar is redrawn so its letters match the new list.
        indexBar.invalidate()

        //adapter
        mAdapter.setData(list)
    }
    private fun initHeader(){
        // Inflating with the list as parent but attachToRoot false gives the header proper layout
        // params while the adapter attaches it.
        val root = LayoutInflater.from(this).inflate(R.layout.layout_search_contact,rvContactList,false)
        mAdapter.setHeader(root)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Contacts load once when read-contacts is granted; otherwise a toast is shown.
        if (requestCode == 1){
            Logger.i("permission size : " + grantResults.size)
            // The current state of READ_CONTACTS decides, not grantResults, so a refusal of only
            // the write or SMS permissions still loads contacts.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED){
                mPresenter?.getAllContact()
            }else{
                showToast("获取联系人的权限申请失败")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun setNickname(nickname: String) {
        // Stays empty until the presenter sets it, and the invite text then carries an empty name.
        mNickname = nickname
    }


}
