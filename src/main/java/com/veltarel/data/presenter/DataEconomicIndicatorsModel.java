/*
 * Presenter for the economic indicators page: one request fetches the countries, another fetches
 * the indicator groups of a chosen country. The country reply feeds the view twice, first the raw
 * list for the tabs, then the letter-grouped list from toLetterList for the more-countries list.
 * The indicator reply is flattened by toRows into header and item rows that record each item's
 * position in its group. Both static helpers make no network calls and are package-visible, so
 * they can be exercised on their own.
 */
package com.veltarel.data.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.model.BottomItemType;
import com.veltarel.data.model.CompanyHeaderType;
import com.veltarel.data.model.CompanyItemModel;
import com.veltarel.data.model.CompanyType;
import com.veltarel.data.model.DataCountryModel;
import com.veltarel.data.model.DataCountryModelInfo;
import com.veltarel.data.model.GroupItemType;
import com.veltarel.data.model.IndicatorDetail;
import com.veltarel.data.model.IndicatorGroupModelInfo;
import com.veltarel.data.model.IndicatorItemType;
import com.veltarel.data.model.IndicatorModel;
import com.veltarel.data.model.MiddleItemType;
import com.veltarel.data.model.TopItemType;
import com.veltarel.data.view.DataEconomicIndicatorsView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 经济指标: 国家列表 (标签与按首字母分组的更多国家), 某国按分组的指标 (展开为分组行 + 指标行)
 */
public class DataEconomicIndicatorsModel extends BasePresenter<DataEconomicIndicatorsView, BaseModel> {

    public DataEconomicIndicatorsModel(Context context) {
        super(context);
    }

    /**
     * Fetches the country list with no extra parameters; a good reply calls onCountryList before
     * onCompanyList, and failures go to onTipError rather than onLoadError.
     */
    public void requestCountries() {
        ApiParams paramsRequest = new ApiParams("GetEconomicCountries");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, DataCountryModelInfo.class, new RequestManager.ResultCallback<DataCountryModelInfo>() {
            @Override
            public void onSuccess(DataCountryModelInfo result) {
            }

            @Override
            public void onComplete(DataCountryModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // All three conditions must hold; an empty but non-null list still passes and
                // yields an empty letter list.
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().onCountryList(info.data);
                    getLayoutId().onCompanyList(toLetterList(info.data));
                } else {
                    // When a response exists its desc is passed on even if null; only a missing
                    // response falls back to the default message.
                    getLayoutId().onTipError(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().onTipError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }

    /**
     * Requests the groups of one country; unlike the country request, a status-1000 reply with
     * null data still counts as loaded and yields no rows, because toRows returns an empty list
     * for null.
     */
    public void requestIndicators(String country) {
        ApiParams paramsRequest = new ApiParams("GetEconomicIndicators");
        paramsRequest.put("country", country);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, IndicatorGroupModelInfo.class, new RequestManager.ResultCallback<IndicatorGroupModelInfo>() {
            @Override
            public void onSuccess(IndicatorGroupModelInfo result) {
            }

            @Override
            public void onComplete(IndicatorGroupModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000) {
                    getLayoutId().onIndicatorsLoaded(toRows(info.data));
                } else {
                    getLayoutId().onLoadError(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().onLoadError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }

    /**
     * 国家按首字母分组, 每组前一个字母标题 (与返回顺序一致, 同一字母连续出现时共用标题)
     */
    static LinkedList<CompanyItemModel> toLetterList(List<DataCountryModel> countries) {
        LinkedList<CompanyItemModel> list = new LinkedList<>();
        // Tracks the letter of the last header written; a new header is emitted only when a
        // country's letter differs from it.
        String letter = null;
        for (DataCountryModel country : countries) {
            // Only adjacent runs are merged: letters A, A, B, A produce headers A, B, A, so the
            // input must already be ordered by letter to get one header per letter.
            if (!TextUtils.equals(letter, country.letter)) {
                letter = country.letter;
                list.add(new CompanyItemModel(new CompanyHeaderType(), letter, ""));
            }
            // Each country row keeps its group letter in parentName; header rows leave parentName
            // empty.
            list.add(new CompanyItemModel(new CompanyType(), country.country, letter));
        }
        return list;
    }

    /**
     * 每个分组: 分组行 (childCount 为指标数), 然后各指标, 首个 Top, 末个 Bottom, 其余 Middle
     */
    static List<IndicatorModel> toRows(List<IndicatorGroupModelInfo.IndicatorGroup> groups) {
        List<IndicatorModel> rows = new ArrayList<>();
        // A null group list gives an empty, mutable row list rather than null.
        if (groups == null) {
            return rows;
        }
        for (IndicatorGroupModelInfo.IndicatorGroup group : groups) {
            // A group with a null list is treated as empty, so it still contributes its header
            // row, with childCount 0.
            List<IndicatorDetail> details = group.list == null ? new ArrayList<IndicatorDetail>() : group.list;
            rows.add(new IndicatorModel(GroupItemType.INSTANCE, group.groupName, details.size(), new IndicatorDetail()));
            for (int i = 0; i < details.size(); i++) {
                // Bottom is tested first, so a single-item group gets Bottom, not Top; two items
                // give Top, Bottom and three give Top, Middle, Bottom.
                IndicatorItemType type = i == details.size() - 1 ? BottomItemType.INSTANCE
                        : i == 0 ? TopItemType.INSTANCE : MiddleItemType.INSTANCE;
                // Item rows repeat the group name and use childCount 0; only header rows carry the
                // count.
                rows.add(new IndicatorModel(type, group.groupName, 0, details.get(i)));
            }
        }
        return rows;
    }
}
