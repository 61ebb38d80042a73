// Stand-in for com.daimajia.swipe.SwipeLayout (the library is not served): the lock screen's
// swipe container. Its members are the ones the lock screen service calls: a swipe in the set
// direction (up or left) over more than a third of the layout calls the listener, unless the
// content under the finger could still scroll that way or cancelSwipe was called for the gesture.
// Touches still reach the children as usual.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onSwiped();
    }

    private int direction = Gravity.NO_GRAVITY;
    private OnSwipeListener listener;
    private float downX;
    private float downY;
    private boolean cancelled;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gravity.TOP for a swipe up, Gravity.LEFT for a swipe left, Gravity.NO_GRAVITY for none. */
    public void setSwipeDirection(int gravity) {
        direction = gravity;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    /** The gesture going on belongs to a scrolling child; it does not count as a swipe. */
    public void cancelSwipe() {
        cancelled = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                cancelled = direction != Gravity.NO_GRAVITY && canScrollUnder(this, downX, downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = downX - event.getX();
                float dy = downY - event.getY();
                boolean swiped = direction == Gravity.TOP ? dy > getHeight() / 3f && dy > Math.abs(dx)
                        : direction == Gravity.LEFT && dx > getWidth() / 3f && dx > Math.abs(dy);
                if (swiped && !cancelled && listener != null) {
                    // The children see the whole gesture first.
                    boolean handled = super.dispatchTouchEvent(event);
                    listener.onSwiped();
                    return handled;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** Whether a view under (x, y) of group, shown, could scroll further in the swipe direction. */
    private boolean canScrollUnder(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            boolean scrolls = direction == Gravity.TOP ? child.canScrollVertically(1) : child.canScrollHorizontally(1);
            if (scrolls || child instanceof ViewGroup && canScrollUnder((ViewGroup) child,
                    x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                return true;
            }
        }
        return false;
    }
}
