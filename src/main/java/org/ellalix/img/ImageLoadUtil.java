/*
 * A singleton that forwards to ImageLoader. defaultOptions is an instance method and needs
 * getInstance(), while load is static and can be called directly.
 */
package org.ellalix.img;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading under this module's name; see {@link ImageLoader}.
 */
public class ImageLoadUtil {
    private static final ImageLoadUtil instance = new ImageLoadUtil();

    public static ImageLoadUtil getInstance() {
        return instance;
    }

    private ImageLoadUtil() {
    }

    public RequestOptions defaultOptions() {
        return ImageLoader.defaultOptions();
    }

    /**
     * Like ImageLoader.load, this does nothing when the context is null or a destroyed Activity,
     * or when view is null.
     */
    public static void load(Context context, String url, ImageView view, RequestOptions options) {
        ImageLoader.load(context, url, view, options);
    }
}
