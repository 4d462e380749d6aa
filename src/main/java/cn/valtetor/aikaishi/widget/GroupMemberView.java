/*
 * Shows up to twelve member avatars around a circle. setUser always inflates twelve items and
 * fills the first ones from the member list. onMeasure fixes every child's size and sizes the view
 * to the circle plus one child. onLayout places children around the point (0,0) in 30-degree
 * steps, and onDraw moves the canvas origin to the view's center.
 */
package cn.valtetor.aikaishi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valtetor.aikaishi.R;
import cn.valtetor.aikaishi.constant.C;
import cn.valtetor.aikaishi.ui.circle.member.UserList;
import cn.valtetor.aikaishi.utils.DpUtils;
import cn.valtetor.aikaishi.utils.GlideLoader;
import cn.valtetor.aikaishi.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberView extends FrameLayout {
    private Context mContext;
    private Paint mPaint;
    private List<ImageView> Avators;
    private int mRadius;
    /**
     * User number read from shared preferences in the constructor; setUser shows the name of the
     * member whose number matches it.
     */
    private int userNo;

    {
        Avators = new ArrayList<>();
    }

    public GroupMemberView(Context context) {
        this(context, null);
    }

    public GroupMemberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        SPUtils sp = SPUtils.Companion.getInstance(context, C.Companion.getUSERINFO_SP());
        userNo = sp.getInt(C.Companion.getSP_USERNO());
    }


    //初始化画笔等
    private void init(Context context, AttributeSet attrs) {
        removeAllViews();
        mContext = context;
        setWillNotDraw(false);//如果你继承的是ViewGroup,默认ViewGroup是不绘制的
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(15);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.RED);
        //是这个半径控制各个圆点圆圈的圆半径
        mRadius = DpUtils.INSTANCE.dip2px(context, 130);
    }

    public void setUser(List<UserList> members) {
        removeAllViews();
        Avators.clear();

        // Twelve items are added whatever the list size: members past the twelfth are dropped, and
        // later slots keep the item layout's defaults and stay out of Avators.
        for (int i = 0; i < 12; i++) {

            View mView = inflate(mContext, R.layout.circle_member_item, null);
            //图片
            ImageView mBigImageView = mView.findViewById(R.id.image_big);
            //用户名
            TextView mName = mView.findViewById(R.id.user_name);
            //群主星星
            ImageView isMaster = mView.findViewById(R.id.is_master);

            if (i <= members.size() - 1) {
                // Identity 1 marks the group owner, who gets the star and a visible name; other
                // members show a name only when they are the current user.
                if (members.get(i).getMember_identity() == 1) {
                    isMaster.setVisibility(VISIBLE);
                    mName.setText(members.get(i).getNickname());
                }

                if (!TextUtils.isEmpty(members.get(i).getPhoto_url())) {
                    mBigImageView.setVisibility(VISIBLE);
                    if (members.get(i).getMember_identity() == 1) {
                        mBigImageView.setBackgroundResource(R.drawable.ic_avatar_bg_owner);
                    } else {
                        mBigImageView.setBackgroundResource(R.drawable.ic_avatar_bg_normal);
                    }
                    GlideLoader.INSTANCE.loadRoundCompress(mContext, mBigImageView, members.get(i).getPhoto_url(), 60);

                } else {
                    mBigImageView.setVisibility(INVISIBLE);
                }

                if (members.get(i).getUser_no() == userNo) {
                    mName.setText(members.get(i).getNickname());
                }

                Avators.add(mBigImageView);
            }
            addView(mView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //平移画布,使画布的中心与View的中心一致
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
    }


    //禁止父容器拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child's parent is this view, so this asks the ancestors not to intercept the
            // current gesture; returning false still lets events reach the children.
            getChildAt(i).getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is forced to exactly 55x90 dp, ignoring the incoming specs; the view is the
        // circle's diameter plus one child, so with a 130 dp radius it measures 315 dp wide and
        // 350 dp tall, leaving half a child past the circle on every side.
        int childWid = DpUtils.INSTANCE.dip2px(mContext, 55);
        int childHeig = DpUtils.INSTANCE.dip2px(mContext, 90);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWid, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeig, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(mRadius * 2 + childWid, mRadius * 2 + childHeig);//存储视图测量的里/高，即getMeasuredWidth/Height

    }

    private int measureWidth() {
        return getScreenWidth();
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //摆放子View，这里是按照圆的规则来

        //每个的弧度
        double mhudu = 0;
        // GONE children are skipped before the angle advances, so later children move up into the
        // freed slot.
        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            //一份头像宽度
            int childWidth = child.getMeasuredWidth();
            //一份头像高度
            int childHeight = child.getMeasuredHeight();

            // Angle 0 is straight above the center, and growing angles move clockwise because the
            // sine term pushes right and the cosine term lifts up; e.g. the fourth visible child,
            // at pi/2, is centered 130 dp to the right of the center.
            int childLeft = -childWidth / 2 + (int) (mRadius * Math.sin(mhudu));
            int childTop = -(int) (mRadius * Math.cos(mhudu)) - childHeight / 2;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            // Twelve steps of pi/6 make one full turn, so twelve children fill the circle with
            // distinct angles.
            mhudu += Math.PI / 6;
        }
    }

}
