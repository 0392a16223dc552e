/*
 * Implements pull-to-refresh and pull-to-load-more on a ScrollView whose child is a RelativeLayout
 * holding a header at index 0 and a RecyclerView at index 1. onFinishInflate caches those
 * children. While the scroll sits at the top or at the bottom limit, touch moves shift the
 * RecyclerView by hand through layout(), and its resting bounds are remembered in normal. On
 * release the list either snaps back by animation or, when dragged far enough down, is held lower
 * while onRefresh fires until setRefreshing(false) animates it back and reports onRefreshFinish.
 * Scroll changes also clamp the range and report a header-fade alpha and the scroll direction, so
 * setRefreshListener must be called before any touch or scroll.
 */
package cn.lorvetro.fairy.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.lorvetro.fairy.utils.DisplayUtil;

public class RefreshScrollView extends ScrollView {
    /**
     * Direction codes passed to RefreshListener.onScroll; SCROLL_TO_DOWN is reported when the
     * scroll offset grows.
     */
    public static final int SCROLL_TO_UP = 1;
    public static final int SCROLL_TO_DOWN = 2;
    private RelativeLayout inner;
    private RecyclerView mMoveView;
    private View mTopView;
    /**
     * Touch y from the previous event, so each move measures only the distance since the last one.
     */
    private float y;
    /**
     * Resting bounds of the RecyclerView, captured on the first qualifying move; an empty rect
     * means no drag is in progress, which isNeedAnimation relies on.
     */
    private Rect normal = new Rect();
    /**
     * Maximum scroll offset, recomputed on every scroll as the child's measured height minus the
     * screen height.
     */
    private int height;
    private RefreshListener listener;

    private boolean isRefresh;

    public RefreshScrollView(Context context) {
        this(context, null);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

    }

