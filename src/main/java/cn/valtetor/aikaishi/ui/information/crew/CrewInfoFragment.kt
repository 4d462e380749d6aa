/*
 * Shows a crew's detail page. initView reads the crew id and the IS_MY flag from the arguments and
 * asks the presenter to load the crew. The result comes back through showCrewInfo, which fills the
 * text views, forwards the model to the host activity and measures the introduction once. If the
 * introduction runs past three lines, it is collapsed behind a toggle. The host activity must
 * implement OnCrewLoadListener, because onAttach casts the context to it.
 */
package cn.valtetor.aikaishi.ui.information.crew

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.CrewDetail

import kotlinx.android.synthetic.main.layout_crew_info.*

import java.text.SimpleDateFormat

@Suppress("SetTextI18n")
class CrewInfoFragment : BaseMvpFragment<CrewInfoContract.View, CrewInfoPresenter>(), CrewInfoContract.View {

    private var mListener : OnCrewLoadListener? = null
    private var mCrewDetail : CrewDetail? = null
    private var mIsFirst = true
    /**
     * Holds the full line count of the introduction, taken before it is clamped, so that expanding
     * can restore every line.
     */
    private var mLineCount : Int = 0
    /**
     * Only the value 1 makes the spreadsheet item visible; INVISIBLE otherwise keeps its space in
     * the layout.
     */
    private var mIsMy = 0

    override fun getLayout(): Int {
        return R.layout.layout_crew_info
    }

    override fun initView() {
        mIsMy = arguments!!.getInt(IntentKey.IS_MY, 0)
        val crewId = arguments!!.getString(IntentKey.CREW_ID)
        mPresenter?.run {
            getCrewInfo(crewId)
        }
        final_item.visibility = if (mIsMy == 1) View.VISIBLE else View.INVISIBLE
        final_item.setOnClickListener{
            // The crew id goes in as a query parameter, and the VIEW intent lets the system choose
            // an app to open the address.
            val url = C.BASE_URL+"api/excel/getExcel/测试.xls?crew_id="+crewId
            val intent =  Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse(url)
            intent.data = content_url
            startActivity(intent)
        }
        tvMore.setOnClickListener{
            run {
                // The button's own label holds the state: expanding sets maxLines to mLineCount,
                // and collapsing clamps it back to 3.
                if (tvMore.text.toString() == "展开") {
                    film_introduce.maxLines = mLineCount
                    tvMore.text = "收缩"
                }else{
                    film_introduce.maxLines = 3
                    tvMore.text = "展开"
                }
            }
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun showCrewInfo(model: CrewDetail) {
        mListener?.loadSucceed(model)
        mCrewDetail = model
        film_start_time.text = model.bootTime
        film_shoot_duration.text = model.shootCycle.toString() + "天"
        // schedule is 1-based, so a schedule of 1 reads sShootStateList[0]; crewType follows the
        // same rule below.
        film_current_progress.text = CommonList.sShootStateList[model.schedule!!-1]
        film_name_tv.text = model.crewName
        film_type.text = CommonList.sBillTypeList[model.crewType!!-1] + " | " + model.crewTheme
        val sdf = SimpleDateFormat("MM-dd")
        // Only the month and day of createTime are shown, followed by the published suffix.
        publish_time.text = sdf.format(model.createTime) + "日发布"
        film_introduce.text = model.crewAbout?: ""
        // The listener runs before each draw, but it only measures on the first pass, while
        // mIsFirst is still true. Returning true lets the draw go ahead.
        film_introduce.viewTreeObserver.addOnPreDrawListener { //为TextView组件的ViewTreeObserver加入事件监听
                                                               //回调该方法
            if (mIsFirst) {
                // 全文的行数
                mLineCount = film_introduce.lineCount
                mIsFirst = false
                if (mLineCount > 3) {
                    tvMore.visibility = View.VISIBLE
                    film_introduce.maxLines = 3
                }
            }
            true
        }
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mListener = context as OnCrewLoadListener
    }

    interface OnCrewLoadListener {
        fun loadSucceed(model : CrewDetail)
    }

}
