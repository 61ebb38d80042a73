// Stand-in for com.warkiz.widget.SeekParams (the IndicatorSeekBar library is not served): what an
// IndicatorSeekBar reports while the user drags it.
package com.warkiz.widget;

public class SeekParams {

    /** The bar's value, rounded to a whole number. */
    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
