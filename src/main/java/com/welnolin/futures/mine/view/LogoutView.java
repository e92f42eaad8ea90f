/*
 * View contract that LogoutPresenter uses only to show and hide loading.
 */
package com.welnolin.futures.mine.view;

import com.welnolin.finance.mvp.MvpView;

public interface LogoutView extends MvpView {
    void showLoading();
    void hideLoading();
}
