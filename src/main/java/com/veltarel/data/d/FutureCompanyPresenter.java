/*
 * Fetches the futures company list and reshapes it into one flat list for an indexed view: a
 * header row per initial letter followed by that letter's companies, plus a letter index holding
 * each header's position. loadCompanies sends the request; on status 1000 it runs group, then
 * hands the letters and then the items to the object returned by getLayoutId(). Any other status,
 * a null response or a network error reports a message through onFutureCompanyError instead. group
 * is static and fills caller-owned lists, so it can run without a presenter.
 */
package com.veltarel.data.d;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.f.FutureCompanyView;
import com.veltarel.data.model.CompanyHeaderType;
import com.veltarel.data.model.CompanyItemModel;
import com.veltarel.data.model.CompanyLetterModel;
import com.veltarel.data.model.CompanyType;
import com.veltarel.data.model.FutureCompanyModelInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 期货公司列表: 按首字母分组, 每组前插入字母标题, 并给出字母索引
 */
public class FutureCompanyPresenter extends BasePresenter<FutureCompanyView, BaseModel> {

    public FutureCompanyPresenter(Context context) {
        super(context);
    }

    /**
     * Sends GetFuturesCompanyList with the common headers; results are handled in onComplete and
     * onError.
     */
    public void loadCompanies() {
        ApiParams paramsRequest = new ApiParams("GetFuturesCompanyList");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, FutureCompanyModelInfo.class, new RequestManager.ResultCallback<FutureCompanyModelInfo>() {
            @Override
            public void onSuccess(FutureCompanyModelInfo result) {
            }

            @Override
            public void onComplete(FutureCompanyModelInfo info) {
                // When getLayoutId() yields null at callback time the result is dropped and
                // nothing is delivered.
                if (getLayoutId() == null) {
                    return;
                }
                // Status 1000 is the only success; a null response or any other status takes the
                // error branch, using the server's desc when a response exists.
                if (info != null && info.status == 1000) {
                    List<CompanyItemModel> items = new ArrayList<>();
                    List<CompanyLetterModel> letters = new ArrayList<>();
                    // Both lists start empty and are filled in place; a null data list leaves them
                    // empty, so the view receives two empty lists rather than an error.
                    group(info.data, items, letters);
                    getLayoutId().onCompanyLetterSuccess(letters);
                    getLayoutId().onFutureCompanySuccess(items);
                } else {
                    getLayoutId().onFutureCompanyError(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Same null guard as onComplete; network failures always show the default message.
                if (getLayoutId() != null) {
                    getLayoutId().onFutureCompanyError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }

    /**
     * 按首字母 (A-Z, 其它归入 #) 排序分组: 每组一个字母标题, 组内保持接口顺序
     */
    public static void group(List<FutureCompanyModelInfo.CompanyBean> companies, List<CompanyItemModel> items, List<CompanyLetterModel> letters) {
        // Null input adds nothing and leaves the caller's lists as they were.
        if (companies == null) {
            return;
        }
        // TreeMap keeps keys in String order, so groups come out A to Z with # first, since '#'
        // sorts before 'A'.
        TreeMap<String, List<String>> groups = new TreeMap<>();
        for (FutureCompanyModelInfo.CompanyBean company : companies) {
            // A null or empty letter maps to #; otherwise only its first character counts,
            // upper-cased, e.g. "abc" gives "A".
            String letter = TextUtils.isEmpty(company.letter) ? "#" : company.letter.substring(0, 1).toUpperCase();
            // Anything outside A to Z after upper-casing, such as a digit or a Chinese character,
            // is folded into #.
            if (letter.charAt(0) < 'A' || letter.charAt(0) > 'Z') {
                letter = "#";
            }
            // Names keep their API order inside each letter, and duplicates are kept.
            List<String> names = groups.get(letter);
            if (names == null) {
                names = new ArrayList<>();
                groups.put(letter, names);
            }
            names.add(company.companyName);
        }
        for (Map.Entry<String, List<String>> entry : groups.entrySet()) {
            // items.size() is read before the header is added, so it is the header's own position;
            // e.g. with A holding two companies, A points at 0 and the next letter at 3.
            letters.add(new CompanyLetterModel(entry.getKey(), items.size()));
            // Header rows use CompanyHeaderType with the letter and an empty third argument;
            // company rows use CompanyType with the name and their letter.
            items.add(new CompanyItemModel(new CompanyHeaderType(), entry.getKey(), ""));
            for (String name : entry.getValue()) {
                items.add(new CompanyItemModel(new CompanyType(), name, entry.getKey()));
            }
        }
    }
}
