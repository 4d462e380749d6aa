/*
 * Shows one crew section, chosen by mType, under a collapsible header, and reports load results
 * and emptiness to the host context. showData must follow initView: it sets the type and header,
 * trims the place and calls the presenter's init, while refresh reloads by place only. The
 * presenter replies through showCrewList, which reorders items into CrewAdapter, and showCrewTop,
 * which sets header visibility. isHide and num are shared by the click handler, initCrewTop and
 * showCrewTop so a collapsed section stays collapsed and shows its item count.
 */
package cn.valtetor.aikaishi.ui.main.local

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.base.BaseAdapterWrapper
import cn.valtetor.aikaishi.base.mvp.BaseMvpFragment
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.constant.IntentKey
import cn.valtetor.aikaishi.ui.crew.FilmDetailActivity
import cn.valtetor.aikaishi.ui.main.IndexBill
import cn.valtetor.aikaishi.utils.SPUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_crew_list.*

class CrewLocalFragment : BaseMvpFragment<CrewLocalContract.View, CrewLocalPresenter>(), CrewLocalContract.View, View.OnClickListener{
  private var mListener: OnRefreshListener? = null
  override fun getLayout(): Int = R.layout.fragment_crew_list
  private var mEmptyListener: OnEmptyListener? = null

  // Values 0, 1 and 2 pick the header text and the empty callback; any other value leaves both
  // untouched.
  private var mType = 0

  private lateinit var mAdapter: CrewAdapter
  // True while the list is collapsed; showCrewTop reads it so a reload keeps the section
  // collapsed.
  private var isHide = false

  var sp :SPUtils? = null
  var userType = 0

  private var num = 0

  private val dataList = ArrayList<IndexBill>()

  override fun onClick(v: View?) {
    when (v?.id) {
      // Collapsing hides the list and first header and shows the second with the count; its label
      // is rewritten here only when userType is not 1, since initCrewTop sets it for that case.
      R.id.tvShrink, R.id.llCrewTop -> {
        rvCrewList.visibility = View.GONE
        llCrewTop.visibility = View.GONE
        llCrewTop2.visibility = View.VISIBLE
        tvCrewTop3.text = "您已隐藏剧目  ($num)"
        if (userType != 1){
          tvCrewTop2.text = "当地剧目"
        }
        isHide = true
      }

      R.id.llCrewTop2 -> {
        rvCrewList.visibility = View.VISIBLE
        llCrewTop2.visibility = View.GONE
        llCrewTop.visibility = View.VISIBLE
        isHide = false
      }

    }

  }

  override fun initView() {

    Logger.i("crew init ")

    mAdapter = CrewAdapter(activity)

    val manager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
      override fun canScrollVertically(): Boolean = false
    }

    view!!.findViewById<RecyclerView>(R.id.rvCrewList).layoutManager = manager
    view!!.findViewById<RecyclerView>(R.id.rvCrewList).adapter = mAdapter

    sp = SPUtils.getInstance(activity, C.USERINFO_SP)
    userType = sp!!.getInt(C.SP_USER_TYPE)

