// Stand-in for com.daimajia.swipe.SwipeLayout (the library is not served): the lock screen's
// swipe container. The code only binds it as a view and calls none of its members, so it is a
// plain FrameLayout.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
