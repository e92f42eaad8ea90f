/*
 * Callbacks a presenter uses to pass news categories to the screen: the whole response, a category
 * list with a changed flag, and hiding the loading state.
 */
package com.welnolin.futures.news.view;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.futures.news.models.NewsTypeModelInfo;

import java.util.ArrayList;

import org.veltarel.finance.bean.NewsTypeBean;

public interface NewsTypeView extends MvpView {

    void showNewsTypes(NewsTypeModelInfo typeModelInfo);

    void updateTypes(boolean changed, ArrayList<NewsTypeBean> list);

    void hideLoading();
}
