/*
 * Binds GraphsFragment's toolbar from the inflated layout and clears it in unbind. The constructor
 * fails if the id is missing or the view is not a Toolbar, and a second unbind throws
 * IllegalStateException.
 */
package com.zentevel.app.ui.weatherinfo.graphs;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class GraphsFragment_ViewBinding implements Unbinder {
    private GraphsFragment target;

    public GraphsFragment_ViewBinding(GraphsFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        GraphsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
