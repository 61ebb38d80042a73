// Stand-in for com.hanks.htextview.rainbow.RainbowTextView (the library is not served): a
// TextView whose text, once setColors is called, is painted in its main colour with a band going
// from one colour to the other that keeps sliding across it.
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RainbowTextView extends AppCompatTextView {

    private final Matrix matrix = new Matrix();
    private int[] colors;
    private LinearGradient gradient;
    private int gradientWidth;
    private float shift;

    public RainbowTextView(Context context) {
        super(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int mainColor, int fromColor, int toColor) {
        colors = new int[] {mainColor, fromColor, toColor, mainColor};
        gradient = null;
        setTextColor(mainColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (colors != null && width > 0) {
            if (gradient == null || gradientWidth != width) {
                gradientWidth = width;
                gradient = new LinearGradient(0, 0, width / 2f, 0, colors, null, Shader.TileMode.CLAMP);
            }
            // The band enters from the left, crosses the text and starts again.
            shift += width / 60f;
            if (shift > width) {
                shift = -width / 2f;
            }
            matrix.setTranslate(shift, 0);
            gradient.setLocalMatrix(matrix);
            getPaint().setShader(gradient);
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }
}
