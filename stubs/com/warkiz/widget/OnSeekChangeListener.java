// Stand-in for com.warkiz.widget.OnSeekChangeListener (the IndicatorSeekBar library is not
// served): told when the user starts dragging an IndicatorSeekBar, at each value it passes, and
// when the user lets go.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