    tvShrink.setOnClickListener(this)
    llCrewTop2.setOnClickListener(this)
    llCrewTop.setOnClickListener(this)
  }

  private fun initCrewTop() {
    Logger.i("crew local type: $mType")
    when (mType) {
      0 -> {
        tvCrewTop.text = "我的发布"
        tvCrewTop.setTextColor(ContextCompat.getColor(activity, R.color.base_color))
      }
      1 -> {
        tvCrewTop.text = "当地剧目"
        tvCrewTop.setTextColor(ContextCompat.getColor(activity, R.color.color_bcbcbc))

        // For userType 1 the local section starts collapsed, as if its header had been clicked.
        if (userType == 1){
          rvCrewList.visibility = View.GONE
          llCrewTop2.visibility = View.VISIBLE
          tvCrewTop3.text = "您已隐藏剧目  ($num)"
          tvCrewTop2.text = "当地剧目"
          tvCrewTop2.setTextColor(ContextCompat.getColor(activity, R.color.base_color))
          llCrewTop.visibility = View.GONE
          isHide = true
        }
      }

      2 -> {
        tvCrewTop.text = "与我相关"
        tvCrewTop.setTextColor(ContextCompat.getColor(activity, R.color.color_bcbcbc))
      }
    }
  }

  override fun showCrewList(list: List<IndexBill>) {
    mListener?.refreshSucceed()

    if (dataList.size != 0){
      dataList.clear()
    }
    // Items with is_current equal to 1 go to the front in reverse input order, the rest follow in
    // order: [A current, B, C current] becomes [C, A, B]. num keeps the full input size.
    num = list.size
    for (i in list.indices){
      if (list[i].is_current == 1){
        dataList.add(0, list[i])
      }else {
        dataList.add(list[i])
      }
    }

    mAdapter.refreshData(dataList)

    // Positions come from the adapter, so they index the reordered list; the row's is_my and
    // crew_id go to FilmDetailActivity.
    mAdapter.addItemClickListener(object : BaseAdapterWrapper.OnItemClickListener{
      override fun itemClick(position: Int) {
        val b = Bundle()
        b.putInt(IntentKey.IS_MY, mAdapter.getDataInPosition(position).is_my)
        b.putString(IntentKey.CREW_ID, mAdapter.getDataInPosition(position).crew_id)
        goNext(FilmDetailActivity::class.java, b)
      }
    })
  }

  override fun showCrewTop(isShow: Boolean) {
    // When shown, isHide picks which header appears; when not shown, neither does, and the type's
    // empty callback gets the opposite of isShow.
    if (isShow) {
      if (isHide){
        llCrewTop.visibility = View.GONE
        llCrewTop2.visibility = View.VISIBLE
      }else{
        llCrewTop.visibility = View.VISIBLE
        llCrewTop2.visibility = View.GONE
      }
    } else {
      llCrewTop.visibility = View.GONE
      llCrewTop2.visibility = View.GONE
    }
    when (mType) {
      0 -> mEmptyListener?.isPublishEmpty(!isShow)
      1 -> mEmptyListener?.isLocalEmpty(!isShow)
      2 -> mEmptyListener?.isAboutMeEmpty(!isShow)
    }
  }

  fun refresh(place:String) {
    mPresenter?.getCrewList(replaceLocation(place))
  }

  fun getSize(): Int = mAdapter.size

  fun showData(space: String, type: Int) {
    this.mType = type
    initCrewTop()

    val place = replaceLocation(space)

    mPresenter?.init(place, mType)
  }

  fun getCurrentCrewId(): String{
    // After the reorder, position 0 holds the last is_current item whenever there is one.
    return mAdapter.getDataInPosition(0).crew_id
  }

  fun getCurrentData(): List<IndexBill>{
    return mAdapter.getData()
  }

  /**
   * 如果当前位置以“市”结尾，去掉 （滁州市->滁州）
   */
  private fun replaceLocation(place: String): String {
    var place2: String = place
    // Only one trailing character is removed; an empty place, or one without it at the end, comes
    // back unchanged.
    if (place2.isNotEmpty() && place2.lastIndexOf("市") + 1 == place2.length) {
      place2 = place2.removeRange(place.lastIndexOf("市"), place.lastIndexOf("市") + 1)
    }
    return place2
  }

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    // The host context must implement both listener interfaces, or these casts throw.
    mListener = context as OnRefreshListener
    mEmptyListener = context as OnEmptyListener
    Logger.i("onCrewAttach")
  }

  interface OnRefreshListener {
    fun refreshSucceed()
  }

  interface OnEmptyListener {
    fun isLocalEmpty(isEmpty: Boolean)
    fun isAboutMeEmpty(isEmpty: Boolean)
    fun isPublishEmpty(isEmpty: Boolean)
  }
}
