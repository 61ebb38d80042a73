package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The application-wide image request queue: configure picks it, start lets its requests run.
 */
public class ImageDownloader {
    private static RequestManager requests;

    public static void configure(Context context) {
        requests = Glide.with(context.getApplicationContext());
    }

    public static void start(Context context) {
        if (requests == null) {
            configure(context);
        }
        requests.resumeRequests();
    }
}
