/*
 * Configures the app-wide Glide image loader: applyOptions sets the sizes of the disk cache,
 * memory cache and bitmap pool, and registerComponents sends every GlideUrl load through an OkHttp
 * client with 10-second connect and read timeouts.
 */
package com.welnolin.futures.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GlideModuleConfig extends AppGlideModule {

    /**
     * Disk cache ceiling in bytes: 1024*1024*1024 = 1,073,741,824, which still fits in an int.
     */
    final static int IMAGE_MAX_DISK_SIZE = 1024 * 1024 * 1024;
    /**
     * Byte budget used twice. The memory cache and the bitmap pool each get their own 3*1024*1024
     * = 3,145,728 bytes.
     */
    final static int CACHE_SIZE = 3 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Entries are kept in an "image_cache" folder under the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", IMAGE_MAX_DISK_SIZE));
        builder.setMemoryCache(new LruResourceCache(CACHE_SIZE));
        builder.setBitmapPool(new LruBitmapPool(CACHE_SIZE));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Using replace rather than append makes this OkHttp factory the only loader for GlideUrl
        // to InputStream.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build()));
    }
}
