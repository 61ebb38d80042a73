package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

/**
 * Sizes the image loader's memory cache.
 */
public class ImageCache {

    public static void init(Context context) {
        Glide.get(context).setMemoryCategory(MemoryCategory.NORMAL);
    }
}
