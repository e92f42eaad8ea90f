package com.bumptech.glide.load.c;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide's GlideUrl under its shrunk name; hands on to the served class.
 */
public class g extends GlideUrl {
    public g(String url, h headers) {
        super(url, headers);
    }

    public g(String url) {
        super(url);
    }
}
