/*
 * Single choice list adapter whose rows are a radio button and a label, backed by either a string
 * array resource or a given list. selectedPosition marks the checked row. With a dialog set,
 * checking or tapping a row reports the choice to the callback and dismisses the dialog; without
 * one, a check moves the selection and refreshes the old and new rows so only one shows checked.
 */
package com.zentevel.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.zentevel.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdapterItemHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.ItemAdapter;

/**
 * Adapter for Radio select dialog.
 *
 */

public class RadioSelectAdapter extends ItemAdapter {

    /**
     * Adapter position of the checked row, compared against on every bind; it is not range
     * checked, so a value outside the list checks no row.
     */
    private int selectedPosition;

    private MaterialDialog.ListCallbackSingleChoice listener;

    private MaterialDialog dialog;

    /**
     * Reads the rows from a string array resource; the listener stays null with this constructor.
     */
    public RadioSelectAdapter(Context context, int itemsArrayId, int selectedPosition) {
        super(context);

        // Parse items from resource id.
        String[] itemArray = context.getResources().getStringArray(itemsArrayId);
        // An empty array leaves items as the base constructor left it.
        if (itemArray.length > 0) {
            items = new ArrayList<>(Arrays.asList(itemArray));
        }

        this.selectedPosition = selectedPosition;
    }

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public RadioSelectAdapter(Context context, List<String> items, int selectedPosition, MaterialDialog.ListCallbackSingleChoice listener) {
        super(context, items);
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RadioSelectViewHolder createItemHolder(ViewGroup group, int viewType) {
        return new RadioSelectViewHolder(context, createItemView(group, viewType));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_common_radio_select;
    }

    class RadioSelectViewHolder extends AdapterItemHolder<String> {

        @BindView(R.id.cb_select)
        RadioButton cbSelect;

        @BindView(R.id.tv_text)
        TextView tvText;

        RadioSelectViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        @Override
        public void bindData(String data) {
            tvText.setText(data);

            // Remove the previous listener if needed.
            cbSelect.setOnCheckedChangeListener(null);
            // Runs with no listener attached, so rebinding never reports a selection; the new
            // listener is attached only after the state is set.
            cbSelect.setChecked(getAdapterPosition() == selectedPosition);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        if (listener != null) {
                            listener.onSelection(dialog, itemView, getAdapterPosition(), data);
                        }
                        dialog.dismiss();
                    } else {
                        // Toggling fires the checked listener below, which moves the selection, so
                        // a row tap and a tap on the radio button end the same way.
                        cbSelect.setChecked(!cbSelect.isChecked());
                    }
                }
            });
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (dialog != null) {
                        if (listener != null) {
                            listener.onSelection(dialog, itemView, getAdapterPosition(), data);
                        }
                        dialog.dismiss();

                        // Returning here skips the local selection update, since the dialog is
                        // being dismissed.
                        return;
                    }

                    // Display selection for current item.
                    int lastPosition = selectedPosition;
                    // Example: with row 2 selected, checking row 4 stores 4, then the two
                    // notifications rebind rows 2 and 4, unchecking 2 and checking 4.
                    selectedPosition = getAdapterPosition();

                    notifyItemChanged(lastPosition);
                    notifyItemChanged(selectedPosition);
                }
            });
        }
    }
}
