/*
 * Binds circle members to rows in two layouts. When the viewer owns the circle, each row whose
 * member_identity is not 1 gets an OwnerHolder with a swipe-out delete button, and every other row
 * uses PartnerHolder. Taps on the avatar or the delete button go through one OnViewClickListener,
 * which receives the row's current position. mDataList is public and the activity reads it
 * directly. It changes through refreshData, addData and removeData, and each of these notifies the
 * RecyclerView.
 */
package cn.valtetor.aikaishi.ui.circle.member

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.utils.GlideLoader

import com.daimajia.swipe.SwipeLayout

class CircleMemberAdapter(private val context: Context, private val isOwner: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var USER_OWNER = 0
    private val USER_PARTNER = 1

    val mDataList = ArrayList<UserList>()

    var mViewClickListener: OnViewClickListener? = null

    interface OnViewClickListener {
        fun viewClickListener(position: Int, v: View)
    }

    class OwnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PartnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: if the viewer is owner and the rows have identities 1 and 2, the first row gets
        // USER_PARTNER and cannot be swiped away, and the second gets USER_OWNER. If the viewer is
        // not owner, every row is USER_PARTNER.
        return if (isOwner && mDataList[position].member_identity != 1) USER_OWNER else USER_PARTNER
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflaterLayout = LayoutInflater.from(parent?.context)
        var holder: RecyclerView.ViewHolder
        // Removable rows inflate item_member_partner. That layout must contain slMemberSwipe and
        // flMemberDelete, because onBindViewHolder looks them up for every OwnerHolder.
        if (viewType == USER_OWNER) {
            val view = inflaterLayout.inflate(R.layout.item_member_partner, parent, false)
            holder =OwnerHolder(view)
        } else {
            val view = inflaterLayout.inflate(R.layout.item_member_owner, parent, false)
            holder = PartnerHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder!!.itemView.apply {
            val tvMemberName = findViewById<TextView>(R.id.tvMemberName)
            val tvMemberType = findViewById<TextView>(R.id.tvMemberType)
            val ivMemberIcon = findViewById<ImageView>(R.id.ivMemberAvatar)

            val model = mDataList[position]
            tvMemberName.text = model.nickname
            GlideLoader.loadAvatar(this@CircleMemberAdapter.context, ivMemberIcon, model.photo_url ?: "")
            // Identity 1 gets the owner label and any other value gets the member label.
            tvMemberType.text = if (model.member_identity == 1) "圈主" else "成员"
            ivMemberIcon.setOnClickListener {
                // holder.adapterPosition is read at click time rather than captured at bind time,
                // so after removals the listener still gets the row's current position. It can be
                // RecyclerView.NO_POSITION while the row is being removed; the activity checks for
                // that only on delete.
                mViewClickListener?.viewClickListener(holder.adapterPosition, ivMemberIcon)
            }
            if (holder is OwnerHolder) {
                val flMemberDelete = findViewById<FrameLayout>(R.id.flMemberDelete)
                val slMemberSwipe = findViewById<SwipeLayout>(R.id.slMemberSwipe)
                if (isOwner) {
                    slMemberSwipe.showMode = SwipeLayout.ShowMode.PullOut
                    slMemberSwipe.addDrag(SwipeLayout.DragEdge.Right, flMemberDelete)
                }
                flMemberDelete.setOnClickListener{
                    mViewClickListener?.viewClickListener(holder.adapterPosition, flMemberDelete)
                }
            }
        }
    }

    private fun addViewClick(position: Int, view: View) {
        view.setOnClickListener {
            mViewClickListener?.viewClickListener(position, view)
        }
    }

    fun removeData(position: Int) {
        mDataList.removeAt(position)
        // notifyItemRemoved animates the single removal and shifts each later row up by one
        // position, without rebinding the whole list.
        notifyItemRemoved(position)
    }

    fun addData(list: MutableList<UserList>) {
        mDataList.addAll(list)
        // Appends to the rows already shown, while refreshData replaces them.
        notifyDataSetChanged()
    }

    fun refreshData(list: MutableList<UserList>) {
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addViewClickListener(listener: OnViewClickListener) {
        mViewClickListener = listener
    }
}
