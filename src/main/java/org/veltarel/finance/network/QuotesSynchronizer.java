/*
 * Keeps the user's custom quote list in step with the server. syncOptionSort uploads the locally
 * cached list to option/updateSort and records in QuoteCache whether the server accepted it.
 * syncCustomQuotes fetches option/queryAll; saveQuotes then rebuilds the local list from the
 * reply, and applyQueryResult records the download outcome. mergeQuotes combines server entries
 * with cached ones before the cache is replaced and saved. Both syncs stop early when the user has
 * no access token, and a status of 1000 counts as success throughout.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.common.QuoteCache;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.CustomQuotesCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.model.BalanceInfo;
import org.veltarel.finance.model.KlineInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.SynCustomQuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;

import de.greenrobot.event.EventBus;

public class QuotesSynchronizer {

    public static void syncOptionSort(Context context) {

        final Context appContext = context.getApplicationContext();

        //初始化

        EventBus.getDefault().post(new BalanceInfo());
        // This event and the BalanceInfo event above are posted before the token check, so they go
        // out even when no user is logged in.
        EventBus.getDefault().post(new KlineInfo());

        if (TextUtils.isEmpty(UserDataCache.getInstance(appContext).getUser().accessToken)) {
            return;
        }

        // Cleared before sending, so the flag reads false while the upload is pending and stays
        // false if it never succeeds.
        QuoteCache.getInstance(appContext).setQuoteDataSynced(false);

        JSONArray jsonArray = CustomQuotesCache.getInstance(appContext).getQuotesJsonArray();

        ApiParams request = new ApiParams("option/updateSort");
        request.put("uid", UserDataCache.getInstance(appContext).getUser().accessToken);
        // The whole local list goes up as a single JSON array string.
        request.put("options", jsonArray.toString());

        // 1 = POST
        RequestManager.getInstance().requestWithTimeout370(1,
                ServerUrls.futureManageUrl,
                CommonUtils.getCommonHttpHeaders(appContext, request), request,
                BaseRespModel.class, new RequestManager.ResultCallback<BaseRespModel>() {
                    @Override
                    public void onComplete(BaseRespModel result) {

                    }

                    @Override
                    public void onSuccess(BaseRespModel result) {
                        // Only a non-null reply with status 1000 marks the list as synced; every
                        // other outcome, including a network error, leaves it false.
                        if (result != null) {
                            if (result.status == 1000) {
                                QuoteCache.getInstance(appContext).setQuoteDataSynced(true);
                            } else {
                                QuoteCache.getInstance(appContext).setQuoteDataSynced(false);
                            }
                        } else {
                            QuoteCache.getInstance(appContext).setQuoteDataSynced(false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        QuoteCache.getInstance(appContext).setQuoteDataSynced(false);
                    }
                });

    }

    public static void syncCustomQuotes(Context context) {
        final Context appContext = context.getApplicationContext();

        if (TextUtils.isEmpty(UserDataCache.getInstance(context).getUser().accessToken)) {
            return;
        }
        ApiParams request = new ApiParams("option/queryAll");
        request.put("uid", UserDataCache.getInstance(context).getUser().accessToken);

        // 0 = GET
        RequestManager.getInstance().requestWithTimeout370(0,
                ServerUrls.futureManageUrl,
                CommonUtils.getCommonHttpHeaders(context, request), request,
                SynCustomQuotesModelInfo.class, new RequestManager.ResultCallback<SynCustomQuotesModelInfo>() {
                    @Override
                    public void onComplete(SynCustomQuotesModelInfo result) {
                        // onComplete receives the reply and rebuilds the local list, while
                        // onSuccess separately records whether the download succeeded.
                        saveQuotes(result, appContext);
                    }

                    @Override
                    public void onSuccess(SynCustomQuotesModelInfo result) {
                        applyQueryResult(result, appContext);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        QuoteCache.getInstance(appContext).setQuoteDataDownloaded(false);
                    }
                });
    }

    private static void applyQueryResult(SynCustomQuotesModelInfo data, Context context) {
        if (data == null) {
            QuoteCache.getInstance(context).setQuoteDataDownloaded(false);
            return;
        }

        List<SynCustomQuotesModelInfo.SynCustomQuotesModel> items = data.data;
        // The reply's items are not read here. A successful reply only posts a BalanceInfo event
        // and sets the downloaded flag.
        if (data.status == 1000 && items != null) {

            BalanceInfo bi = new BalanceInfo();

            EventBus.getDefault().post(bi);
            QuoteCache.getInstance(context).setQuoteDataDownloaded(true);
        } else {
            QuoteCache.getInstance(context).setQuoteDataDownloaded(false);
        }
    }

    private static void saveQuotes(SynCustomQuotesModelInfo data, Context context) {
        if (data == null) {
            return;
        }
        List<SynCustomQuotesModelInfo.SynCustomQuotesModel> items = data.data;
        // A null reply, a non-1000 status or missing items leave both caches untouched.
        if (data.status != 1000 || items == null) {
            return;
        }
        int size = items.size();

        // Keyed by qid in server order. A repeated qid keeps one map entry, in the position of its
        // first occurrence but holding the later bean, while quotesBeans keeps both. For example,
        // qids A, B, A give a map of A, B and a list of three.
        LinkedHashMap<String, QuotesBean> newMap = new LinkedHashMap<>(size);

        ArrayList<QuotesBean> quotesBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {

            QuotesBean b = new QuotesBean();
            b.id = items.get(i).qid;
            b.name = items.get(i).baseName;
            newMap.put(items.get(i).qid, b);

            quotesBeans.add(b);
        }

        // Merged into CustomQuotesCache first; the list is then also written to QuoteCache as
        // JSON.
        mergeQuotes(context, newMap);

        QuotesModelInfo modelInfo = new QuotesModelInfo(quotesBeans);
        QuoteCache.getInstance(context.getApplicationContext()).setQuoteDataCache(GsonHolder.getGson().toJson(modelInfo));

    }

    private static void mergeQuotes(Context context, LinkedHashMap<String, QuotesBean> newMap) {

        CustomQuotesCache cache = CustomQuotesCache.getInstance(context);
        LinkedHashMap<String, QuotesBean> oldMap = cache.getQuotesMap();
        Set<String> keys = newMap.keySet();

        for (String key : keys) {

            if (oldMap.containsKey(key)) {
                QuotesBean existBean = oldMap.get(key);
                QuotesBean newbean = newMap.get(key);

                // For each qid present in both maps, newbean.cloneBean receives the cached bean.
                // Qids that appear only in the reply keep the id and name built from it.
                newbean.cloneBean(existBean);

            }
        }
        // The cache is replaced, not merged: qids absent from the reply are dropped, and the
        // result is saved in the server's order.
        cache.clearQuotes();
        cache.addAllQuotes(newMap);
        cache.saveQuotes();
    }

}
