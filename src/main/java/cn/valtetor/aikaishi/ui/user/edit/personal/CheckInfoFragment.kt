/*
 * Shows and edits a user's personal profile: text fields filled from an IdentityInfo, a sex
 * picker, a city chosen in LocationActivity, and two four-column grids of selectable labels and
 * specialties. initView must run before the other methods, since it reads the user number from
 * shared preferences and creates both lists and both adapters that later code dereferences with
 * !!. initLabelData fetches both lists on an IO thread and refills the shared lists on the main
 * thread. It then posts message 0, so loadLabenData copies checked items into each adapter's
 * checkItems and redraws the grids. isEdit switches the inputs and both adapters between read-only
 * and editable, and the two getSelected methods join checked ids into comma-separated strings.
 */
package cn.valtetor.aikaishi.ui.user.edit.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.bean.Label
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.constant.StateValue
import cn.valtetor.aikaishi.http.retrofit.RetrofitClient
import cn.valtetor.aikaishi.ui.main.IdentityInfo
import cn.valtetor.aikaishi.ui.myplaybill.location.LocationActivity
import cn.valtetor.aikaishi.utils.SPUtils

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.lib.WheelView
import com.bigkoo.pickerview.listener.CustomListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import android.support.v4.content.ContextCompat

import kotlinx.android.synthetic.main.fragment_check_info.*

/**
 * 个人信息Fragment
 */

class CheckInfoFragment : BaseFragment() {

    // Built again on each tap of the sex row; the save icon's listener reads this field, which has
    // been assigned by the time the dialog can be shown.
    private lateinit var sexOptions: OptionsPickerView<*>
    private lateinit var mSp: SPUtils
    // Stays -1 until initView reads the stored user number.
    private var mUserNo = -1
    // Row index into CommonList.SSexList chosen in the picker; -1 means no choice has been made in
    // this fragment.
    private var mSexType = -1
    private  val TYPE_HOME = 100
    // Request code sent with the LocationActivity launch and matched again in onActivityResult.
    private  val TYPE_CITY = 300
    // Both lists are handed to the adapters by reference, so later updates clear and refill them
    // in place to keep the adapters pointing at the same objects.
    private var labelList: ArrayList<Label>? = null
    private var specialList: ArrayList<Label>? = null
    // adapter drives rl_label with labelList, mAdapter drives rl_special with specialList; the
    // third constructor argument is true only for specialties.
    private var adapter: LabelAndSpecialAdapter? = null
    private var mAdapter: LabelAndSpecialAdapter? = null

    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Only what == 0 does anything, and it runs loadLabenData on the main looper; other
            // values are ignored.
            when (msg!!.what) {
                0 -> loadLabenData()
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_check_info
    }

