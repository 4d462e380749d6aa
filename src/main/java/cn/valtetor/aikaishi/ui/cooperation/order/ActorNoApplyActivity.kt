/*
 * Lists the crew schedule rows handed in through the intent that still lack a wrap-up request. The
 * user can select rows and confirm wrap-up for all of them in one request, or open a separate
 * wrap-up screen for a single row. Startup reads the user number from shared preferences and then
 * starts two requests. These fill the time/role and leader lists for the filter popup, while the
 * play, sex and age filter lists are built locally. Confirming runs a fixed chain: the stop
 * dialog, then the continuity dialog, then agreeFinish with 1 or 0. The filter callbacks only
 * switch the toolbar menu between its active and idle look.
 */
package cn.valtetor.aikaishi.ui.cooperation.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseActivity
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.cooperation.CrewScheduleModel
import cn.valtetor.aikaishi.ui.crew.wrapup.pro.DirectorWrapUpProActivity
import cn.valtetor.aikaishi.utils.SPUtils
import cn.valtetor.aikaishi.widget.DeleteConfirmDialog
import cn.valtetor.aikaishi.widget.popwindow.PlayDataBean
import cn.valtetor.aikaishi.widget.popwindow.RoleDataBean
import cn.valtetor.aikaishi.widget.popwindow.Role_list
import cn.valtetor.aikaishi.widget.popwindow.SelectPopWindow
import cn.valtetor.aikaishi.widget.popwindow.SelectTimeAndRole

import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.actor_noapply_layout.*

class ActorNoApplyActivity : BaseActivity(), SelectPopWindow.SelectCategory, SelectPopWindow.DeleteAll {
    // Holds the rows and their selection state, which agreeFinish and the select-all toggle both
    // read.
    var mAdapter: ActorNoApplyAdapter? = null
    private var mPopupWindow: SelectPopWindow? = null
    private var role: MutableList<Role_list>? = null
    private var roleBean: Role_list? = null
    private var sp: SPUtils? = null
    // Read once in initView and sent with every request this screen makes.
    private var userNo: Int? = 0
    var mConfirmDialog: DeleteConfirmDialog? = null
    var mStopDialog: DeleteConfirmDialog? = null
    // Filter data for SelectPopWindow; the popup receives these list objects when it is first
    // built.
    private var timeList = ArrayList<String>()
    private var nameList = ArrayList<String>()
    private var crewIdList = ArrayList<String>()
    private var playList = ArrayList<PlayDataBean>()
    private var sexList = ArrayList<PlayDataBean>()
    private var leadList = ArrayList<PlayDataBean>()
    private var ageList = ArrayList<PlayDataBean>()
    private var roleList = ArrayList<RoleDataBean>()
    private var playDataBean: PlayDataBean? = null
    private var roleDataBean: RoleDataBean? = null
    private val list1 = mutableListOf<String>()
    private var mDataList = ArrayList<CrewScheduleModel>()
    override fun needRightImageBtn(): Boolean {
        return false
    }

