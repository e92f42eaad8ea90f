package com.veltarel.data.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.e_2;
import com.veltarel.data.entry.module.HedgingTagInstrumentModel;
import com.veltarel.data.entry.module.HedgingTagKindModel;
import com.veltarel.data.entry.module.HedgingTypeListModuleInfo;
import com.veltarel.data.entry.module.HedgingTypeModel;
import com.veltarel.data.model.QuoteItem;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 季节性工具品种选择: 交易所 - 品种 - 合约 (与套利选择同一接口), 首次显示时请求列表
 */
public class QuotePickerPopup {

    public interface OnQuoteSelectedListener {
        void onQuoteSelected(QuoteItem item);
    }

    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout content;
    private OnQuoteSelectedListener listener;
    private HedgingTypeListModuleInfo typeList;

    public QuotePickerPopup(Activity activity) {
        this.activity = activity;
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.WHITE);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnQuoteSelectedListener(OnQuoteSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
        if (typeList == null) {
            load();
        } else {
            bind();
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void load() {
        e_2 paramsRequest = new e_2("GetHedgingTypes");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(activity.getApplicationContext(), paramsRequest), paramsRequest, HedgingTypeListModuleInfo.class, new RequestManager.ResultCallback<HedgingTypeListModuleInfo>() {
            @Override
            public void onSuccess(HedgingTypeListModuleInfo result) {
            }

            @Override
            public void onComplete(HedgingTypeListModuleInfo info) {
                if (info != null && info.status == 1000 && info.data != null && info.data.exchangeList != null) {
                    typeList = info;
                    bind();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    private void bind() {
        content.removeAllViews();
        for (HedgingTypeModel exchange : typeList.data.exchangeList) {
            addText(exchange.exchangeName, true, null);
            if (exchange.contractCategoryList == null) {
                continue;
            }
            for (HedgingTagKindModel kind : exchange.contractCategoryList) {
                for (final HedgingTagInstrumentModel instrument : kind.instrumentList) {
                    addText(kind.contractName + "  " + instrument.baseName, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (listener != null) {
                                listener.onQuoteSelected(new QuoteItem(instrument.qid, instrument.baseName));
                            }
                        }
                    });
                }
            }
        }
    }

    private void addText(String text, boolean bold, View.OnClickListener click) {
        TextView tv = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setText(text);
        tv.getPaint().setFakeBoldText(bold);
        if (click != null) {
            tv.setOnClickListener(click);
        }
        content.addView(tv);
    }
}
