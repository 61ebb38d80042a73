/*
 * Base RecyclerView holder that binds a subclass's ButterKnife fields to the item view, then
 * registers itself as that view's click and long-click handler. Each tap is forwarded to the
 * adapter-level listener given to the constructor, together with the holder's adapter position.
 * Subclasses supply bindData, which ItemAdapter.bindItem calls with the item at that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class AdapterItemHolder<Data> extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    private ItemAdapter.OnItemClickListener clickListener;
    private ItemAdapter.OnItemLongClickListener longClickListener;
    /**
     * Stays false unless changed within this class. When true, reported positions are shifted down
     * by one to skip a header row, so adapter position 3 would be reported as 2.
     */
    private boolean hasHeader = false;
    protected Context context;

    public abstract void bindData(Data data);

    public AdapterItemHolder(Context context, View view, ItemAdapter.OnItemClickListener clickListener, ItemAdapter.OnItemLongClickListener longClickListener) {
        super(view);
        // Binding runs first, so the subclass's annotated view fields are already set when
        // bindData is later called.
        ButterKnife.bind(this, view);

        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.context = context;

    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, hasHeader ? getAdapterPosition() - 1 : getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false without a listener leaves the long press unconsumed, so the view's
        // default handling still runs; returning true below consumes it.
        if (longClickListener == null) {
            return false;
        }
        longClickListener.onItemLongClick(v, hasHeader ? getAdapterPosition() - 1 : getAdapterPosition());
        return true;
    }

    public WeatherSettings getSettings() {
        return AddressRepository.getInstance().getWeatherSettings();
    }
}