    override fun needToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.actor_noapply_layout
    }

    // userNo must be read before the two requests start, because both send userNo.toString().
    // Called any earlier, they would send the initial 0.
    override fun initView() {
        sp = SPUtils.getInstance(this, C.USERINFO_SP)
        userNo = sp!!.getInt(C.SP_USERNO)
        // Both responses arrive later on the main thread, so roleList and leadList stay empty
        // until then.
        getLeadCoopList()
        getLeadList()
        toolBarBackUp.setImageResource(R.drawable.backup_black_bg)
        toolBarTitle.text = "未申请收工"
        val bundle = intent.extras
        // The screen needs extras that carry the row list under this key; without them the
        // non-null assertion throws.
        mDataList = bundle!!.getParcelableArrayList(IntentKey.LEAD_APPLY_LIST)
        // The play filter lists each crew of the handed rows once.
        mDataList.distinctBy { it.crew_id }.forEach { nameList.add(it.crew_name); crewIdList.add(it.crew_id) }
        rlvActor.layoutManager = LinearLayoutManager(this)
        mAdapter = ActorNoApplyAdapter(this)
        rlvActor.adapter = mAdapter
        mAdapter?.addDataList(mDataList)
    }

    // Relies on initView having already created mAdapter and filled nameList and crewIdList, since
    // this method uses all three.
    override fun bindView() {
        toolBarBackUp.setOnClickListener {
            finish()
        }
        tvStopWork.setOnClickListener {
            // With nothing selected, the user only gets a toast and no dialog opens.
            if (mAdapter!!.getSelectItem().size == 0) {
                showToast("请选择收工演员")
            } else {
                // A new dialog is built on each tap; only its positive button moves on to the
                // continuity question.
                mStopDialog = DeleteConfirmDialog.build {
                    setContext(this@ActorNoApplyActivity)
                    title = "是否确认收工？"
                    positive = "是"
                    negative = "否"
                    setPositiveListener(View.OnClickListener {
                        isContinue()
                        mStopDialog?.dismiss()
                    })
                }
                mStopDialog?.show()
            }
        }
        film_select_all_iv.setOnClickListener {
            // The icon's selected flag is the single source for select-all, so each tap alternates
            // between selecting and clearing every row.
            film_select_all_iv.isSelected = !film_select_all_iv.isSelected
            mAdapter!!.selectAll(film_select_all_iv.isSelected)
        }
        mAdapter!!.addItemViewClickListener(object : BaseAdapterWrapper.OnItemViewClickListener {
            override fun itemClick(position: Int, v: View) {
                val lifestyleType = mAdapter?.getDataInPosition(position)
                when (v.id) {
                    R.id.ivBaseSelect -> mAdapter!!.selectItem(position)
                    R.id.stopWork -> {
                        // The row position doubles as the request code, so onActivityResult knows
                        // which row to drop. For example, a tap on row 3 starts with requestCode
                        // 3, and a RESULT_OK later calls removeAt(3).
                        val intent = Intent(this@ActorNoApplyActivity, DirectorWrapUpProActivity::class.java)
                        val b = Bundle()
                        b.putString(IntentKey.ACTOR_REQUIRE_ID, lifestyleType!!.actor_require_id)
                        b.putParcelable(IntentKey.WRAP_UP_INFO, lifestyleType)
                        intent.putExtras(b)
                        startActivityForResult(intent, position)
                    }
                }
            }
        })

        // nameList and crewIdList are filled in step with each other, so index i pairs one crew
        // name with its id.
        for (i in 0 until nameList.size) {
            playDataBean = PlayDataBean()
            playDataBean!!.name = nameList[i]
            playDataBean!!.crewId = crewIdList[i]
            playDataBean!!.isSelect = false
            playList.add(playDataBean!!)
        }
        // Produces two sex entries named "0" and "1".
        for (i in 0..1) {
            playDataBean = PlayDataBean()
            playDataBean!!.name = i.toString()
            playDataBean!!.isSelect = false
            sexList.add(playDataBean!!)
        }
        // Produces seven ten-year age buckets: i=0 gives "0~10" and i=6 gives "60~70".
        for (i in 0..6) {
            playDataBean = PlayDataBean()
            playDataBean!!.name = "" + i * 10 + "~" + (i * 10 + 10)
            playDataBean!!.isSelect = false
            ageList.add(playDataBean!!)
        }
        getRightTextMune()!!.setOnClickListener {
            // The popup is built on the first tap only and reused afterwards; this activity serves
            // as both its category and delete-all callback.
            if (mPopupWindow == null) {
                mPopupWindow = SelectPopWindow(this, R.layout.layout_quyu_choose_view,
                        playList, roleList, sexList, ageList, leadList, this, this)
                mPopupWindow!!.hideIds(false)
            }
            mPopupWindow!!.showAsDropDown(getRightTextMune(), -5, 10)
        }
    }

    // "Yes" sends 1 and "no" sends 0 as the continuity flag; either choice submits the wrap-up
    // request.
    fun isContinue() {
        mConfirmDialog = DeleteConfirmDialog.build {
            setContext(this@ActorNoApplyActivity)
            title = "是否连戏？"
            positive = "是"
            negative = "否"
            setPositiveListener(View.OnClickListener {
                agreeFinish(1)
                mConfirmDialog?.dismiss()
            })
            setNegativeListener(View.OnClickListener {
                agreeFinish(0)
                mConfirmDialog?.dismiss()
            })
        }
        mConfirmDialog?.show()
    }

    // Joins the order ids of every selected row with commas, e.g. ids a and b become "a,b". It is
    // reached only after the stop button confirmed a non-empty selection; with no selection oderId
    // would stay null and the assertion in the call would throw.
    fun agreeFinish(isContinue: Int) {
        list1.clear()
        var list2 = mAdapter!!.getSelectItem()
        var oderId: String? = null
        for (i in 0 until list2.size) {
            // If an id is empty, the next id replaces the text instead of being appended, so no
            // leading comma appears.
            if (TextUtils.isEmpty(oderId)) {
                oderId = list2[i].order_id
            } else {
                oderId = oderId + "," + list2[i].order_id
            }
        }
        val apiService = RetrofitClient.apiService
        apiService.confirmWrapUp(isContinue, oderId!!, userNo!!, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        showToast("收工申请成功")
                        // On success the screen closes. Request errors are logged and shown as a
                        // toast, so the screen stays open with its selection intact.
                        finish()
                    } else {
                        showToast(model.message)
                    }
                }) { e ->
                    Log.i("DirectorWrap", " ___ confirmResult12 \n $e")
                    showToast("收工申请失败")
                }
    }


    // requestCode is the row position passed in startActivityForResult; any other result code
    // leaves the list unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            mAdapter!!.removeAt(requestCode)
        }
    }

    //获取主创和导演下的组员
    private fun getLeadCoopList() {
        val apiService = RetrofitClient.apiService
        mDisposableList.add(apiService.getDirectorAndLeaderCooperation(userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Strips a leading four-digit year and its dash, so "YYYY-MM-DD hh:mm"
                        // becomes "MM-DD hh:mm".
                        timeList.clear()
                        for (i in 0 until model.context.size) {
                            timeList.add(model.context[i].create_time.replaceFirst(Regex("^\\d{4}-"), ""))
                        }
                        // timeList has the same indexing as model.context, so entry i takes the
                        // children of response item i as its roles.
                        for (i in 0 until timeList.size) {
                            // A set, so each crew id appears only once per time entry even when
                            // several roles share a crew.
                            var crewList = HashSet<String>()
                            role = ArrayList()
                            roleDataBean = RoleDataBean()
                            roleDataBean!!.time = timeList[i]
                            roleDataBean!!.isSelect = false
                            model.context[i].children.forEach {
                                roleBean = Role_list()
                                roleBean!!.role = it.role_name
                                roleBean!!.actorRequireId = it.actor_require_id
                                roleBean!!.crewId = it.crew_id
                                roleBean!!.sex = it.sex.toString()
                                roleBean!!.state = it.type.toString()
                                roleBean!!.isSelect = false
                                role!!.add(roleBean!!)
                                crewList.add(it.crew_id)
                            }
                            roleDataBean!!.crewList = crewList.toList()
                            roleDataBean!!.role_list = role
                            // roleList is appended to, while timeList is cleared first on every
                            // successful response.
                            roleList.add(roleDataBean!!)
                        }
                    } else {
                        showToast(model.message ?: "")
                    }
                }) { e -> Logger.i("AuditAvoidPresenter __ getFreeExamineList \n $e") })
    }


    private fun getLeadList() {
        val apiService = RetrofitClient.apiService
        mDisposableList.add(apiService.getLeaderInformation(userNo.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ model ->
                    if (model.status == StateValue.RESPONSE_OK) {
                        // Rebuilt from scratch on each success; crewId here holds the leader's
                        // user number, not a crew id.
                        leadList.clear()
                        for (i in 0 until model.context.size) {
                            playDataBean = PlayDataBean()
                            playDataBean!!.name = model.context[i].real_name
                            playDataBean!!.crewId = model.context[i].user_no.toString()
                            playDataBean!!.isSelect = false
                            leadList.add(playDataBean!!)
                        }
                    } else {
                        showToast(model.message ?: "")
                    }
                }) { e -> Logger.i("AuditAvoidPresenter __ getFreeExamineList \n $e") })
    }

    // The menu shows its active colour and icon when any of the five choices is non-empty; the
    // shown list itself is not filtered here.
    override fun selectCategory(selectPlay: String?, selectTimeAndRole: SelectTimeAndRole?, selectSex: String?, selectAge: String?, selectLeadNo: String?) {
        mPopupWindow!!.dismiss()
        // Each "!= \"\"" check is already covered by TextUtils.isEmpty, which treats both null and
        // "" as empty.
        if (selectPlay != "" && !TextUtils.isEmpty(selectPlay) || selectTimeAndRole?.state != "" && !TextUtils.isEmpty(selectTimeAndRole?.state) || selectSex != "" && !TextUtils.isEmpty(selectSex) ||
                selectAge != "" && !TextUtils.isEmpty(selectAge) || selectLeadNo != "" && !TextUtils.isEmpty(selectLeadNo)) {
            toolBarRightTextMenu.setTextColor(baseGetColor(R.color.base_color)!!)
            this!!.toolBarRightImageMenu.setImageResource(R.drawable.filte)
        } else {
            toolBarRightTextMenu.setTextColor(baseGetColor(R.color.color_333333)!!)
            this!!.toolBarRightImageMenu.setImageResource(R.drawable.bfilter)
        }
    }

    override fun deleteAll() {
        // Returns the menu to its idle colour and icon, the same look as a selection that is
        // entirely empty.
        toolBarRightTextMenu.setTextColor(baseGetColor(R.color.color_333333)!!)
        this!!.toolBarRightImageMenu.setImageResource(R.drawable.bfilter)
    }
}
