package com.zentevel.app.ui.base.subview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view that builds its own content. Subclasses call createView when their fields are set, and
 * bindData fills the content. The lifecycle methods are hooks for a host that forwards its
 * activity's lifecycle (SubViewManager); by default they do nothing.
 */
public abstract class BaseSubView extends FrameLayout {

    protected Context hostContext;

    public BaseSubView(Context context) {
        super(context);
        this.hostContext = context;
    }

    public abstract void createView();

    public abstract void bindData();

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
