/*
 * Shows a crew member's wallet balance and the records for one chosen day. initView reads the crew
 * id from the intent, sets up the list, and calls the presenter's init and filtrate with today's
 * date. The presenter answers through showRmb and showMsg. The date label and the arrow open a day
 * picker whose choice replaces mCurrentTime and requests that day's records again. Tapping a row
 * opens NewAccountActivity with that row's records and salary.
 */
package cn.valtetor.aikaishi.ui.wallet.bill

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpActivity
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.utils.TimeSelectUtil

import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.toast

class WalletActivity : BaseMvpActivity<WalletContract.View, WalletPresenter>(),
    WalletContract.View {
    /**
     * Hands this activity to the presenter as the lifecycle source the contract asks for.
     */
    override fun getProvide(): LifecycleProvider<ActivityEvent> = this

    private lateinit var mAdapter: NewWalletAdapter

    /**
     * Read once in initView and sent with each filtrate request.
     */
    private lateinit var crewId: String

    /**
     * Day currently shown, as yyyy-MM-dd text; set to today in initView and replaced by each
     * picker selection.
     */
    private lateinit var mCurrentTime: String

    private var balance: Float = 0f

    private val c1 = Calendar.getInstance()

    override fun getLayoutId() = R.layout.activity_wallet

    override fun initView() {
        showToolbarBack()

        val intent = intent
        // The crew id comes from the starting intent's extras under IntentKey.CREW_ID.
        crewId = intent.extras.getString(IntentKey.CREW_ID)
        //初始化RecyclerView
        findViewById<RecyclerView>(R.id.rvRecyclerWallet).layoutManager = LinearLayoutManager(this)
        mAdapter = NewWalletAdapter(this)
        findViewById<RecyclerView>(R.id.rvRecyclerWallet).adapter = mAdapter
        // Nested scrolling is turned off so the list moves with the page's NestedScrollView, which
        // showMsg resets to the top.
        findViewById<RecyclerView>(R.id.rvRecyclerWallet).isNestedScrollingEnabled = false

        //日期时间显示
        mCurrentTime = SimpleDateFormat("yyyy-MM-dd")
                .format(System.currentTimeMillis())
        findViewById<TextView>(R.id.tvDateInfo).text = mCurrentTime

        //通知请求
        mPresenter?.init(crewId)
        // Today's records load at once; other days are requested only through the picker.
        mPresenter?.filtrate(mCurrentTime, crewId)
    }

    override fun bindView() {
        // Both the date label and the arrow build a fresh picker each time they are tapped.
        findViewById<TextView>(R.id.tvDateInfo).setOnClickListener {
            initTimePicker()
        }
        findViewById<ImageView>(R.id.ivRightArrow).setOnClickListener {
            initTimePicker()
        }

        mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener{
            override fun itemClick(position: Int) {
                // The detail screen's extras come from the tapped row: its record list as
                // parcelables and its salary string.
                val item = mAdapter.getDataInPosition(position)
                val intent = Intent(applicationContext, NewAccountActivity::class.java)
                val b = Bundle()
                b.putParcelableArrayList(IntentKey.WALLET_LIST, item.inRecordList)
                b.putString(IntentKey.SALARY, item.totleSalary)
                intent.putExtras(b)
                startActivity(intent)
            }
        })
    }

    /**
     * Rebuilt on every picker open; the save button reads it back, so it must be assigned before
     * that button can be tapped.
     */
    var pvTime: TimePickerView?= null
    private var dateOptions: TimePickerView? = null

    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        //获取系统时间，设置为结束时间
        val currDate = Date(System.currentTimeMillis())

        val currDateStr = TimeSelectUtil.getTimeYYmmdd(currDate)
        val times = currDateStr.split("-")
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        // Today's year-month-day text becomes the upper bound. The month part is lowered by one
        // because Calendar months start at 0, so month text 03 becomes Calendar month 2.
        endDate.set(times[0].toInt(), times[1].toInt() - 1, times[2].toInt())
        // The lower bound is the first day of a fixed year, where month index 0 means January.
        startDate.set(2017, 0, 1)

        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
            mCurrentTime = TimeSelectUtil.getTimeYYmmdd(date)
            mPresenter?.filtrate(mCurrentTime, crewId)
            findViewById<TextView>(R.id.tvDateInfo).text = mCurrentTime
        }).setLayoutRes(R.layout.time_picker_dialog_layout, object : CustomListener {
            override fun customLayout(v: View?) {
                val tvSubmit = v!!.findViewById<TextView>(R.id.optionSpickerTitle)
                tvSubmit.text = "选择交易时间"
                val save = v.findViewById<RelativeLayout>(R.id.optionSpickerSave)
                save.setOnClickListener {
                    // pvTime is non-null here because this click can only run after build has
                    // assigned it. returnData passes the wheels' date to the select listener
                    // before the dialog closes.
                    pvTime!!.returnData()
                    pvTime!!.dismiss()
                }
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setSubmitColor(resources.getColor(R.color.login_layout_logo_bgcolor))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build()
        pvTime!!.show()
    }

    override fun showRmb(model: CrewWallet) {
        // Shows the balance with two decimals, so 12.5 displays as 12.50.
        findViewById<TextView>(R.id.tvBalance).text = String.format("%.2f", model.rmb)
        balance = model.rmb
    }


    override fun showMsg(model: ArrayList<NewRecord>) {
        // An empty day still reaches refreshData below, so the previous day's rows are cleared
        // while the toast reports no data.
        if (model.size == 0) {
            toast("当日无数据")
        }
        mAdapter.refreshData(model)
        // Jumps back to the top so the new list is seen from its first row.
        findViewById<NestedScrollView>(R.id.nsvScroll).scrollTo(0, 0)
    }
}
