/*
 * Builds the instrument list in code and shows it in a popup below an anchor. The first show
 * requests the exchange tree and caches it in exchangeData; later shows rebuild the rows from that
 * cache and bold the row whose qid matches the one passed to show. A tap dismisses the popup and
 * hands the chosen InstumentItem to the listener. release drops the activity, after which late
 * network callbacks do nothing.
 */
package com.veltarel.futurelhb.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.veltarel.futurelhb.model.ContractCategoryItem;
import com.veltarel.futurelhb.model.InstumentItem;
import com.veltarel.futurelhb.model.MainFutureExchangeData;
import com.veltarel.futurelhb.model.MainFutureExchangeItem;
import com.veltarel.futurelhb.model.MainFutureExchangeModelInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 龙虎榜合约选择: 交易所 - 品种 - 合约, 首次显示时请求列表
 */
public class InstrumentSelectPopup {

    /**
     * Receives the tapped instrument as it sits in the cached data, with parentContractName and
     * isCheck already filled in by bind.
     */
    public interface OnInstrumentSelectedListener {
        void onInstrumentSelected(InstumentItem selectedHead);
    }

    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout content;
    private OnInstrumentSelectedListener listener;
    /**
     * Stays null until a request succeeds with status 1000, so a failed or rejected load is tried
     * again on the next show.
     */
    private MainFutureExchangeData exchangeData;
    /**
     * Compared with each item's qid in bind; if it is null, no row is marked.
     */
    private String selectedQid;

    public InstrumentSelectPopup(Activity activity, int contentHeight) {
        this.activity = activity;
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.WHITE);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        // The final true makes the popup focusable; width is the full parent width and height is
        // the caller's contentHeight in pixels.
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, contentHeight, true);
        // A background drawable is set so that, with outside touches enabled, a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnInstrumentSelectedListener(OnInstrumentSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, String qid, int yOffset) {
        // Stored before bind runs so the current contract is highlighted.
        this.selectedQid = qid;
        // The popup appears at once; on the first show it stays empty until the list request
        // returns.
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0, yOffset);
        if (exchangeData == null) {
            load();
        } else {
            bind();
        }
    }

    public void release() {
        // listener and activity are cleared after dismissing, so later row clicks reach no
        // listener and load's handlers skip their work.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        listener = null;
        activity = null;
    }

    private void load() {
        // No extra parameters are added; the whole exchange tree arrives in one call.
        ApiParams paramsRequest = new ApiParams("GetDragonTigerInstruments");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(activity.getApplicationContext(), paramsRequest), paramsRequest, MainFutureExchangeModelInfo.class, new RequestManager.ResultCallback<MainFutureExchangeModelInfo>() {
            @Override
            public void onSuccess(MainFutureExchangeModelInfo result) {
            }

            @Override
            public void onComplete(MainFutureExchangeModelInfo info) {
                // activity is null after release, so a late reply is dropped; a reply with another
                // status leaves the popup open and empty.
                if (activity != null && info != null && info.status == 1000 && info.data != null) {
                    exchangeData = info.data;
                    bind();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request closes the popup instead of leaving an empty list open.
                if (activity != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void bind() {
        // Old rows are removed first so repeated binds do not stack duplicates.
        content.removeAllViews();
        if (exchangeData.exchangeList == null) {
            return;
        }
        for (MainFutureExchangeItem exchange : exchangeData.exchangeList) {
            // Exchange names become bold, non-clickable headers; an exchange without categories
            // still shows its header.
            addText(exchange.exchangeName, true, null);
            if (exchange.contractCategoryList == null) {
                continue;
            }
            for (ContractCategoryItem category : exchange.contractCategoryList) {
                if (category.instrumentList == null) {
                    continue;
                }
                for (final InstumentItem item : category.instrumentList) {
                    // The cached items are rewritten on each bind, so isCheck follows the qid from
                    // the most recent show.
                    item.parentContractName = category.contractName;
                    item.isCheck = item.qid != null && item.qid.equals(selectedQid);
                    // Row text is the category name, two spaces, then baseName; only the selected
                    // row is bold.
                    addText(category.contractName + "  " + item.baseName, item.isCheck, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (listener != null) {
                                listener.onInstrumentSelected(item);
                            }
                        }
                    });
                }
            }
        }
    }

    private void addText(String text, boolean bold, View.OnClickListener click) {
        TextView tv = new TextView(activity);
        // 12 dp converted to pixels; example: density 2 gives 24 px left and right and 12 px top
        // and bottom.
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
