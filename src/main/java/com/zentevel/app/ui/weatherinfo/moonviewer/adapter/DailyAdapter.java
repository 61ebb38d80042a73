/*
 * Shows a list of plain strings, one row per string, using the moon weekday layout. The base
 * ItemAdapter supplies the context and the item views. This class picks the layout and builds
 * holders that write each string into their text view.
 */
package com.zentevel.app.ui.weatherinfo.moonviewer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentevel.app.R;

import java.util.List;

import unnamed.AdapterItemHolder;
import unnamed.ItemAdapter;

public class DailyAdapter extends ItemAdapter<String, DailyAdapter.ViewHolder> {

    public DailyAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, createItemView(parent, viewType));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_moon_weekday;
    }

    static
    class ViewHolder
            extends AdapterItemHolder<String> {

        @BindView(R.id.tv)
        TextView textView;

        public ViewHolder(Context context, View rootView) {
            // Both extra arguments are null. MoonCalendarAdapter passes an item click listener in
            // the first of these slots, and this holder passes none.
            super(context, rootView, null, null);
            ButterKnife.bind(this, rootView);
        }

        @Override
        public void bindData(String data) {
            // A null string shows as empty text.
            textView.setText(data);
        }
    }

}
