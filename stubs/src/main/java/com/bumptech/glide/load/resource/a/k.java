package com.bumptech.glide.load.resource.a;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide's CircleCrop under its shrunk name; hands on to the served class.
 */
public class k extends CircleCrop {
}
