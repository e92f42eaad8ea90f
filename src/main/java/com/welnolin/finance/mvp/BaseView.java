package com.welnolin.finance.mvp;

/**
 * 没有额外回调的界面使用的View
 */
public interface BaseView extends MvpView {
}
