/*
 * Callbacks for the economic indicators page: the raw country list, its letter-grouped form,
 * flattened indicator rows, and two error paths, onTipError for countries and onLoadError for
 * indicators.
 */
package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.CompanyItemModel;
import com.veltarel.data.model.DataCountryModel;
import com.veltarel.data.model.IndicatorModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 经济指标页: 国家标签, 更多国家 (按字母分组), 指标列表
 */
public interface DataEconomicIndicatorsView extends BaseView {
    void onCountryList(List<DataCountryModel> data);

    void onCompanyList(LinkedList<CompanyItemModel> datCountryList);

    void onIndicatorsLoaded(List<IndicatorModel> data);

    void onLoadError(String error);

    void onTipError(String error);
}
