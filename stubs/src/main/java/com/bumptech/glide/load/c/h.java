package com.bumptech.glide.load.c;

import com.bumptech.glide.load.model.Headers;

import java.util.Map;

/**
 * Glide's Headers under its shrunk name: a() is getHeaders; hands on to the served interface.
 */
public interface h extends Headers {
    Map<String, String> a();

    @Override
    default Map<String, String> getHeaders() {
        return a();
    }
}
