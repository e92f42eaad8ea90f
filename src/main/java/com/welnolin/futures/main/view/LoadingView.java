/*
 * Marker interface with no methods, implemented by LoadingFragment as its view.
 */
package com.welnolin.futures.main.view;

import com.welnolin.finance.mvp.MvpView;

public interface LoadingView extends MvpView {
}
