package com.bumptech.glide.load.b.b;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/**
 * Glide's InternalCacheDiskCacheFactory under its shrunk name; hands on to the served factory.
 */
public class f implements DiskCache.Factory {
    private final InternalCacheDiskCacheFactory factory;

    public f(Context context, String diskCacheName, long diskCacheSize) {
        factory = new InternalCacheDiskCacheFactory(context, diskCacheName, diskCacheSize);
    }

    @Override
    public DiskCache build() {
        return factory.build();
    }
}
