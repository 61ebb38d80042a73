package unnamed;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.SelectableAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * The home list's adapter: a FlexibleAdapter whose rows can be dragged (long press), swiped and
 * selected, with the listener names the home screen implements. A drag reports each step to
 * ItemMoveListener.onItemMoved; a row released where it was picked up (a long press) is reported
 * as dropped.
 */
public class AddressAdapter<T extends IFlexible> extends FlexibleAdapter<T> {

    public interface ItemClickListener extends FlexibleAdapter.OnItemClickListener {
        @Override
        boolean onItemClick(View view, int position);
    }

    public interface ItemMoveListener {
        /** Whether the dragged row may move from one position to the other. */
        boolean onItemMove(int fromPosition, int toPosition);

        /** The dragged row moved one step; the items are already in their new order. */
        void onItemMoved(int fromPosition, int toPosition);

        /** The row was released where it was picked up. */
        void onItemDropped(int fromPosition, int toPosition);
    }

    public interface ItemSwipeListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position);
    }

    private ItemMoveListener moveListener;
    private ItemSwipeListener swipeListener;
    private boolean draggable;
    private boolean swipeable;
    private boolean selectable;
    private int dragStart = RecyclerView.NO_POSITION;
    private int dragPosition = RecyclerView.NO_POSITION;

    public AddressAdapter(List<T> items, Object listener) {
        super(items, listener);
        if (listener instanceof ItemMoveListener) {
            moveListener = (ItemMoveListener) listener;
        }
        if (listener instanceof ItemSwipeListener) {
            swipeListener = (ItemSwipeListener) listener;
        }
        addListener(new TouchListener());
    }

    /** Long press starts a drag; call once the adapter is set on its RecyclerView. */
    public AddressAdapter<T> setDraggable(boolean draggable) {
        this.draggable = draggable;
        setLongPressDragEnabled(draggable);
        applyFlags(getCurrentItems());
        return this;
    }

    public AddressAdapter<T> setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
        setSwipeEnabled(swipeable);
        applyFlags(getCurrentItems());
        return this;
    }

    public AddressAdapter<T> setSelectable(boolean selectable) {
        this.selectable = selectable;
        setMode(selectable ? SelectableAdapter.Mode.MULTI : SelectableAdapter.Mode.IDLE);
        applyFlags(getCurrentItems());
        return this;
    }

    /** Shows these items in place of the current ones. */
    public void addItems(List<T> items) {
        applyFlags(items);
        updateDataSet(items);
    }

    /** Puts item in the row at position, in place of the one there. */
    public void insertItem(int position, T item, Object payload) {
        item.setDraggable(draggable);
        item.setSwipeable(swipeable);
        item.setSelectable(selectable);
        updateItem(position, item, payload);
    }

    public List<T> getItems() {
        return getCurrentItems();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** How long a dragged row takes to settle into its new place. */
    public void setMoveDelay(long delay) {
        if (getItemTouchHelperCallback() != null) {
            getItemTouchHelperCallback().setDragAnimationDuration(delay);
        }
    }

    /** FlexibleAdapter redraws the rows on every change by itself, so there is nothing to turn on. */
    public void setNotifyOnChange(boolean notifyOnChange) {
    }

    private void applyFlags(List<T> items) {
        if (items == null) {
            return;
        }
        for (T item : items) {
            item.setDraggable(draggable);
            item.setSwipeable(swipeable);
            item.setSelectable(selectable);
        }
    }

    /** Hands the library's drag and swipe callbacks on to the home screen's listeners. */
    private class TouchListener implements OnItemMoveListener, OnItemSwipeListener {

        @Override
        public boolean shouldMoveItem(int fromPosition, int toPosition) {
            return moveListener == null || moveListener.onItemMove(fromPosition, toPosition);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            dragPosition = toPosition;
            if (moveListener != null) {
                moveListener.onItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemSwipe(int position, int direction) {
            if (swipeListener != null && getRecyclerView() != null) {
                swipeListener.onItemSwiped(getRecyclerView().findViewHolderForAdapterPosition(position), position);
            }
            // The row stays in the list, so it is drawn back in place.
            notifyItemChanged(position);
        }

        @Override
        public void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragStart = viewHolder.getAdapterPosition();
                dragPosition = dragStart;
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && dragStart != RecyclerView.NO_POSITION) {
                int from = dragStart;
                dragStart = RecyclerView.NO_POSITION;
                if (from == dragPosition && moveListener != null) {
                    moveListener.onItemDropped(from, dragPosition);
                }
            }
        }
    }
}
