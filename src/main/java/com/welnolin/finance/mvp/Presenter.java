package com.welnolin.finance.mvp;

public interface Presenter <V extends MvpView> {

    /**
     * Called on every onCreateView in BaseFragment, not only the first one.
     */
    void attachView(V mvpView);

    /**
     * Method that control the lifecycle of the view.
     * 根据代码，这个方法视图赋值给null
     */
    void createMvpView();
}
