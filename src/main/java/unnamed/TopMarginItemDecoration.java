package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Removes the first row's top margin by editing its layout params, leaving outRect unchanged.
 */
public class TopMarginItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View mView, RecyclerView parent, RecyclerView.State
            state) {
        int position = parent.getChildAdapterPosition(mView);
        if (position == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            params.topMargin = 0;
        }
    }
}
