/*
 * Callbacks for choosing a futures company: the CompanyItemModel list, the CompanyLetterModel list
 * or an error text, each through its own method.
 */
package com.veltarel.data.f;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.CompanyItemModel;
import com.veltarel.data.model.CompanyLetterModel;

import java.util.List;

/**
 * 期货公司选择
 */
public interface FutureCompanyView extends BaseView {

    void onFutureCompanySuccess(List<CompanyItemModel> futureCompanyList);

    void onCompanyLetterSuccess(List<CompanyLetterModel> companyLetterList);

    void onFutureCompanyError(String text);
}
