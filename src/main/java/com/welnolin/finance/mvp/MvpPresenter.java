package com.welnolin.finance.mvp;

/**
 * MvpLceFragment 使用的 Presenter
 */
public interface MvpPresenter<V extends MvpView> extends Presenter<V> {
}
