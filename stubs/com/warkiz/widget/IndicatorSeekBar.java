// Stand-in for com.warkiz.widget.IndicatorSeekBar (the library is not served): a platform SeekBar
// over a range from min to max (floats; the bar steps by whole numbers from min) with a line of
// text above it that shows the value through the indicator format, where ${PROGRESS} stands for
// the value. Only the user's changes are reported to the listener.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class IndicatorSeekBar extends LinearLayout {

    private final TextView indicator;
    private final SeekBar seekBar;
    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private String indicatorTextFormat = "${PROGRESS}";
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        seekBar = new SeekBar(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                progress = Math.min(max, min + value);
                showIndicator();
                if (listener != null) {
                    listener.onSeeking(new SeekParams(Math.round(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
        update();
    }

    public void setMin(float min) {
        this.min = min;
        update();
    }

    public void setMax(float max) {
        this.max = max;
        update();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        update();
    }

    public void setIndicatorTextFormat(String format) {
        this.indicatorTextFormat = format;
        showIndicator();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        indicator.setEnabled(enabled);
    }

    /** Keeps the value within the range and puts the bar and the text where the value is. */
    private void update() {
        progress = Math.max(min, Math.min(max, progress));
        seekBar.setMax(Math.max(0, (int) Math.floor(max - min)));
        seekBar.setProgress(Math.round(progress - min));
        showIndicator();
    }

    private void showIndicator() {
        indicator.setText(indicatorTextFormat.replace("${PROGRESS}", String.valueOf(Math.round(progress))));
    }
}