    public RefreshScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Clamping here stops the content from scrolling past the point where its bottom meets the
        // bottom of the screen.
        height = inner.getMeasuredHeight() - DisplayUtil.getScreenHeight(getContext());
        if (t >= height) {
            scrollTo(0, height);
        }
        // Alpha ramps linearly over the 60dp just above the header's bottom: with a 300px header
        // and 60dp = 180px, t = 150 gives (150 - 120) / 180 ≈ 0.17, any t below 120 gives 0, and t
        // of 300 or more gives 1.
        if(t < mTopView.getHeight() - DisplayUtil.dip2px(getContext(),60)){
            listener.onAlphaActionBar(0);
        }else if(t < mTopView.getHeight()){
            float alpha = (t - (mTopView.getHeight() - DisplayUtil.dip2px(getContext(),60))) / (float)DisplayUtil.dip2px(getContext(),60);
            listener.onAlphaActionBar(alpha);
        }else {
            listener.onAlphaActionBar(1);
        }
        // Upward movement is reported only while t is below the clamp limit.
        if(t - oldY > 0){
            listener.onScroll(SCROLL_TO_DOWN);
        }else if(t - oldY < 0 && t < height){
            listener.onScroll(SCROLL_TO_UP);
        }
        oldY = t ;
    }

    @Override
    protected void onFinishInflate() {
        // The casts below require the child to be a RelativeLayout with the header at index 0 and
        // a RecyclerView at index 1.
        if (getChildCount() > 0) {
            inner = (RelativeLayout) getChildAt(0);
        }
        mMoveView = (RecyclerView) inner.getChildAt(1);
        mTopView = inner.getChildAt(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        // While a refresh is running, the manual drag is bypassed and the view scrolls normally.
        if(isRefresh && listener != null)
        return super.onTouchEvent(ev);
        else {
            commOnTouchEvent(ev);
            int pos = getScrollY();

            // Returning false while the list is pulled more than 200dp down at the top, or lifted
            // above the child's bottom at the bottom limit, keeps the ScrollView from scrolling
            // while the list is displaced.
            if (mMoveView.getTop() > DisplayUtil.dip2px(getContext(),200) && pos == 0) {
                return false;
            } else if (mMoveView.getBottom() < inner.getMeasuredHeight() && pos == inner.getMeasuredHeight()- DisplayUtil.getScreenHeight(getContext())) {
                return false;
            }
            return super.onTouchEvent(ev);
        }
    }

    int oldY = 0 ;

    /**
     * Runs the drag logic for one event: down records the start y, move shifts the list, and up
     * decides between refresh, load-more and snap-back.
     */
    public void commOnTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                listener.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
                listener.onActionUp();
                if (isNeedAnimation()) {
                    // A release with the list top more than 245dp down starts a refresh and leaves
                    // normal set for RefreshAnimationFinish; otherwise a release at the bottom
                    // limit requests more data, and the list snaps back.
                    if (mMoveView.getTop() > DisplayUtil.dip2px(getContext(),245) && listener != null){
                        RefreshAnimation();
                        isRefresh = true ;
                        listener.onRefresh();
                    }
                    else {
                        int pos = getScrollY();
                        if(pos == height && listener != null){
                            listener.onLoadMore();
                        }
                        animation();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float lastY = y;
                float currentY = ev.getY();
                // The list moves sqrt(2 × finger delta) per event, so the drag resists: a 50px
                // finger move gives sqrt(100) = 10px, and an 8px move gives 4px.
                int dis = (int) Math.sqrt(Math.abs(currentY - lastY) * 2);
                y = currentY;
                if (isNeedMove(currentY)) {
                    // The first qualifying move only records the resting bounds without moving the
                    // list, so a drag needs at least two moves.
                    if (normal.isEmpty()) {
                        normal.set(mMoveView.getLeft(), mMoveView.getTop(), mMoveView.getRight(), mMoveView.getBottom());
                        return;
                    }
                    if( currentY > lastY){
                        mMoveView.layout(mMoveView.getLeft(), mMoveView.getTop() + dis, mMoveView.getRight(), mMoveView.getBottom() + dis);
                    }else if(currentY < lastY){
                        mMoveView.layout(mMoveView.getLeft(), mMoveView.getTop() - dis, mMoveView.getRight(), mMoveView.getBottom() - dis);
                    }
                }
                break;
            default:
                break;
        }

    }

    public void animation() {
        // The start and end deltas differ by exactly the drag distance, mMoveView.getTop() minus
        // normal.top; the view is relaid to its resting bounds at once, and clearing normal ends
        // the drag.
        TranslateAnimation ta = new TranslateAnimation(0, 0, mMoveView.getTop()- DisplayUtil.dip2px(getContext(),200), normal.top- DisplayUtil.dip2px(getContext(),200));
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(300);
        mMoveView.startAnimation(ta);
        mMoveView.layout(normal.left, normal.top, normal.right, normal.bottom);
        normal.setEmpty();
    }

    /**
     * The same snap-back as animation(), but onRefreshFinish is reported when the 300ms
     * translation ends; normal still holds the bounds from the drag that started the refresh.
     */
    public void RefreshAnimationFinish() {

        TranslateAnimation ta = new TranslateAnimation(0, 0, mMoveView.getTop()-DisplayUtil.dip2px(getContext(), 200), normal.top - DisplayUtil.dip2px(getContext(), 200));
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(300);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onRefreshFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMoveView.startAnimation(ta);
        mMoveView.layout(normal.left, normal.top, normal.right, normal.bottom);
        normal.setEmpty();

    }

    /**
     * Holds the list 53dp below its resting bounds during the refresh and keeps normal intact so
     * RefreshAnimationFinish can restore it.
     */
    public void RefreshAnimation() {

        TranslateAnimation ta = new TranslateAnimation(0, 0, mMoveView.getTop() - DisplayUtil.dip2px(getContext(),245), normal.top - DisplayUtil.dip2px(getContext(),200));
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(300);
        mMoveView.startAnimation(ta);
        mMoveView.layout(normal.left, normal.top + DisplayUtil.dip2px(getContext(), 53), normal.right, normal.bottom + DisplayUtil.dip2px(getContext(), 53));
    }

    public boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    /**
     * Dragging is allowed at the top when the touch y lies below the header's measured height, or
     * anywhere when the scroll sits at the bottom limit.
     */
    public boolean isNeedMove(float ev) {
        int offset = getScrollY();
        return ( offset == 0 && ev > mTopView.getMeasuredHeight()) || offset == height ;
    }

   /**
    * Only a change of state acts: switching to false starts the return animation, while switching
    * to true just records the flag.
    */
   public void setRefreshing(boolean refreshing) {
       if (isRefresh != refreshing) {
           isRefresh = refreshing;
           if (!isRefresh) {
               RefreshAnimationFinish();
           }
       }
   }

    public boolean isRefreshing() {
        return isRefresh;
    }

    public void setRefreshListener(RefreshListener listener){
        this.listener = listener ;
    }

    public interface RefreshListener{
        void onRefresh();
        void onLoadMore();
        void onRefreshFinish();
        void onActionDown();
        void onActionUp();
        void onScroll(int state);
        void onAlphaActionBar(float alpha);
    }

    public interface ScrollViewListener {
        void onScrollChanged(RefreshScrollView scrollView,
                             int x, int y, int oldx, int oldy);
    }
}
