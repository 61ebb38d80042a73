/*
 * Shows one step of the widget guide: a description and an image taken from the WidgetGuide passed
 * in. newInstance stores the guide in the arguments bundle under widgetGuide, onCreate reads it
 * back, and onViewCreated puts its text and image resource into the bound views. Because the guide
 * travels in the arguments, a fragment that the system recreates still gets its step.
 */
package com.zentevel.app.ui.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentevel.app.R;

import unnamed.WidgetGuide;
import unnamed.ErrorLogger;
import unnamed.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class PagerWidgetGuideItem extends BaseFragment {

    private WidgetGuide guide;
    Unbinder unbinder;
    @BindView(R.id.tv_step_description)
    TextView tvStepDescription;
    @BindView(R.id.iv_step_of_guide)
    AppCompatImageView ivStepOfGuide;

    public static PagerWidgetGuideItem newInstance(WidgetGuide guide) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putParcelable("widgetGuide", guide);
        PagerWidgetGuideItem fragment = new PagerWidgetGuideItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // guide is set only when arguments exist; newInstance always supplies them, and
        // onViewCreated relies on guide being non-null.
        if (getArguments() != null) {
            guide = getArguments().getParcelable("widgetGuide");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pager_widget_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStepDescription.setText(guide.description);
        loadImage(getContext(), guide.imageRes, ivStepOfGuide);
    }

    /**
     * url is a drawable resource id, boxed to Integer so that Glide loads it as a resource. The
     * same id is the placeholder and the error image, so the view shows that drawable while
     * loading and also on failure. dontTransform skips Glide's scaling transforms, and IMMEDIATE
     * ranks this request ahead of lower-priority ones. Exceptions thrown while building the
     * request are logged and leave the image unset.
     */
    public void loadImage(final Context context, int url, ImageView view) {
        try {
            Glide.with(context)
                    .load(Integer.valueOf(url))
                    .apply(new RequestOptions()
                            .dontTransform()
                            .placeholder(url)
                            .error(url)
                            .priority(Priority.IMMEDIATE)
                    )
                    .into(view);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base class has finished its own teardown.
        unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pager_widget_guide;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void bindViews(View view) {
    }
}
