/*
 * Places member cards on a ring. setUser inflates twelve circle_member_item views and fills in the
 * ones that have a matching member. onMeasure gives every card a fixed 55 by 90 dp size and sizes
 * this view to the ring's diameter plus one card. onLayout then spaces the cards 30 degrees apart,
 * starting at the top and going clockwise. mRadius, set to 130 dp in init, is shared by measuring
 * and layout. The constructors that take an AttributeSet read the current user's number so that
 * user's name can be shown.
 */
package cn.valtetor.aikaishi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.valtetor.aikaishi.R
import cn.valtetor.aikaishi.constant.C
import cn.valtetor.aikaishi.ui.circle.member.UserList
import cn.valtetor.aikaishi.utils.DpUtils
import cn.valtetor.aikaishi.utils.GlideLoader
import cn.valtetor.aikaishi.utils.SPUtils
import kotlin.math.cos
import kotlin.math.sin

class CircleMemberView : FrameLayout {
    private lateinit var mPaint: Paint
    private var mRadius: Int = 0
    private lateinit var mContext: Context
    /**
     * Holds the avatar views of actual members only, in member order, and is rebuilt on each
     * setUser.
     */
    private val mAvatarList:MutableList<ImageView> = mutableListOf()
    private var mUserNo:Int = -1

    constructor(context: Context) : super(context, null) {
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr, 0) {
        mContext = context
        mUserNo = SPUtils.getInstance(context,C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        init(context)
    }

    /**
     * This constructor and the two-argument one read the user number and call init. The
     * one-argument constructor leaves mUserNo at -1 and mRadius at 0.
     */
    constructor(context: Context, attr: AttributeSet, resStyle: Int) : super(context, attr, resStyle) {
        mContext = context
        mUserNo = SPUtils.getInstance(context,C.USERINFO_SP)!!.getInt(C.SP_USERNO)
        init(context)
    }

    private fun init(context: Context) {
        removeAllViews()
        mContext = context
        setWillNotDraw(false)
        mPaint = Paint()
        mPaint.style = Paint.Style.FILL
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = 15f
        mPaint.isAntiAlias = true
        mPaint.color = Color.RED
        mRadius = DpUtils.dip2px(context, 130f)
    }

    fun setUser(members:List<UserList>){
        // Clearing both the children and the avatar list first keeps repeated calls from stacking
        // extra cards.
        removeAllViews()
        mAvatarList.clear()
        // There are always twelve slots, one per 30-degree step. Members past the twelfth are
        // ignored, and slots without a member keep the layout's default look.
        for (i in 0 until 12) {
            val mView: View = ViewGroup.inflate(mContext, R.layout.circle_member_item, null)
            val mBigImageView = mView.findViewById<ImageView>(R.id.image_big)
            val mName = mView.findViewById<TextView>(R.id.user_name)
            val isMaster = mView.findViewById<ImageView>(R.id.is_master)
            // Name text is set only for the owner (member_identity 1) or the current user; other
            // members keep the layout's text.
            if(i <= members.size - 1){
                if(members[i].member_identity == 1){
                    isMaster.visibility = View.VISIBLE
                    mName.text = members[i].nickname
                }

                if(!members[i].photo_url.isNullOrEmpty()){
                    mBigImageView.visibility = View.VISIBLE
                    if(members[i].member_identity == 1){
                        mBigImageView.setBackgroundResource(R.drawable.ic_avatar_bg_owner)
                    }else{
                        mBigImageView.setBackgroundResource(R.drawable.ic_avatar_bg_normal)
                    }
                    GlideLoader.loadRoundCompress(mContext,mBigImageView,members[i].photo_url.orEmpty(),40)
                }else{
                    mBigImageView.visibility = View.INVISIBLE
                }

                if (members[i].user_no == mUserNo){
                   mName.text = members[i].nickname
                }
                mAvatarList.add(mBigImageView)
            }
            // Every slot is added, so after this call onLayout places twelve cards unless some are
            // GONE.
            addView(mView)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate( (measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            // Each child's parent is this view, so every pass makes the same call. The request is
            // passed up to the ancestors so they do not take over the gesture, and returning false
            // lets the touches reach the cards.
            childAt.parent.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The cards get an exact fixed size, and the incoming measure specs are not consulted.
        var childWid = DpUtils.dip2px(mContext, 55f)
        var childHeig = DpUtils.dip2px(mContext, 90f)
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.measure(
                View.MeasureSpec.makeMeasureSpec(childWid, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(childHeig, View.MeasureSpec.EXACTLY)
            )
        }
        // Example: if mRadius is 260 px and a card is 110 by 180 px, the view measures 630 by 700
        // px.
        setMeasuredDimension(mRadius * 2 + childWid, mRadius * 2 + childHeig)

    }


    /**
     * 测量宽度
     * @return int
     */
    private fun measureWidth(): Int {
        return screenWidth
    }

    /**
     * 获取屏幕宽度
     * @return int
     */
    private val screenWidth: Int
        get() {
            val dm = DisplayMetrics()
            val manager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            manager.defaultDisplay.getMetrics(dm)
            return dm.widthPixels
        }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The angle starts at 0, which is straight up, and advances by pi/6 only for children that
        // are laid out, so GONE cards leave no gap.
        var angle = 0.0
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // 忽略掉gone的状态
            if (child.visibility == View.GONE) {
                continue
            }
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Example: at angle pi/2 with mRadius 260 and a 110 by 180 card, left is 260 - 55 =
            // 205 and top is 0 - 0 - 90 = -90.
            val childLeft = 0 + (mRadius * sin(angle)).toInt() - childWidth / 2
            val childTop = 0 - (mRadius * cos(angle)).toInt() - childHeight / 2
            child.layout(
                childLeft,
                childTop,
                childLeft + childWidth,
                childTop + childHeight
            )
            angle += Math.PI / 6
        }
    }
}
