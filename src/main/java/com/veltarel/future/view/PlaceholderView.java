package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;

/**
 * 占位layout
 */

public interface PlaceholderView extends MvpView {

}
