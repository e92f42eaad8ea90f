/*
 * Factory interface; createHolder returns one new holder each call.
 */
package com.welnolin.futures.main.widget.banner.holder;

/**
 * Describe : ViewHolderCreator
 */
public interface HolderCreator<Holder> {
    Holder createHolder();
}
