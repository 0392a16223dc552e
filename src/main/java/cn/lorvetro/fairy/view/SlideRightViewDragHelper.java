package cn.lorvetro.fairy.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lets its first child be dragged to the right only. Released past a third of the width, the
 * child slides off to the right and OnReleasedListener.onReleased() is called; otherwise it
 * slides back.
 */
public class SlideRightViewDragHelper extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private OnReleasedListener onReleasedListener;

    /** The first child's laid-out left edge, i.e. where it rests. */
    private int originLeft;
    /** How far the first child is dragged from originLeft; re-applied after a layout pass. */
    private int dragOffset;
    /** Set when the child is settling off to the right; the listener is called once it stops. */
    private boolean settlingOut = false;

    public SlideRightViewDragHelper(Context context) {
        this(context, null);
    }

    public SlideRightViewDragHelper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setOnReleasedListener(OnReleasedListener onReleasedListener) {
        this.onReleasedListener = onReleasedListener;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return !settlingOut && child == getChildAt(0);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Right only: never left of the resting position, at most one width to the right.
            return Math.min(Math.max(left, originLeft), originLeft + getWidth());
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dragOffset = left - originLeft;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (releasedChild.getLeft() - originLeft > getWidth() / 3) {
                settlingOut = true;
                dragHelper.settleCapturedViewAt(originLeft + getWidth(), releasedChild.getTop());
            } else {
                dragHelper.settleCapturedViewAt(originLeft, releasedChild.getTop());
            }
            ViewCompat.postInvalidateOnAnimation(SlideRightViewDragHelper.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && settlingOut) {
                if (onReleasedListener != null) {
                    onReleasedListener.onReleased();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View child = getChildAt(0);
        if (child != null) {
            originLeft = child.getLeft();
            // A layout pass (e.g. a text change in the child) puts the child back at rest; keep
            // it where it was dragged to.
            if (dragOffset != 0) {
                child.offsetLeftAndRight(dragOffset);
            }
        }
    }

    public interface OnReleasedListener {
        void onReleased();
    }
}
