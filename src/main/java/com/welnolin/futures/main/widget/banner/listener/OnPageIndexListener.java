/*
 * Callback interface that receives one int index through onIndexChanged.
 */
package com.welnolin.futures.main.widget.banner.listener;

public interface OnPageIndexListener {

    void onIndexChanged(int index);
}
