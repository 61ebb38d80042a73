package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap blurred by the given radius: the bitmap is shrunk by the radius and drawn back
 * at full size with filtering, replacing what is under it, so that drawn onto its own bitmap it
 * keeps that bitmap's opacity. toBitmap renders any drawable into a bitmap for a widget's
 * background image.
 */
public class BackgroundDrawable extends Drawable {
    private static final int DEFAULT_WIDTH = 64;
    private static final int DEFAULT_HEIGHT = 32;

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int radius = 1;

    public BackgroundDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /** Sizes without an intrinsic size (a gradient, a colour) get a small default bitmap. */
    public static Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_WIDTH;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setRadius(int radius) {
        this.radius = Math.max(1, radius);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = Math.max(1, bitmap.getWidth() / radius);
        int height = Math.max(1, bitmap.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Rect bounds = getBounds().isEmpty() ? new Rect(0, 0, canvas.getWidth(), canvas.getHeight()) : getBounds();
        canvas.drawBitmap(small, null, bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
