// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (the library is not
// served): a View that draws the lines of its LineData (a polyline each, with circles at the points
// when asked), the axes' grid lines (dashed when a dash is set), the labels of the axes through
// their value formatters, inside the viewport offsets; no legend, description or value labels. It
// has no touch gestures: drag, scale, pinch zoom and deceleration are not there, and their switches
// change nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private LineData data;
    /**
     * This stays null unless setNoDataText is called, so an empty chart draws nothing, unlike
     * MPAndroidChart, which shows a default no-data message.
     */
    private String noDataText;
    private boolean customOffsets;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** The app passes null: no description is drawn. */
    public void setDescription(Description description) {
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /**
     * The flag is ignored and no grid background is ever drawn, whereas MPAndroidChart fills the
     * content area with the grid background colour when this is on.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Space in px between the view's edges and the area the lines are drawn in. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = true;
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /** Shown in the middle while there is nothing to draw. */
    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Takes the axes' ranges from the data again. */
    public void notifyDataSetChanged() {
        if (data != null && data.getEntryCount() > 0) {
            float[] range = data.getRange();
            xAxis.calculate(range[0], range[1]);
            axisLeft.calculate(range[2], range[3]);
            axisRight.calculate(range[2], range[3]);
        }
        invalidate();
    }

    /** Removes the data; the chart shows the no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    private float dp(float value) {
        return value * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(noDataText)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.GRAY);
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        // Without setViewPortOffsets each side gets a fixed 15 dp, whereas MPAndroidChart works
        // the offsets out from the axis labels and the legend.
        float space = dp(15);
        float left = customOffsets ? offsetLeft : space;
        float top = customOffsets ? offsetTop : space;
        float right = getWidth() - (customOffsets ? offsetRight : space);
        float bottom = getHeight() - (customOffsets ? offsetBottom : space);
        drawYAxis(canvas, axisLeft, true, left, top, right, bottom);
        drawYAxis(canvas, axisRight, false, left, top, right, bottom);
        drawXAxis(canvas, left, top, right, bottom);
        drawLines(canvas, left, top, right, bottom);
    }

    private float toX(float x, float left, float right) {
        return left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * (right - left);
    }

    private float toY(float y, float top, float bottom) {
        return bottom - (y - axisLeft.getAxisMinimum()) / (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) * (bottom - top);
    }

    private void setLinePaint(int color, float width, AxisBase grid) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(grid != null ? grid.getGridDashPathEffect() : null);
    }

    private void setTextPaint(AxisBase axis, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(align);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft, float left, float top, float right, float bottom) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] values = axis.getLabelValues();
        if (axis.isDrawGridLinesEnabled()) {
            setLinePaint(axis.getGridColor(), dp(1), axis);
            for (float value : values) {
                float y = toY(value, top, bottom);
                path.reset();
                path.moveTo(left, y);
                path.lineTo(right, y);
                canvas.drawPath(path, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLinePaint(Color.GRAY, dp(1), null);
            float x = isLeft ? left : right;
            canvas.drawLine(x, top, x, bottom, paint);
        }
        if (axis.isDrawLabelsEnabled()) {
            setTextPaint(axis, isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = isLeft ? left - dp(4) : right + dp(4);
            for (float value : values) {
                String label = axis.getValueFormatter().getFormattedValue(value, axis);
                if (label != null) {
                    canvas.drawText(label, x, toY(value, top, bottom) + paint.getTextSize() / 3f, paint);
                }
            }
        }
    }

    private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float[] values = xAxis.getLabelValues();
        if (xAxis.isDrawGridLinesEnabled()) {
            setLinePaint(xAxis.getGridColor(), dp(1), xAxis);
            for (float value : values) {
                float x = toX(value, left, right);
                path.reset();
                path.moveTo(x, top);
                path.lineTo(x, bottom);
                canvas.drawPath(path, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            setLinePaint(Color.GRAY, dp(1), null);
            float y = atBottom ? bottom : top;
            canvas.drawLine(left, y, right, y, paint);
        }
        if (xAxis.isDrawLabelsEnabled()) {
            setTextPaint(xAxis, Paint.Align.CENTER);
            float y = atBottom ? bottom + dp(4) + paint.getTextSize() : top - dp(4);
            for (float value : values) {
                String label = xAxis.getValueFormatter().getFormattedValue(value, xAxis);
                if (label != null) {
                    // Labels at the edges are moved in so that they are not cut off.
                    float half = paint.measureText(label) / 2f;
                    float x = Math.max(half, Math.min(getWidth() - half, toX(value, left, right)));
                    canvas.drawText(label, x, y, paint);
                }
            }
        }
    }

    private void drawLines(Canvas canvas, float left, float top, float right, float bottom) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            setLinePaint(set.getColor(), dp(set.getLineWidth()), null);
            path.reset();
            for (int i = 0; i < entries.size(); i++) {
                float x = toX(entries.get(i).getX(), left, right);
                float y = toY(entries.get(i).getY(), top, bottom);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (Entry entry : entries) {
                    canvas.drawCircle(toX(entry.getX(), left, right), toY(entry.getY(), top, bottom), dp(4), paint);
                }
            }
        }
    }
}
