/*
 * Lets the user set the widget background opacity with a seek bar and preview it on an image. The
 * stored opacity is read from WidgetPrefs when the view is created. It is written back only when
 * apply is tapped, which then refreshes the widgets and shows a toast; moving the slider alone
 * changes only the preview. The seek bar works in whole percents and the stored value is a float,
 * so each conversion multiplies or divides by 100.
 */
package com.zentevel.app.ui.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentevel.app.R;

import unnamed.WidgetPrefs;
import unnamed.WeatherFormatter;
import unnamed.AppUtils;
import unnamed.BaseFragment;

public class ChangeOpacityFragment extends BaseFragment  {

    /**
     * Set in onCreate; onCreateView and onApply both run after it and use it.
     */
    private Context context;
    Unbinder unbinder;

    @BindView(R.id.iv_background_preview)
    ImageView ivBackgroundPreview;
    @BindView(R.id.seek_bar_opacity)
    AppCompatSeekBar seekBarOpacity;

    public static ChangeOpacityFragment newInstance() {
        Bundle args = new Bundle();
        ChangeOpacityFragment fragment = new ChangeOpacityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_opacity_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Converts the float to a percent by truncation: a stored 0.755 becomes progress 75,
        // because the cast drops the fraction instead of rounding.
        seekBarOpacity.setProgress((int) (WidgetPrefs.getOpacity(context) * 100));
        // The preview starts from the stored value itself, not from the truncated progress.
        ivBackgroundPreview.setAlpha(WidgetPrefs.getOpacity(context));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes only the preview; nothing is saved, so leaving without apply keeps the
                // old opacity. Progress 40 gives alpha 0.4.
                ivBackgroundPreview.setAlpha(seekBarOpacity.getProgress() / (float)100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.ib_apply) public void onApply(){
        // The cast applies to getProgress before the division, so this is float division and
        // progress 75 is saved as 0.75 rather than 0.
        WidgetPrefs.setOpacity(context, (float) seekBarOpacity.getProgress()/100);
        // The value is saved before the refresh, so a widget redraw that reads WidgetPrefs sees
        // the new opacity.
        WeatherFormatter.refreshWidgets(context);
        AppUtils.showToast(context, context.getString(R.string.alpha_channel_updated));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.ll_menu)
    public void fakeClick() {}

    @Override
    public int getLayoutId() {
        return R.layout.change_opacity_fragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void bindViews(View view) {
    }
}
