package org.ellalix.img;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide; a destroyed activity loads nothing.
 */
public class ImageLoader {
    private ImageLoader() {
    }

    public static RequestOptions defaultOptions() {
        return new RequestOptions();
    }

    private static boolean gone(Context context) {
        return context == null || (context instanceof Activity && ((Activity) context).isDestroyed());
    }

    /**
     * @param model a url, a resource id, a Drawable or anything else Glide loads
     */
    public static void load(Context context, Object model, ImageView view) {
        if (gone(context) || view == null) {
            return;
        }
        Glide.with(context).load(model).into(view);
    }

    public static void load(Context context, String url, ImageView view, RequestOptions options) {
        if (gone(context) || view == null) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void display(Activity activity, String url, ImageView view) {
        load(activity, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    /**
     * With a placeholder shown while loading and when the load fails.
     */
    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, new RequestOptions().placeholder(placeholder).error(placeholder));
    }
}
