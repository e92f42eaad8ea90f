/*
 * View callback that AppPresenter's update dialogs call to continue to main.
 */
package com.welnolin.futures.main.view;

import com.welnolin.finance.mvp.MvpView;

/**
 * home主页
 */
public interface MainView extends MvpView {

    void goToMain();
}
