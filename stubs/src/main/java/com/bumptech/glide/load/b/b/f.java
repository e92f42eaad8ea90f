package com.bumptech.glide.load.b.b;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/**
 * Glide's InternalCacheDiskCacheFactory under its shrunk name; hands on to the served class.
 */
public class f extends InternalCacheDiskCacheFactory {
    public f(Context context, String diskCacheName, long diskCacheSize) {
        super(context, diskCacheName, diskCacheSize);
    }
}
