/*
 * Holder bound by position: bindPosition records the position and then calls the subclass's
 * onBindData.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class IndexedViewHolder extends RecyclerView.ViewHolder {
    private int position;

    public IndexedViewHolder(View view) {
        super(view);
    }

    public void bindPosition(int position) {
        this.position = position;
        onBindData();
    }

    public abstract void onBindData();
}
