/*
 * Shows crew details from the fragment arguments and clamps the introduction to three lines behind
 * an expand toggle. showCrewInfo fills the views and measures the introduction once before it is
 * drawn; the toggle then switches maxLines between 3 and that count. When IS_MY is 1, an extra
 * item opens a spreadsheet URL for the crew through ACTION_VIEW.
 */
package cn.valtetor.aikaishi.ui.crew.empty

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseFragment
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.CrewDetail

import com.orhanobut.logger.Logger

import java.text.SimpleDateFormat

class CrewEmptyFragment : BaseFragment() {
    /**
     * Only 1 shows the spreadsheet item; a missing argument reads as 0.
     */
    private var mIsMy = 0
    /**
     * Full line count of the introduction, taken before it is clamped; 0 until the first pre-draw.
     */
    private var mLineCount = 0
    /**
     * Guards the measurement so it happens once: after maxLines is set to 3, lineCount would
     * report at most 3 and the full count would be lost.
     */
    private var mIsFirst = true

    override fun getLayout() = R.layout.fragment_crew_empty

    override fun initView() {
        Logger.i("crew empty")
        val crewId = arguments!!.getString(IntentKey.CREW_ID)
        mIsMy = arguments!!.getInt(IntentKey.IS_MY, 0)
        val crewInfo = arguments!!.getSerializable(IntentKey.CREW_DETAIL) as CrewDetail

        view!!.findViewById<TextView>(R.id.final_item).visibility = if (mIsMy == 1) View.VISIBLE else View.INVISIBLE
        showCrewInfo(crewInfo)
        view!!.findViewById<TextView>(R.id.final_item).setOnClickListener {
            val url = C.BASE_URL + "api/excel/getExcel/测试.xls?crew_id=$crewId"
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val contentUrl = Uri.parse(url)
            intent.data = contentUrl
            startActivity(intent)
        }

        view!!.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            // The button's label is the only expand state: with a five-line introduction, the
            // first click sets maxLines to 5 and the next sets it back to 3.
            if (view!!.findViewById<TextView>(R.id.tvMore).text.toString() == "展开") {
                view!!.findViewById<TextView>(R.id.film_introduce).maxLines = mLineCount
                view!!.findViewById<TextView>(R.id.tvMore).text = "收缩"
            } else {
                view!!.findViewById<TextView>(R.id.film_introduce).maxLines = 3
                view!!.findViewById<TextView>(R.id.tvMore).text = "展开"
            }
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun showCrewInfo(model: CrewDetail) {

        view!!.findViewById<TextView>(R.id.film_start_time).text = model?.bootTime
        view!!.findViewById<TextView>(R.id.film_shoot_duration).text = model?.shootCycle.toString() + "天"
        // schedule and crewType are 1-based while the lists are 0-based, so schedule 1 reads index
        // 0.
        view!!.findViewById<TextView>(R.id.film_current_progress).text = CommonList.sShootStateList[model?.schedule!!-1]

        view!!.findViewById<TextView>(R.id.film_name_tv).text = model?.crewName
        view!!.findViewById<TextView>(R.id.film_type).text = "" + CommonList.sBillTypeList[model?.crewType!!-1] + " | " + model?.crewTheme

        val simpleDateFormat = SimpleDateFormat("MM-dd")

        view!!.findViewById<TextView>(R.id.publish_time).text = simpleDateFormat.format(model?.createTime) + "日发布"
        view!!.findViewById<TextView>(R.id.film_introduce).text = model?.crewAbout ?: ""

        // The listener stays registered and runs before every draw; returning true lets each draw
        // go ahead.
        view!!.findViewById<TextView>(R.id.film_introduce).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (mIsFirst) {
                    mLineCount = view!!.findViewById<TextView>(R.id.film_introduce).lineCount
                    mIsFirst = false
                    if (mLineCount > 3) {
                        view!!.findViewById<TextView>(R.id.tvMore).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.film_introduce).maxLines = 3
                    }
                }
                return true
            }
        })
    }
}
