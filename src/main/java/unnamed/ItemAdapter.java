/*
 * Generic RecyclerView adapter over an in-memory list. Holder creation is delegated to
 * createItemHolder, which can use createItemView to inflate getItemLayoutId(type). Binding passes
 * items.get(position) to the holder's bindData. Append, replace and clear each redraw the whole
 * list through notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<Data, Holder extends AdapterItemHolder> extends RecyclerView.Adapter {
    /**
     * Public and mutable; direct changes to it are not shown until a notify call.
     */
    public List<Data> items = new ArrayList<>();
    protected OnItemClickListener clickListener;
    protected Context context;

     public ItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is copied into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter. A null list leaves it empty.
     */
    public ItemAdapter(Context context, List<Data> items) {
        this.context = context;
        if (items != null) this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemHolder(parent, type);
    }

    public View createItemView(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(type), parent, false);
        // itemHeight stays zero until a created view finishes layout. Every view inflated before
        // that registers its own one-shot listener, so later ones overwrite the value with their
        // own height.
        if (itemHeight == 0) {
            // Record the height of the first laid-out item view once
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            itemHeight = view.getHeight();
                            // Removing the listener inside its own callback keeps it from firing
                            // on every later layout pass.
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
            );
        }
        return view;
    }

    public abstract Holder createItemHolder(ViewGroup parent, int type);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because holders come only from createItemHolder, which returns
        // Holder.
        Holder adapterItemHolder = (Holder) holder;
        bindItem(adapterItemHolder, position);
    }

    public void bindItem(Holder holder, int position) {
        // Reads the list by adapter position, so the list and RecyclerView must agree; a list
        // shortened without a notify call makes this throw IndexOutOfBoundsException.
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        try {
            return items.size();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private int itemHeight;

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public List<Data> getItems() {
        return items;
    }

    public abstract int getItemLayoutId(int type);

    public void addItems(List<Data> items) {
        appendItems(items);
    }

    /**
     * A null list leaves the items unchanged but still triggers a full refresh.
     */
    public void appendItems(List<Data> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Clearing first and then appending gives a single refresh; replaceItems(null) empties the
     * list.
     */
    public void replaceItems(List<Data> items) {
        this.items.clear();
        appendItems(items);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when items before it are inserted
        // or removed.
        return position;
    }
}
