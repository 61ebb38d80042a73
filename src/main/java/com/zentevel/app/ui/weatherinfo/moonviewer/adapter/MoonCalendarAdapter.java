/*
 * Shows moon calendar cells for one month, each cell with a moon icon, a day number and a
 * selection marker. The adapter fixes the displayed month once, in a calendar set to the given
 * time zone and time. It hands that same calendar object to every holder, which compares each
 * item's month and year with it to decide whether the cell is visible. The selected position lives
 * in a static field on the holder class. It is set on construction and by setSelectedPosition,
 * which redraws both the old and the new cell.
 */
package com.zentevel.app.ui.weatherinfo.moonviewer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zentevel.app.R;
import com.zentevel.app.models.MoonCalendarItem;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.AdapterItemHolder;
import unnamed.ItemAdapter;

public class MoonCalendarAdapter extends ItemAdapter<MoonCalendarItem, MoonCalendarAdapter.MoonViewHolder> {
    /**
     * Holds the displayed month and is shared by reference with every holder. Changing it later
     * would change how holders already created filter their cells.
     */
    private GregorianCalendar calendar = new GregorianCalendar();
    private String timeZoneId;

    public MoonCalendarAdapter(Context context, List<MoonCalendarItem> items, String timeZoneId, long currentTime, int initSelected) {
        super(context, items);
        this.timeZoneId = timeZoneId;
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // A currentTime of 0 means now, so callers without a stored time get the current month in
        // the given zone.
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        calendar.setTime(new Date(currentTime));
        // selectedPosition is static, so creating a second adapter also moves the marker for any
        // adapter still on screen.
        MoonViewHolder.selectedPosition = initSelected;
    }

    @Override
    public MoonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MoonViewHolder(context, createItemView(parent, viewType), clickListener, calendar, timeZoneId);
    }

    public void setSelectedPosition(int selectedPosition) {
        // The old cell is notified before the field changes, so it rebinds without the marker, and
        // the new cell after, so it rebinds with it. Moving from 3 to 10 redraws cells 3 and 10
        // only.
        notifyItemChanged(MoonViewHolder.selectedPosition);
        MoonViewHolder.selectedPosition = selectedPosition;
        notifyItemChanged(MoonViewHolder.selectedPosition);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_moon_calendar;
    }


    static
    class MoonViewHolder
            extends AdapterItemHolder<MoonCalendarItem> {
        static int selectedPosition;

        @BindView(R.id.imv_moon)
        ImageView imvMoon;
        @BindView(R.id.iv_clicked)
        ImageView ivClicked;
        @BindView(R.id.tvDate)
        TextView tvDate;
        private GregorianCalendar monthCalendar;
        private String timeZoneId;
        private View itemView;

        MoonViewHolder(Context context, View rootView,
                       ItemAdapter.OnItemClickListener onItemClickListener,
                       GregorianCalendar monthCalendar, String timeZoneId) {
            super(context, rootView, onItemClickListener, null);
            this.monthCalendar = monthCalendar;
            this.timeZoneId = timeZoneId;
            itemView = rootView;
        }

        @Override
        public void bindData(MoonCalendarItem data) {
            // A fresh calendar is built per bind in the same zone as the month calendar, so month
            // and year are compared in one zone. In another zone, an item near midnight could fall
            // on another day.
            GregorianCalendar itemCalendar = new GregorianCalendar();
            itemCalendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            itemCalendar.setTime(data.getDate());
            // Cells from a neighbouring month, or from the same month of another year, turn
            // INVISIBLE rather than GONE. This keeps their slot, so the remaining days stay in
            // their columns.
            if (itemCalendar.get(Calendar.MONTH) != monthCalendar.get(Calendar.MONTH)
                || itemCalendar.get(Calendar.YEAR) != monthCalendar.get(Calendar.YEAR)) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                tvDate.setText(String.valueOf(itemCalendar.get(Calendar.DAY_OF_MONTH)));
                imvMoon.setImageResource(data.getResIcon());
                // The marker follows the static selectedPosition. The two notifications in
                // setSelectedPosition make this check run again for exactly the cells that change.
                if (selectedPosition == getAdapterPosition()) {
                    ivClicked.setVisibility(View.VISIBLE);
                } else {
                    ivClicked.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

}
