/*
 * Collects a director's real-name, contact and signed-works details, checks them and passes them
 * to the presenter for submission. initView reads the identity id, phone and user number from the
 * launching intent and asks the presenter to load data, which can come back through
 * showPhoneNumber. It also seeds the works list with one blank row and a footer that adds more
 * rows. The upload button checks the required fields and then either submits or asks first when a
 * work is incomplete. Work types come back from BillTypeActivity through onActivityResult, keyed
 * by row position.
 */
package cn.valtetor.aikaishi.ui.verified.director

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.playbill.type.BillTypeActivity
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_director_check.*
import org.jetbrains.anko.toast

class DirectorAuditActivity : BaseMvpActivity<DirectorAuditContract.View, DirectorAuditPresenter>(), DirectorAuditContract.View, View.OnClickListener {

    private lateinit var mId: String
    private lateinit var mAdapter: WorksAdapter
    private lateinit var phone: String
    private var userNo = -1
    var mConfirmDialog: DeleteConfirmDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_director_check
    }

    override fun initView() {
        mId = intent.extras.getString(IntentKey.IDENTITY_ID, "")
        phone = intent.extras.getString(IntentKey.PHONE, "")
        userNo = intent.extras.getInt(IntentKey.USER_NO)
        Log.e("DirectorAuditPresenter", userNo.toString() + "--1--" + phone)
        mPresenter?.initData(phone, userNo)
        Log.e("identityIdMM", "identityIdMM:" + mId)

        director_recycler_rv.layoutManager = LinearLayoutManager(this)
        director_recycler_rv.setHasFixedSize(true)
        director_recycler_rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mAdapter = WorksAdapter(this)
        director_recycler_rv.adapter = mAdapter
        // Seeds one blank row; type 0 means no type chosen, which the upload check treats as
        // incomplete and onActivityResult shows as empty text.
        mAdapter.addData(Works("", 0, "", ""))
        director_common_name_et.setText("")
        addFoot()
    }

    override fun bindView() {
        director_email_et.onFocusChangeListener = editFocusListener
        director_common_name_et.onFocusChangeListener = editFocusListener
        director_phone_number_et.onFocusChangeListener = editFocusListener
        director_wechat_et.onFocusChangeListener = editFocusListener
        realName.onFocusChangeListener = editFocusListener
        id_card.onFocusChangeListener = editFocusListener
        director_upload_tv.setOnClickListener {
            val nameTxt = director_common_name_et.text.toString()
            val realName = realName.text.toString()
            val idCard = id_card.text.toString()
            val phone = director_phone_number_et.text.toString()
            // Each required check toasts its hint and stops the click at the first empty field, in
            // the order common name, real name, ID number.
            if (inputData(nameTxt, "请" + getString(R.string.common_name_hint))) return@setOnClickListener
            if (inputData(realName, "请" + getString(R.string.real_name_hint))) return@setOnClickListener
            if (inputData(idCard, "请输入证件号码")) return@setOnClickListener

            val wechatNumber = director_wechat_et.text.toString()
            val emailNumber = director_email_et.text.toString()
            // Email is optional: it is validated only when something was typed.
            if (emailNumber.isNotEmpty()) {
                if (!isEmail(emailNumber)) {
                    this@DirectorAuditActivity.toast("请填写正确的邮箱地址")
                    return@setOnClickListener
                }
            }
            var size = mAdapter.getSize()
            // true when any work entry is missing a field
            val any = (0 until size).map { mAdapter.getDataInPosition(it) }.any {
                TextUtils.isEmpty(it.actor) || TextUtils.isEmpty(it.title) || TextUtils.isEmpty(it.director)
                        || it.type == 0
            }
            // An incomplete work does not block submission: the negative button submits the list
            // as it is, while the positive one only closes the dialog so the user can keep
            // editing.
            if (any) {
                mConfirmDialog = DeleteConfirmDialog.build {
                    setContext(this@DirectorAuditActivity)
                    setTitle("署名作品未填写完整，填写署名作品可以提高审核通过率!")
                    setPositive("继续填写")
                    setNegative("直接提交")
                    setNegativeListener(View.OnClickListener {
                        // phone here is the text in the phone field, which shadows the phone
                        // property read from the intent.
                        mPresenter?.commit(realName, idCard, phone, emailNumber, mId, nameTxt,
                                wechatNumber, mAdapter.getData())
                        mConfirmDialog?.dismiss()
                    })
                    setPositiveListener(View.OnClickListener {
                        mConfirmDialog?.dismiss()
                    })
                }
                mConfirmDialog?.show()
            } else
                mPresenter?.commit(realName, idCard, phone, emailNumber, mId, nameTxt,
                        wechatNumber, mAdapter.getData())
        }
        // mAdapter is lateinit and assigned in initView, so this line needs initView to have run
        // first.
        mAdapter.setOnWorksListener(object : WorksAdapter.OnWorksListener {
            override fun typeSelect(position: Int, type: Int) {
                currentFocus.clearFocus()
                val intent = Intent(this@DirectorAuditActivity, BillTypeActivity::class.java)
                intent.putExtra(IntentKey.BILL_TYPE_POSITION, type)
                // The row position doubles as the request code, which is how onActivityResult
                // knows which row to update.
                startActivityForResult(intent, position)
            }
        })
    }
    fun isEmail(strEmail: String): Boolean {
        val strPattern = "^[a-zA-Z0-9]([\\w\\.-]*[a-zA-Z0-9])?@[a-zA-Z0-9]([\\w\\.-]*[a-zA-Z0-9])?\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$"
        return if (TextUtils.isEmpty(strPattern)) {
            false
        } else {
            strEmail.matches(strPattern.toRegex())
        }
    }
    override fun showPhoneNumber(number: String) {
        director_phone_number_et.setText(number)
    }

    private fun addFoot() {
        val footView = LayoutInflater.from(this)
                .inflate(R.layout.item_works_foot, director_recycler_rv, false)
        val tvAdd = footView.findViewById<TextView>(R.id.director_add_tv)
        val ivAdd = footView.findViewById<ImageView>(R.id.director_add_iv)
        tvAdd.setOnClickListener(this)
        ivAdd.setOnClickListener(this)
        mAdapter.addFoot(footView)
    }

    /**
     * Returns true after toasting hint when input is null or empty, so callers can return at once.
     */
    fun inputData(input: String?, hint: String): Boolean {
        if (TextUtils.isEmpty(input)) {
            showToast(hint)
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Both footer views append one blank work row.
            R.id.director_add_iv, R.id.director_add_tv -> {
                mAdapter.addData(listOf(Works("", 0, "", "")))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var size = mAdapter.getSize()
            // Rows are scanned for the one whose position equals requestCode; a request code
            // matching no row is ignored.
            for (i in 0 until size) {
                if (i == requestCode) {
                    val type = data!!.extras.get(IntentKey.BILL_TYPE) as Int
                    // findViewByPosition gives null for a row that is not currently laid out, so
                    // only an on-screen label is updated here, while setType still records the
                    // type in the adapter.
                    val tvType = director_recycler_rv.layoutManager.findViewByPosition(i)
                            ?.findViewById<TextView>(R.id.director_type_tv)
                    // Types are 1-based against sBillTypeList: type 3 shows the entry at index 2.
                    tvType?.text = if (type == 0) "" else CommonList.sBillTypeList[type - 1]
                    mAdapter.setType(i, type)
                }
            }
        }
    }

    override fun getProvide(): LifecycleProvider<ActivityEvent> {
        return this
    }

    /**
     * Shows a long toast, returns RESULT_OK with an empty intent to the caller and closes the
     * screen.
     */
    override fun goNext() {
        Toast.makeText(this, "审核已提交,两日内给您回复", Toast.LENGTH_LONG).show()
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun toast() {
        // The String argument selects Anko's toast extension, not this no-argument override, so
        // this is not recursion.
        this.toast("实名认证失败，请检查姓名与身份证是否匹配")
    }

}
