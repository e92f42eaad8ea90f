/*
 * Loads the list of quote categories and opens the target described by an ImgModule.
 * loadQuoteTypes calls FinanceQuoteTypesQH and routes the response two ways. onSuccess passes a
 * status-1000 result with data to showUpdatedQuotesTypes. onComplete shows the result with
 * showQuotesTypes only when its data list is non-empty, and otherwise hides loading. openModule
 * turns the module's action into an Activity launch and logs analytics events.
 */
package com.welnolin.futures.quotes.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.main.module.ImgModule;
import com.welnolin.futures.quotes.bean.QuotesTypesModelInfo;
import com.welnolin.futures.quotes.view.QuotesTypesView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.ellalix.router.Router;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class QuotesTypesPresenter extends BasePresenter<QuotesTypesView, BaseRespModel> {

    public QuotesTypesPresenter(Context context) {
        super(context);
    }

    public void loadQuoteTypes() {
        ApiParams request = new ApiParams("FinanceQuoteTypesQH");

        RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request),
                request,
                QuotesTypesModelInfo.class,
                new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object info) {
                        handleData((QuotesTypesModelInfo) info);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().hideLoading();
                    }

                    @Override
                    public void onComplete(Object info) {
                        handleResult((QuotesTypesModelInfo) info);
                    }

                    public void handleResult(QuotesTypesModelInfo quotesTypes) {
                        showTypes(quotesTypes);
                    }

                    public void handleData(QuotesTypesModelInfo quotesTypes) {
                        dispatchTypes(quotesTypes);
                    }
                });
    }

    private void dispatchTypes(QuotesTypesModelInfo quotesTypes) {
        // A null response is dropped here without a word to the view, unlike showTypes, which
        // hides loading in that case.
        if (getLayoutId() == null || quotesTypes == null) {
            return;
        }

        if (quotesTypes.status == 1000 && quotesTypes.data != null) {
            getLayoutId().showUpdatedQuotesTypes(quotesTypes);
        }
    }

    private void showTypes(QuotesTypesModelInfo quotesTypes) {
        if (getLayoutId() == null) {
            return;
        }

        // Requires a non-empty list. An empty list hides loading, exactly as a failed status or a
        // null response does.
        if (quotesTypes != null && quotesTypes.status == 1000 && quotesTypes.data != null && quotesTypes.data.size() > 0) {
            getLayoutId().showQuotesTypes(quotesTypes);
        } else {
            getLayoutId().hideLoading();
        }
    }

    /**
     * Needs an Activity context. A null context returns quietly; any other non-Activity context
     * throws RuntimeException before anything is started.
     */
    public void openModule(Context context, ImgModule module) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity)) {
            throw new RuntimeException("Require Activity Context！");
        }

        try {
            if (TextUtils.equals("PAGE", module.action)) {
                HashMap<String, String> params = new HashMap<>();
                // params starts empty, and whatever loadClassWithParams puts into it is copied
                // below as string extras on the Intent.
                Class toClass = CommonUtils.loadClassWithParams(module.action_detail, params);
                Intent intent = new Intent(context, toClass);
                if (params.size() > 0) {
                    for (String key : params.keySet()) {
                        intent.putExtra(key, params.get(key));
                    }
                }

                context.startActivity(intent);
                if (!TextUtils.isEmpty(module.mark)) {
                    if (!TextUtils.isEmpty(module.mark)) {
                        MobclickAgent.onEvent(context.getApplicationContext(), "click_disco_" + module.mark);
                    }
                }

            } else if (TextUtils.equals("HTML5", module.action)) {
                // The HTML5 action opens the router's target class with action_detail as the url
                // and text as the title.
                Class clazz = (Class) Router.getInstance().getTargetClass(100663297);
                Intent intent = new Intent(context, clazz);
                intent.putExtra("url", module.action_detail);
                intent.putExtra("title", module.text);
                context.startActivity(intent);
            }

            // These events are logged after either branch, and also when the action matches
            // neither.
            MobclickAgent.onEvent(context.getApplicationContext(), "click_gallary_" + module.index);
            MobclickAgent.onEvent(context.getApplicationContext(), "click_price_gallary");
            if (!TextUtils.isEmpty(module.mark)) {
                MobclickAgent.onEvent(context.getApplicationContext(), "click_gallary_" + module.mark);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Class clazz = (Class) Router.getInstance().getTargetClass(100663297);
            Intent intent = new Intent(context, clazz);
            intent.putExtra("url", "https://app.example/2017/versionTooLow.html");
            context.startActivity(intent);
        }
    }
}
