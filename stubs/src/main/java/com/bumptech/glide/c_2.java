package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.b.j;
import com.bumptech.glide.e.a.d_2;

/**
 * Glide under its shrunk name; hands on to the served {@link Glide}. a(context) is Glide.get
 * (f() clearMemory, g() clearDiskCache), b(context) is Glide.with, whose load builder is
 * {@link c_2.a_2}.
 */
public class c_2 {
    private final Glide glide;

    private c_2(Glide glide) {
        this.glide = glide;
    }

    public static c_2 a(Context context) {
        return new c_2(Glide.get(context));
    }

    public void f() {
        glide.clearMemory();
    }

    /**
     * Clears the disk cache; must run off the main thread.
     */
    public void g() {
        glide.clearDiskCache();
    }

    public static b_3 b(Context context) {
        return new b_3(Glide.with(context));
    }

    /**
     * RequestManager under its shrunk name: a(model) is load.
     */
    public static class b_3 {
        private final RequestManager manager;

        b_3(RequestManager manager) {
            this.manager = manager;
        }

        public a_2 a(Object model) {
            return new a_2(manager.load(model));
        }
    }

    /**
     * RequestBuilder under its shrunk name: a(int) placeholder, a(j) diskCacheStrategy,
     * b(boolean) skipMemoryCache, h() dontAnimate, a(target) into.
     */
    public static class a_2 {
        private RequestBuilder<android.graphics.drawable.Drawable> builder;

        a_2(RequestBuilder<android.graphics.drawable.Drawable> builder) {
            this.builder = builder;
        }

        public a_2 a(int placeholder) {
            builder = builder.placeholder(placeholder);
            return this;
        }

        public a_2 a(j strategy) {
            builder = builder.diskCacheStrategy(strategy.strategy);
            return this;
        }

        public a_2 b(boolean skipMemoryCache) {
            builder = builder.skipMemoryCache(skipMemoryCache);
            return this;
        }

        public a_2 h() {
            builder = builder.dontAnimate();
            return this;
        }

        public d_2 a(d_2 target) {
            return builder.into(target);
        }
    }
}
