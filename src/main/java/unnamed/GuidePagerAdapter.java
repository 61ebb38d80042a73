/*
 * Supplies one new PagerWidgetGuideItem for each position from the list it is given, and reports
 * the list's length as the page count.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zentevel.app.ui.widget_guide.PagerWidgetGuideItem;

import java.util.List;

/**
 * The pages of the widget guide, one PagerWidgetGuideItem for each step.
 */
public class GuidePagerAdapter extends FragmentStatePagerAdapter {
    private final List<WidgetGuide> guides;

    public GuidePagerAdapter(FragmentManager manager, List<WidgetGuide> guides) {
        // With this behaviour only the page on screen reaches the resumed state.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is stored as given, not copied.
        this.guides = guides;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerWidgetGuideItem.newInstance(guides.get(position));
    }

    @Override
    public int getCount() {
        return guides.size();
    }
}
