package com.welnolin.futures.main.view;

import com.welnolin.finance.mvp.MvpView;

/**
 * <b>版本升级的View</b>
 */
public interface VersionView extends MvpView {


}
