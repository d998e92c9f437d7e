/*
 * Settles touch conflicts between a ViewPager2 and a scrollable view wrapped in this FrameLayout.
 * Each event reaching onInterceptTouchEvent goes to handleTouchEvent first. That method finds the
 * nearest ViewPager2 ancestor, uses canChildScroll on the first child along the pager's axis, and
 * toggles the direct parent's requestDisallowInterceptTouchEvent. ACTION_MOVE handling measures
 * from the point stored in initialX/initialY on the preceding ACTION_DOWN, so the down event must
 * be seen first.
 */
package brisanor.miaomiaomiao.qsy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 用于 ViewPager2嵌套可滑动view时的滑动冲突
 */
public class NestedScrollableHost  extends FrameLayout {
    public  final boolean interceptEnabled = true;
    /**
     * Stays 0 until the constructor fills it with the scaled touch slop in pixels.
     */
    public int touchSlop = 0;
    public float initialX = 0.0F;
    public float initialY = 0.0F;

    public NestedScrollableHost(Context context) {
        this(context,null);
    }

    public NestedScrollableHost(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    @SuppressLint("NewApi")
    public NestedScrollableHost(final Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public final void handleTouchEvent(MotionEvent event){
        ViewPager2 parentViewPager = this.getParentViewPager();
        if (parentViewPager!=null){
            int orientation = parentViewPager.getOrientation();
            // When the child cannot scroll either way, nothing is changed and the pager receives
            // the gesture as usual.
            if (!this.canChildScroll(orientation,-1.0f) && !this.canChildScroll(orientation,1.0f)){
                return;
            }
            // On ACTION_DOWN the start point is saved and every ancestor is blocked from
            // intercepting until the move direction is known.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                this.initialX = event.getX();
                this.initialY = event.getY();
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                float dx = event.getX() - initialX;
                float dy = event.getY() - initialY;
                boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                //初始X,Y 之间的差
                float scaledDx = Math.abs(dx)*(isVpHorizontal?0.5f:1.0f);
                // The pager-axis distance is halved, so with a horizontal pager, dx=30 and dy=20
                // give scaledDx=15 and scaledDy=20, and the gesture counts as vertical.
                float scaledDy = Math.abs(dy)*(isVpHorizontal?1.0f:0.5f);
                // While both scaled distances stay within the slop, the disallow flag set on
                // ACTION_DOWN remains.
                if(scaledDx > this.touchSlop || scaledDy>this.touchSlop){
                    if (isVpHorizontal == (scaledDy > scaledDx)){
                        //手势方向与VP方向垂直，允许父布局拦截
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    }else
                        this.getParent().requestDisallowInterceptTouchEvent(this.canChildScroll(orientation,isVpHorizontal?dx:dy));
                    }
                }
            }
        }

    /***
     * 判断 被嵌套的view 是否能滑动
     * @param orientation VP的方向
     * @param delta 触摸事件之间的差
     */
    public final boolean canChildScroll(int orientation,Float delta){
        View child = this.getChildView();
        if (child!=null){
            // Opposite sign of the finger movement: delta=+1 (finger moves right or down) gives
            // dir=-1, asking whether the child can still scroll toward its start; delta=0 gives 0.
            int dir = -(int) Math.signum(delta);
            // Any orientation other than ViewPager2's horizontal and vertical returns false.
            if (orientation == ViewPager2.ORIENTATION_HORIZONTAL){
                //0为水平
                return child.canScrollHorizontally(dir);
            }else if (orientation == ViewPager2.ORIENTATION_VERTICAL){
                return child.canScrollVertically(dir);
            }
        }
        return false;
    }

    /**
     * 获取被嵌套的view
     */
    public View getChildView(){
        // Only the first child is checked; an empty host yields null, so canChildScroll returns
        // false.
        return this.getChildCount() > 0 ? this.getChildAt(0):null;
    }

    /**
     * 向上查找最近的ViewPager2父布局
     */
    public final ViewPager2 getParentViewPager(){
        ViewParent parent = this.getParent();
        View v = parent instanceof View ? (View) parent : null;
        // The walk stops at the first ancestor that is not a View, giving null when no ViewPager2
        // is found.
        while (v != null && !(v instanceof ViewPager2)){
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return v instanceof ViewPager2 ? (ViewPager2) v : null;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        this.handleTouchEvent(ev);
        // The result is left to FrameLayout; this host only adjusts its parent's interception
        // flag.
        return super.onInterceptTouchEvent(ev);
    }
}
