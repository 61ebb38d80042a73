/*
 * Keeps an ordered list of sub-views and forwards each lifecycle event to all of them, so a host
 * screen drives every sub-view with one call per lifecycle step.
 */
package unnamed;

import com.zentevel.app.ui.base.subview.BaseSubView;

import java.util.ArrayList;
import java.util.List;

public class SubViewManager {
    /**
     * Adding the same sub-view twice makes it receive every event twice.
     */
    private final List<BaseSubView> subViews = new ArrayList<>();

    public void addSubView(BaseSubView subView) {
        subViews.add(subView);
    }

    /**
     * Sub-views get the event in the order they were added, each through its matching callback;
     * for example, ON_PAUSE calls onPause on every one. size() is read on every pass, so a
     * sub-view added during dispatch is reached too.
     */
    public void dispatchLifecycle(LifecycleEvent lifecycleEvent) {
        if (this.subViews != null) {
            for (int i = 0; i < subViews.size(); i++) {
                if (lifecycleEvent == LifecycleEvent.ON_CREATE) {
                    subViews.get(i).onCreate();
                } else if (lifecycleEvent == LifecycleEvent.ON_START) {
                    subViews.get(i).onStart();
                } else if (lifecycleEvent == LifecycleEvent.ON_RESUME) {
                    subViews.get(i).onResume();
                } else if (lifecycleEvent == LifecycleEvent.ON_PAUSE) {
                    subViews.get(i).onPause();
                } else if (lifecycleEvent == LifecycleEvent.ON_STOP) {
                    subViews.get(i).onStop();
                } else if (lifecycleEvent == LifecycleEvent.ON_DESTROY) {
                    subViews.get(i).onDestroy();
                }
            }
        }
    }
}
