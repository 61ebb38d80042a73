/*
 * Feeds a grid of widget previews from a list of WidgetInfo; each card shows a name, a preview
 * image and a background image loaded through Glide. onBindViewHolder only forwards the position.
 * The inner holder reads the item from the adapter's list and draws it, which is why the holder is
 * non-static. A tap on any card calls the single OnPreviewClickListener with no item argument, so
 * the receiver knows only that some preview was tapped.
 */
package com.zentevel.app.ui.widget_guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentevel.app.R;

import java.util.List;

import unnamed.ErrorLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import unnamed.IndexedViewHolder;
import unnamed.WidgetInfo;

public class AppWidgetPreviewAdapter extends RecyclerView.Adapter<IndexedViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied. The caller's list is what getItemCount and bindPosition read.
     */
    private List<WidgetInfo> items;
    private OnPreviewClickListener listener;

    AppWidgetPreviewAdapter(Context context, List<WidgetInfo> items, OnPreviewClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public IndexedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout params are sized for it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_widget_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexedViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The same resource serves as placeholder and as error image, so the card shows the drawable
     * while the request is pending and if it fails. dontTransform stops Glide from applying
     * transformations. Any exception is logged rather than thrown, so one bad image does not stop
     * binding.
     */
    private void loadImage(Context context, int imageRes, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(imageRes)
                    .apply(new RequestOptions()
                            .dontTransform()
                            .placeholder(imageRes)
                            .error(imageRes)
                            .priority(Priority.IMMEDIATE))
                    .into(imageView);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public interface OnPreviewClickListener {
        void onPreviewClick();
    }

    public class ViewHolder extends IndexedViewHolder {
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.iv_background_preview)
        AppCompatImageView ivBackgroundPreview;
        @BindView(R.id.iv_widget_preview)
        AppCompatImageView ivWidgetPreview;
        @BindView(R.id.tv_widget_name)
        TextView tvWidgetName;

        public ViewHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }

        /**
         * Left empty. Drawing happens in bindPosition, which is the method the adapter calls.
         */
        @Override
        public void onBindData() {

        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            WidgetInfo wrap = items.get(position);
            tvWidgetName.setText(wrap.name);
            loadImage(context, wrap.previewRes, ivWidgetPreview);
            loadImage(context, wrap.backgroundRes, ivBackgroundPreview);
            // A new listener is set on every bind, replacing the previous one. With a null
            // listener, taps do nothing.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreviewClick();
                    }
                }
            });
        }
    }
}
