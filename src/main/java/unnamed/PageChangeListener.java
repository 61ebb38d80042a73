/*
 * Marker type for ViewPager page-change callbacks; it declares no methods of its own.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
