/*
 * Callbacks for a paged cluster search: loading state, a page of results with the total page
 * count, or an error.
 */
package com.welnolin.futures.quotes.view;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.futures.quotes.bean.ClusterSearchMetalBean;

import java.util.List;

public interface ClusterSearchView extends MvpView {

    void showError(Throwable throwable);

    void showClusterResults(List<ClusterSearchMetalBean> result,int pageCount);

    void showLoading();

    void hideLoading();
}
