/*
 * Marker view interface that adds no methods to MvpView.
 */
package com.welnolin.futures.mine.view;

import com.welnolin.finance.mvp.MvpView;

public interface MineView extends MvpView {
}