    override fun initView() {
        // The user number must be read after preferences are available, so this happens here
        // rather than at field initialization.
        mSp = SPUtils.getInstance(activity, C.USERINFO_SP)!!
        mUserNo = mSp.getInt(C.SP_USERNO)
        labelList = ArrayList()
        specialList = ArrayList()

        // Both grids lay out four items per row.
        rl_special.layoutManager = GridLayoutManager(activity,4)
        mAdapter = LabelAndSpecialAdapter(R.layout.label_item, specialList!!, true)
        rl_special.adapter = mAdapter

        rl_label.layoutManager = GridLayoutManager(activity,4)
        adapter = LabelAndSpecialAdapter(R.layout.label_item, labelList!!, false)
        rl_label.adapter = adapter

        ll_sex.setOnClickListener(object :View.OnClickListener {
            override fun onClick(p0: View?) {
                sexOptions = OptionsPickerView.Builder(activity, object :
                    OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        // options1 is the selected wheel row, so picking the first row stores 0
                        // and shows CommonList.SSexList[0].
                        mSexType = options1
                        tv_sex.text = CommonList.SSexList[options1]
                    }
                })
                    .setLayoutRes(R.layout.dialog_wheel_single, object : CustomListener {
                        override fun customLayout(v: View) {
                            val tvTitle = v.findViewById<TextView>(R.id.wheel_title_tv)
                            val ivSave = v.findViewById<ImageView>(R.id.wheel_save_iv)
                            tvTitle.text = "选择性别"
                            ivSave.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    // returnData pushes the current wheel position into
                                    // onOptionsSelect before the dialog closes, so the choice is
                                    // saved only through this icon.
                                    sexOptions.returnData()
                                    sexOptions.dismiss()
                                }
                            })
                        }
                    })
                    .setDividerColor(ContextCompat.getColor(activity, R.color.white_color))
                    .setLineSpacingMultiplier(1.8f)
                    .setContentTextSize(20)
                    .setTextColorCenter(ContextCompat.getColor(activity, R.color.text_primary))
                    .setTextColorOut(ContextCompat.getColor(activity, R.color.color_333333))
                    .setDividerType(WheelView.DividerType.FILL)
                    .build<Any>()

                sexOptions.setPicker(CommonList.SSexList)
                sexOptions.show()
            }
        })

        ll_address.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val intent = Intent(activity,LocationActivity::class.java)
                // Launched through the host activity, so this fragment's onActivityResult sees the
                // result only if the activity passes it on.
                activity!!.startActivityForResult(intent,TYPE_CITY)
            }
        })
    }



    // Copies profile fields into the form; sex 0 shows 男, 1 shows 女, and any other value leaves
    // the previous text.
    fun showMessage(model: IdentityInfo){
        et_name.setText(model.realName)
        et_nickname.setText(model.nickname)
        et_english_name.setText(model.englishName)
        when (model.sex){
            0 -> tv_sex.text = "男"
            1 -> tv_sex.text = "女"
        }
        Log.e("showMessage","---"+model.age+"---")
        // age is turned into text, so 25 becomes "25"; the other fields go to setText unchanged.
        et_age.setText(model.age.toString())
        et_stature.setText(model.height)
        et_weight.setText(model.weight)
        et_university.setText(model.college)
        et_subject.setText(model.profession)
        et_nation.setText(model.nation)
        et_nation_home.setText(model.nativePlace)
        tv_address.text = model.livePlace
        et_wechat.setText(model.wechart)
        personAbout.setText(model.works)
    }

    // Requests labels and specialties for userNo, subscribing on Schedulers.io and handling the
    // reply on the main thread, where the lists and adapters can be touched.
    fun initLabelData(userNo: Int) {
        RetrofitClient.getApiService().getLabelAndSpecial(userNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Any status other than StateValue.RESPONSE_OK shows the server message and
                    // leaves both lists as they were.
                    if (it.status == StateValue.RESPONSE_OK) {
                        // An empty label list from the server keeps the current labels rather than
                        // clearing them.
                        if (!it.context.labelList.isEmpty()) {
                            if (labelList == null) {
                                labelList = ArrayList()
                            }
                            if (!labelList!!.isEmpty()) {
                                // Old checked items are cleared before the list is replaced, so
                                // loadLabenData rebuilds checkItems from the new objects only.
                                adapter!!.checkItems.clear()
                                labelList?.clear()
                                labelList?.addAll(it.context.labelList)
                            } else {
                                labelList?.addAll(it.context.labelList)
                            }

                        } else {
                            Log.i("---labels---", "标签为空")
                        }

                        if (!it.context.specialList.isEmpty()) {
                            if (specialList == null) {
                                specialList = ArrayList()
                            }
                            if (!specialList!!.isEmpty()) {
                                mAdapter!!.checkItems.clear()
                                specialList?.clear()
                                specialList?.addAll(it.context.specialList)
                            } else {
                                specialList?.addAll(it.context.specialList)
                            }
                        } else {
                            Log.i("---labels---", "特长为空")
                        }
                        // Posted rather than called directly, so the grids are redrawn after this
                        // callback returns; it is sent even when both server lists were empty.
                        mHandler.sendEmptyMessage(0)
                    } else {
                        showToast(it.message)
                    }


                }, Consumer<Throwable> {
                    // Network and parsing errors show their message, or the throwable's text when
                    // the message is null.
                    if (it != null) {
                        showToast(it.message ?: it.toString())
                    }
                })
    }

    // Adds each item whose isChecked is 1 to its adapter's checkItems, then redraws both grids;
    // with lists [a(1), b(0)], only a is added.
    private fun loadLabenData() {
        if (!labelList!!.isEmpty()) {
            for (index in 0..labelList!!.size-1) {
                val label = labelList!![index]
                if (label.isChecked == 1) {
                    adapter!!.checkItems.add(labelList!![index])
                }
            }
        }
        if (!specialList!!.isEmpty()) {
            for (index in 0..specialList!!.size-1) {
                val label = specialList!![index]

                if (label.isChecked == 1) {
                    mAdapter!!.checkItems.add(specialList!![index])
                }
            }
        }
        adapter!!.notifyDataSetChanged()
        mAdapter!!.notifyDataSetChanged()
    }

    // 0 makes the form read-only and hides the arrows, 1 makes it editable and shows them, and any
    // other value changes nothing.
    fun isEdit(b: Int) {

        if (b==0){//不可编辑
            tv1.visibility = View.INVISIBLE
            tv2.visibility = View.INVISIBLE
            tv3.visibility = View.INVISIBLE
            tv4.visibility = View.INVISIBLE
            tv5.visibility = View.INVISIBLE
            tv6.visibility = View.INVISIBLE
            et_name.isEnabled = false
            ll_sex.isEnabled = false
            ll_address.isEnabled = false
            et_nickname.isEnabled = false
            et_english_name.isEnabled = false
            et_university.isEnabled = false
            et_subject.isEnabled = false
            et_nation.isEnabled = false
            et_nation_home.isEnabled = false
            sex_arrow.visibility = View.GONE
            address_arrow.visibility = View.GONE

            et_weight.isEnabled = false
            et_stature.isEnabled = false
            tv_address.isEnabled = false
            et_age.isEnabled = false
            et_wechat.isEnabled = false
            personAbout.isEnabled = false
            // After the adapters' b flag changes, notifyDataSetChanged rebinds every item of both
            // grids.
            mAdapter!!.b = false
            adapter!!.b =false
            adapter!!.notifyDataSetChanged()
            mAdapter!!.notifyDataSetChanged()
        }else if (b==1){
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
            tv3.visibility = View.VISIBLE
            tv4.visibility = View.VISIBLE
            tv5.visibility = View.VISIBLE
            tv6.visibility = View.VISIBLE

            et_name.isEnabled = true
            ll_sex.isEnabled = true
            ll_address.isEnabled = true
            et_nickname.isEnabled = true
            et_english_name.isEnabled = true
            et_university.isEnabled = true
            et_subject.isEnabled = true
            et_nation.isEnabled = true
            et_nation_home.isEnabled = true
            sex_arrow.visibility = View.VISIBLE
            address_arrow.visibility = View.VISIBLE
            et_weight.isEnabled = true
            et_stature.isEnabled = true
            tv_address.isEnabled = true
            et_age.isEnabled = true
            et_wechat.isEnabled = true
            personAbout.isEnabled = true
            // Only this branch sets isEnabled on the two grids, so a call with 0 leaves their
            // enabled state unchanged.
            rl_special.isEnabled = true
            rl_label.isEnabled = true

            mAdapter!!.b = true
            adapter!!.b =true
            adapter!!.notifyDataSetChanged()
            mAdapter!!.notifyDataSetChanged()
        }

    }

    // Joins the label_id of each label whose isChecked is 1 in list order; checked ids 3 and 7
    // give "3,7", and no checked items give "", never null.
    fun getSelectedLabel(): String? {
        var label_id = ""
        // On an empty list 0..-1 is an empty range, so the loop body never runs.
        for (index in 0..labelList!!.size-1) {
            if (labelList!![index].isChecked == 1) {
                if ("" == label_id) {
                    label_id = labelList!![index].label_id.toString()
                } else {
                    label_id = label_id + "," + labelList!![index].label_id
                }
            }
        }
        Log.i("---labelid---", label_id)
        return label_id
    }

    // Same joining rule as getSelectedLabel, applied to specialList; checked ids 5 and 9 give
    // "5,9".
    fun getSelectedSpecial(): String? {
        var label_id = ""
        for (index in 0..specialList!!.size-1) {
            if (specialList!![index].isChecked == 1) {
                if ("" == label_id) {
                    label_id = specialList!![index].label_id.toString()
                } else {
                    label_id = label_id + "," + specialList!![index].label_id
                }
            }
        }
        Log.i("---labelid---", label_id)
        return label_id
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with request code TYPE_CITY updates the address; a missing city extra
        // falls back to 杭州市, and null data leaves city null, which clears tv_address.
        if (resultCode == AppCompatActivity.RESULT_OK ) {
            if (requestCode == TYPE_CITY) {
                val city = data?.extras?.getString(IntentKey.LOCATION_CITY,"杭州市")
                tv_address.text = city
            }
        }
    }
}
