/*
 * View contract with one call to show a loading state and one to hide it.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.MvpView;

/**
 * 需要显示/隐藏加载中状态的界面
 */
public interface LoadingView extends MvpView {

    void onLoadingShow();

    void onLoadingHide();
}
