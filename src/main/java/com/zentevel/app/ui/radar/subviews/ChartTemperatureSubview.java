/*
 * Shows a collapsible panel holding a list of radar models, rendered by a TemperatureAdapter, and
 * a label for the temperature unit. createView inflates the layout, attaches it and then calls
 * bindData. bindData fetches the models and app settings, finds the child views, wires the
 * RecyclerView and picks the unit text. Each tap on the toggle flips a flag that drives the arrow
 * image and the panel's visibility. bindData looks every view up inside contentView, so it only
 * works after createView has inflated it.
 */
package com.zentevel.app.ui.radar.subviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.models.AppSettings;
import com.zentevel.app.models.radar.RadarModel;
import com.zentevel.app.ui.base.subview.BaseSubView;

import java.util.List;

import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.NotificationPrefs;
import unnamed.RadarTypes;
import unnamed.TemperatureAdapter;

public class ChartTemperatureSubview extends BaseSubView implements View.OnClickListener {
    private View contentView;
    private Context hostContext;
    private ImageView arrowIcon;
    private LinearLayout detailPanel;
    private FrameLayout toggleButton;
    private RecyclerView chartList;
    private TextView unitLabel;
    /**
     * Starts false and is flipped before the panel changes, so the first tap sets it true and
     * hides the panel; the second tap shows it again.
     */
    private boolean expanded;

    private List<RadarModel> radarModels;

    private TemperatureAdapter adapter;

    private Animation expandAnimation;
    private Animation collapseAnimation;

    private AppSettings settings;

    /**
     * Only stores the context that later inflation, settings lookup and animation loading use; no
     * child views exist until createView runs.
     */
    protected ChartTemperatureSubview(Context context) {
        super(context);
        hostContext = context;
    }

    @Override
    public void createView() {
        // Inflated without a parent and attached by addView; bindData is called only after this
        // because it looks up every child inside contentView.
        contentView = LayoutInflater.from(hostContext)
                .inflate(2131493023, null);
        addView(contentView);

        bindData();
    }

    @Override
    public void bindData() {
        // A list held from an earlier bind is emptied before the field is pointed at the fresh
        // list from RadarTypes.
        if (radarModels != null) {
            radarModels.clear();
        }
        radarModels = RadarTypes.getRadarModels();
        settings = NotificationPrefs.getAppSettings(hostContext);

        arrowIcon = (ImageView) contentView.findViewById(R.id.command_bar_toggle_view_indicator);
        detailPanel = (LinearLayout) contentView.findViewById(R.id.chart_details);
        toggleButton = (FrameLayout) contentView.findViewById(R.id.command_bar_toggle_more);
        chartList = (RecyclerView) contentView.findViewById(R.id.chart_list);
        unitLabel = (TextView) contentView.findViewById(R.id.chart_temper_unit);

        // The adapter gets the same list and settings objects held by this view; refresh is only
        // called after the adapter is set on the RecyclerView.
        adapter = new TemperatureAdapter(hostContext, radarModels, settings);
        chartList.setLayoutManager(new LinearLayoutManager(hostContext));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        chartList.setItemAnimator(animator);

        chartList.setAdapter(adapter);

        adapter.refresh();

        toggleButton.setOnClickListener(this);

        // equalsIgnoreCase means "f" and "F" both give Fahrenheit; every other value, "C"
        // included, shows Celsius.
        if (settings.temperature.equalsIgnoreCase("F")) {
            unitLabel.setText("° F");
        } else {
            unitLabel.setText("° C");
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.command_bar_toggle_more) {
            // Both animations are loaded again on every tap, not cached between clicks.
            collapseAnimation = AnimationUtils.loadAnimation(hostContext, 2130772005);
            expandAnimation = AnimationUtils.loadAnimation(hostContext, 2130772003);

            expanded = !expanded;

            // When the flag has just become true the panel is hidden and the arrow gets one image;
            // when it becomes false the panel is shown and the arrow gets the other.
            if (expanded) {
                arrowIcon.setImageResource(2131231224);
                detailPanel.setAnimation(collapseAnimation);
                detailPanel.setVisibility(View.INVISIBLE);
            } else {
                arrowIcon.setImageResource(2131231223);
                detailPanel.setAnimation(expandAnimation);
                detailPanel.setVisibility(View.VISIBLE);
            }
        }
    }
}
