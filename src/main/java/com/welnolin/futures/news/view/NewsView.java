/*
 * Contract for the news screen that adds nothing beyond MvpView.
 */
package com.welnolin.futures.news.view;

import com.welnolin.finance.mvp.MvpView;

public interface NewsView extends MvpView {

}
