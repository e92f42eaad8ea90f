/*
 * Callbacks for search: a loading state, a page of results with a has-more flag, or an error.
 */
package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.entry.module.DataSearchVarietyModel;

import java.util.List;

/**
 * 数据搜索
 */
public interface VarietySearchView extends BaseView {

    void showLoading();

    void showList(List<DataSearchVarietyModel> list, boolean hasMore);

    void showError(String desc);
}
