package com.welnolin.finance.mvp.lce;

import com.welnolin.finance.mvp.MvpView;

/**
 * 提供  loading/content/error View 的管理
 */
public interface LceView<M> extends MvpView   {

    //显示数据
    void showContent(M data);

    /**
     * The pullToRefresh flag matches the one passed to setLoadingVisible and setRefreshing.
     */
    void showError(Throwable e, boolean pullToRefresh);

    //显示加载
    void setLoadingVisible(boolean pullToRefersh);

    //空界面
    void showEmpty();

    //设置刷新
    void setRefreshing(boolean pullToRefresh);

}
