package com.welnolin.finance.mvp;

/**
 * 所有View的基类接口, Presenter 通过它回调界面
 */
public interface MvpView {
}
