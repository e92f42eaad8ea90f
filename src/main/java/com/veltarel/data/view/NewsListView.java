/*
 * Callbacks for the article list: a loaded page model or an error message.
 */
package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.GetListByTypeIdModel;

/**
 * 数据资讯列表
 */
public interface NewsListView extends BaseView {

    void onNewsListLoaded(GetListByTypeIdModel model);

    void onNewsListError(String msg);
}
