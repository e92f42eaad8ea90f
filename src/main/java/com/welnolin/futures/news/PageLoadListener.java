/*
 * Callback pair that marks when a page load begins and when it ends.
 */
package com.welnolin.futures.news;

public interface PageLoadListener {
    void onLoadStart();
    void onLoadEnd();

}
