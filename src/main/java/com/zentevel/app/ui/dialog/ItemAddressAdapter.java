/*
 * Shows address strings as plain text rows for a MaterialDialog list. Tapping a row hands the
 * dialog, row view, adapter position and address to the list callback, then dismisses the dialog.
 * The dialog reference is supplied separately through setDialog and may be null until then.
 */
package com.zentevel.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zentevel.app.R;

import java.util.List;

import unnamed.AdapterItemHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.ItemAdapter;

/**
 * Adapter display addresses.
 *
 */

public class ItemAddressAdapter extends ItemAdapter {

    private MaterialDialog.ListCallback listener;
    /**
     * While null, clicks pass null to the callback and nothing is dismissed.
     */
    private MaterialDialog dialog;

    public ItemAddressAdapter(Context context, List<String> addresses, MaterialDialog.ListCallback listener) {
        super(context, addresses);
        this.listener = listener;
    }

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ViewHolder createItemHolder(ViewGroup group, int viewType) {
        return new ViewHolder(context, createItemView(group, viewType));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_common_text;
    }

    /**
     * Non-static so click handlers read the adapter's listener and dialog when the click happens.
     */
    class ViewHolder extends AdapterItemHolder<String> {

        @BindView(R.id.tv_text)
        TextView tvText;

        ViewHolder(Context context, View view) {
            super(context, view, null, null);
        }

        @Override
        public void bindData(String address) {
            tvText.setText(address);

            // Set again on every bind so a recycled row reports the address it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelection(dialog, itemView, getAdapterPosition(), address);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
