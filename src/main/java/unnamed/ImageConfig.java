package unnamed;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Sets up the image loader (Glide) once per process, logging only its errors.
 */
public class ImageConfig {

    public static void init(Context context) {
        Glide.init(context.getApplicationContext(), new GlideBuilder().setLogLevel(Log.ERROR));
    }
}
