package cn.valtetor.aikaishi.ui.crew

import android.support.v4.view.ViewPager
import android.view.View

import cn.valtetor.aikaishi.widget.RecruitTypeDialog

import org.greenrobot.eventbus.EventBus

/**
 * 筛选: opens the recruitment type sheet; a pick filters the schedule through
 * FilmDetailActivity.FiltrateItemClickListener.
 */
class FilmFiltrateClickListener(private val activity: FilmDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        RecruitTypeDialog.Builder(activity)
                .addItemSelectListener(FilmDetailActivity.FiltrateItemClickListener(activity))
                .build()
                .show()
    }
}

/**
 * The select-all mark stands for one day page: on a page change it is cleared and the next step is
 * offered again (FilmDetailActivity.canNextStep receives the NextStepModel).
 */
class FilmPageChangeListener : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        EventBus.getDefault().post(NextStepModel(true, false))
    }
}

/**
 * The bottom bar lies over the day list: it takes the taps that miss its buttons.
 */
object FilmBottomClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
