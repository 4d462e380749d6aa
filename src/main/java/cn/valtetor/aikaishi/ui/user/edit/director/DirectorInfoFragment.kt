/*
 * Shows a director's profile tab. initView sets up the works list and then starts the presenter,
 * which answers with showCurrentBill or hideCurrentBill for the crew card. addData fills the works
 * list and shows its section only when there are works. The fragment itself is the lifecycle
 * provider that the presenter binds its request to.
 */
package cn.valtetor.aikaishi.ui.user.edit.director

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.CommonList
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.ui.main.Work
import cn.valtetor.aikaishi.utils.GlideLoader

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

import kotlinx.android.synthetic.main.fragment_director_info.*

class DirectorInfoFragment : BaseMvpFragment<DirectorInfoContract.View, DirectorInfoPresenter>(),
    DirectorInfoContract.View {

    private lateinit var mAdapter: DirectorInfoAdapter

    override fun getLayout(): Int {
        return R.layout.fragment_director_info
    }

    override fun initView() {
        rvRecyclerWorks.layoutManager = LinearLayoutManager(activity)
        // Must be assigned before addData runs, since the lateinit property throws if read first.
        mAdapter = DirectorInfoAdapter()
        rvRecyclerWorks.adapter = mAdapter
        // Called last, so the crew views and adapter exist when results arrive.
        mPresenter?.init()
    }

    override fun getProvide(): LifecycleProvider<FragmentEvent> {
        return this
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun showCurrentBill(model: IndexBill) {
        llCrewInfo.visibility = View.VISIBLE
        GlideLoader.load(activity as Context, ivCover, model.crew_image ?: "")
        tvName.text = model.crew_name
        // crew_type is 1-based: a type of 1 reads sBillTypeList[0].
        tvType.text = CommonList.sBillTypeList[model.crew_type - 1] + " | " + model.crew_theme
        // Boot time comes as "yyyy年MM月dd日"; show it as "yyyy.MM.dd"
        val sTime = model.boot_time.replace("年", ".").replace("月", ".").replace("日", "")
        tvTime.text = "${sTime}开机"
    }

    fun addData(model: List<Work>){
        llFilmHistory.visibility = if(model.isEmpty()) View.GONE else View.VISIBLE
        mAdapter.addData(model)
    }

    override fun hideCurrentBill() {
        llCrewInfo.visibility =  View.GONE
    }
}
