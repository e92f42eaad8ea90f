package com.bumptech.glide.e.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.e.b.b_2;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's DrawableImageViewTarget under its shrunk name; hands on to the served class.
 * b(placeholder) is onLoadStarted, a(resource, transition) onResourceReady, c(error) onLoadFailed.
 */
public class d_2 extends DrawableImageViewTarget {
    public d_2(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        b(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable final Transition<? super Drawable> transition) {
        a(resource, transition == null ? null : new b_2<Drawable>() {
            @Override
            public boolean transition(Drawable current, ViewAdapter adapter) {
                return transition.transition(current, adapter);
            }
        });
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        c(errorDrawable);
    }

    public void b(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    public void a(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
    }

    public void c(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }
}
