/*
 * Base RecyclerView adapter that shows an optional header view, then the rows of mDataList, then
 * an optional footer view. The code here sets headCount and footCount only to 0 or 1, and these
 * counts shift every adapter position. getItemCount adds them to the data size, and
 * getItemViewType uses them to choose the head, body or foot type. The data edits report positions
 * offset by headCount. Subclasses supply the row layout through getItemLayout and can override
 * bindHead, bindBody and bindFoot, while the click listeners are stored here for them to use.
 */
package cn.valtetor.aikaishi.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

abstract class BaseAdapterWrapper<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types from getItemViewType. onCreateViewHolder maps TYPE_HEAD and TYPE_FOOT to the
     * single stored views and any other type to a newly inflated row.
     */
    companion object {
        val TYPE_HEAD = -1024
        val TYPE_FOOT = -1
        val TYPE_BODY = 1
    }

    protected var mDataList = ArrayList<T>()
    protected var mFootList: MutableList<View> = ArrayList()
    protected var mHeadList: MutableList<View> = ArrayList()

    private var mHeadTypeList: MutableList<Int> = ArrayList()
    private var mFootTypeList: MutableList<Int> = ArrayList()

    protected var mHeadView: View? = null
    protected var mFootView: View? = null

    /**
     * Keeps the footer while addData detaches it, so it can be attached again after the new rows.
     */
    private var mFootTag: View? = null

    /**
     * Set only to 0 or 1 in this class. It is added to the data size in getItemCount and places
     * the footer in getItemViewType.
     */
    protected var footCount: Int = 0
    protected var headCount: Int = 0

    @JvmName("mDataListOf") protected fun getMDataList() = mDataList
    @JvmName("headCountOf") protected fun getHeadCount() = headCount

    protected var mContext: Context? = null
    protected lateinit var itemView: View

    var itemListener: OnItemClickListener? = null

    var clickListener: View.OnClickListener? = null

    var longClickListener: OnItemLongClickListener? = null

    var viewClickListener: OnItemViewClickListener? = null

    @JvmName("itemListenerOf") fun getItemListener() = itemListener
    @JvmName("viewClickListenerOf") fun getViewClickListener() = viewClickListener

    abstract fun getItemLayout(): Int

    // Hides an EditText's hint while it has focus and restores it afterwards
    @JvmName("editFocusListenerOf") protected fun getEditFocusListener() = editFocusListener

    /**
     * On focus gain the hint is stored in the view's tag and cleared; on focus loss it is restored
     * from the tag, so any other tag on that EditText is overwritten.
     */
    protected val editFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        run {
            if (view is EditText) {
                if (hasFocus) {
                    view.tag = view.hint
                    view.hint = ""
                } else {
                    view.hint = view.tag as CharSequence?
                }
            }

            if (view is EditText && hasFocus) {
                view.hint = ""
            }
        }
    }

    interface OnItemClickListener {
        fun itemClick(position: Int)
    }

    interface OnItemLongClickListener {
        fun longClick(position: Int)
    }

    protected fun inflateView(parent: ViewGroup?): View {
        val view: View = LayoutInflater.from(parent?.context).inflate(getItemLayout(), parent, false)
        return view
    }

    /**
     * Example: 2 rows with a header and a footer give 4.
     */
    override fun getItemCount(): Int {
        return mDataList.size + footCount + headCount
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when(viewType){
            // mHeadView must be set whenever headCount is 1, or the !! throws; the same holds for
            // mFootView and footCount.
            TYPE_HEAD -> { holder = HeadHolder(mHeadView!!) }
            TYPE_FOOT -> { holder = FootHolder(mFootView!!) }
            else -> {
                val view: View = LayoutInflater.from(parent?.context).inflate(getItemLayout(), parent, false)
                holder = BodyHolder(view)
            }
        }
        return holder
    }

    protected open fun bindHead(holder: HeadHolder,position: Int) { }

    protected open fun bindFoot(holder: FootHolder,position: Int) { }

    protected open fun bindBody(holder: BodyHolder,position: Int) { }

    /**
     * With 2 rows, a header and a footer, itemCount is 4. Position 0 is the head, and position 3
     * is greater than 4 - 1 - 1 = 2, so it is the foot. Positions 1 and 2 are body rows for data
     * indexes 0 and 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < headCount -> TYPE_HEAD
            position > itemCount - footCount - 1 -> TYPE_FOOT
            else -> TYPE_BODY
        }
    }

    private fun headType(position: Int): Int{
        val type = TYPE_HEAD + position
        mHeadTypeList.add(type)
        return type
    }

    private fun footType(position: Int): Int{
        val type = TYPE_FOOT - (footCount + position - itemCount)
        mFootTypeList.add(type)
        return type
    }

    // get Data
    fun getData(): ArrayList<T> {
        return mDataList
    }

    val size: Int
        get() = mDataList.size

    @get:JvmName("dataOf") val data: ArrayList<T> get() = getData()
    @JvmName("sizeOf") fun getSize() = size

    // 添加多条数据
    fun addData(datas: List<T>?) {
        // An attached footer is removed first so the new rows are inserted before it, then added
        // back at the new end below.
        if(footCount == 1){
            this.mFootTag = mFootView
            removeFoot()
        }
        datas?.let {
            mDataList.addAll(it)
            // The range starts at the old size, shifted by the header. For example, 3 items plus 2
            // gives start 3 and count 2 when there is no header.
            notifyItemRangeInserted(headCount + mDataList.size - it.size, it.size)
        }
        if(mFootTag != null){
            addFoot(mFootTag!!)
            mFootTag = null
        }
    }

    // 添加一条数据
    fun addData(data: T?) {
        if(footCount == 1){
            this.mFootTag = mFootView
            removeFoot()
        }
        // A null item adds nothing, but the footer is still detached and attached again.
        if (data != null) {
            mDataList.add(data)
            notifyDataSetChanged()
        }
        if(mFootTag != null){
            addFoot(mFootTag!!)
            mFootTag = null
        }
    }

    // 修改一条数据
    fun setData(position: Int, data: T?){
        // position is a data index. A null data throws at !!, and the notified adapter position is
        // shifted by headCount.
        mDataList[position] = data!!
        notifyItemChanged(headCount+position)
    }


    // 删除一条数据
    fun removeData(position: Int) {
        mDataList.removeAt(position)
        notifyItemRemoved(headCount + position)
    }

    // 删除一个item
    fun removeAt(position: Int) {
      // Unlike removeData, refreshes the whole list instead of reporting one removal.
      mDataList.removeAt(position)
      notifyDataSetChanged()
    }

    // 清空数据源
    fun clearData() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    // 刷新数据源
    fun refreshData(datas: List<T>?) {
        mDataList.clear()
        if (datas != null) {
            mDataList.addAll(datas)
        }
        notifyDataSetChanged()
    }

    // 添加 头部
    fun addHead(headView: View) {
        // Only one header is kept: a second call replaces the view and reports position 0 as
        // changed, not inserted.
        val hadHead = headCount == 1
        headCount = 1
        mHeadView = headView
        if (hadHead) notifyItemChanged(0) else notifyItemInserted(0)
    }

    // 删除 头部
    fun removeHead() {
        mHeadView = null
        notifyItemRemoved(0)
        headCount = 0
    }

    fun removeHead(headView: View) {
        if(mHeadView == headView){
            mHeadView = null
            // The count is cleared only when headView is the current header.
            notifyItemRemoved(0)
            headCount = 0
        }
    }

    // 添加脚部
    fun addFoot(footView: View) {
        // footCount is set first so that itemCount - 1 is the new footer's position; with 3 rows
        // and no header that is 3.
        footCount = 1
        mFootView = footView
        notifyItemInserted(itemCount - 1)   //TODO 这里是否可以另传参数控制变化的位置
    }

    // 删除脚部
    fun removeFoot() {
        mFootView = null
        // itemCount is read while footCount is still 1, so itemCount - 1 is the footer's position;
        // with 3 rows, a header and a footer that is 4.
        notifyItemRemoved(itemCount - 1)
        footCount = 0
    }

    fun removeFoot(footView: View) {
        if(mFootView == footView){
            mFootView = null
            notifyItemRemoved(itemCount - 1)
            footCount = 0
        }
    }

    // 获取指定位置的数据
    fun getDataInPosition(position: Int): T {
        return mDataList[position]
    }

    // 点击Item 事件监听
    fun addItemClickListener(listener: OnItemClickListener) {
        this.itemListener = listener
    }

    fun setOnClickListener(listener: View.OnClickListener){
        this.clickListener = listener
    }

    // 长按 事件监听
    fun addOnLongClickListener(listener: OnItemLongClickListener) {
        this.longClickListener = listener
    }

    interface OnItemViewClickListener {
        fun itemClick(position: Int, v: View)
    }

    fun addItemViewClickListener(listener: OnItemViewClickListener) {
        this.viewClickListener = listener
    }

    /**
     * The position is captured when this is called, while the listener is read at click time, so a
     * listener set later still receives clicks.
     */
    fun addViewClick(position: Int, v: View) {
        v.setOnClickListener {
            viewClickListener?.itemClick(position,v)
        }
    }

    class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class BodyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
