package com.bumptech.glide.e.b;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's Transition under its shrunk name; hands on to the served interface.
 */
public interface b_2<R> extends Transition<R> {
}
