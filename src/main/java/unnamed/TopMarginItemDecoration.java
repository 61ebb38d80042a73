/*
 * Removes the top margin from the list item at adapter position 0 and gives it back when that same
 * view is later bound elsewhere. The original margins are kept per view in a weak-keyed map, so
 * views the RecyclerView drops can be collected.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

public class TopMarginItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The key is the item view, and the value is its top margin before it was zeroed.
     */
    private final Map<View, Integer> originalTopMargins = new WeakHashMap<>();

    @Override
    public void getItemOffsets(Rect outRect, View mView, RecyclerView parent, RecyclerView.State
            state) {
        // A view with no adapter position (NO_POSITION, -1) goes to the restore branch.
        int position = parent.getChildAdapterPosition(mView);
        if (position == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            // The margin is saved only the first time, so a repeat call at position 0 does not
            // store the already-zeroed 0. A 16px margin is stored as 16, the view is set to 0, and
            // if the view is rebound at position 3 it gets 16 back.
            if (!originalTopMargins.containsKey(mView)) {
                originalTopMargins.put(mView, params.topMargin);
            }
            params.topMargin = 0;
        } else {
            Integer original = originalTopMargins.remove(mView);
            if (original != null) {
                ((ViewGroup.MarginLayoutParams) mView.getLayoutParams()).topMargin = original;
            }
        }
    }
}
