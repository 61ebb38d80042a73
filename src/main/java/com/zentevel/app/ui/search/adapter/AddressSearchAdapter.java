/*
 * Turns AddressComponent search results into rows that show each formatted_address through
 * highlight, which reads the adapter's current keyword each time a row is bound. createItemHolder
 * wraps the view from createItemView in a ViewHolder that shares the adapter's clickListener.
 * setKeyword only stores the new text and notifies nothing, so rows already on screen keep their
 * old highlighting until they are bound again.
 */
package com.zentevel.app.ui.search.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zentevel.app.R;
import com.zentevel.weathersdk.models.search.AddressComponent;

import java.util.List;
import java.util.Locale;

import unnamed.AdapterItemHolder;
import unnamed.ItemAdapter;

/**
 * Rows of places found by the search; each shows the place's name with every occurrence of the
 * typed keyword, ignoring case, in bold and the keyword colour. A click reports the row's position.
 */
public class AddressSearchAdapter extends ItemAdapter<AddressComponent, AddressSearchAdapter.ViewHolder> {

    /**
     * Null or empty means names are shown without styling.
     */
    private String keyword;

    public AddressSearchAdapter(Context context, List<AddressComponent> items, ItemAdapter.OnItemClickListener listener, String keyword) {
        super(context, items);
        // clickListener is inherited from ItemAdapter, and createItemHolder hands it to every
        // ViewHolder it builds.
        this.clickListener = listener;
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_search_address;
    }

    @Override
    public ViewHolder createItemHolder(ViewGroup parent, int type) {
        return new ViewHolder(context, createItemView(parent, type), clickListener);
    }

    /**
     * Matches are found in lowercased copies but spans go on the original text, so the loop also
     * stops at a match whose end would pass the original length. Example: text "New York", keyword
     * "yo" gives lowerText "new york" and a match at 4, so spans cover 4..6 ("Yo"); the next
     * search starts at 6 and finds nothing.
     */
    CharSequence highlight(String text) {
        if (text == null) {
            // A null name becomes empty text, so bindData can pass a missing formatted_address
            // straight to setText.
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (keyword == null || keyword.isEmpty()) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
        int color = ContextCompat.getColor(context, R.color.search_keyword);
        int start = lowerText.indexOf(lowerKeyword);
        while (start >= 0 && start + lowerKeyword.length() <= text.length()) {
            int end = start + lowerKeyword.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at end, not at start + 1, so matches never overlap. For example,
            // "aa" in "aaa" marks only 0..2. Because the keyword is non-empty, each pass moves
            // forward.
            start = lowerText.indexOf(lowerKeyword, end);
        }
        return spannable;
    }

    class ViewHolder extends AdapterItemHolder<AddressComponent> {

        TextView tvAddress;

        ViewHolder(Context context, View view, ItemAdapter.OnItemClickListener listener) {
            super(context, view, listener, null);
            tvAddress = view.findViewById(R.id.tv_search_address);
        }

        @Override
        public void bindData(AddressComponent component) {
            tvAddress.setText(highlight(component.formatted_address));
        }
    }
}
