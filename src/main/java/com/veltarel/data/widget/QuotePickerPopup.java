/*
 * Shows a drop-down list of exchanges, each followed by its contract rows, and reports the tapped
 * row as a QuoteItem. The popup is the presenter's view: the first show asks the presenter for the
 * list, showHedgingData caches the answer and fills the rows, and later shows rebuild the rows
 * from that cache without a new request. Tapping a row closes the popup before the listener is
 * called.
 */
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

import com.veltarel.data.entry.module.HedgingTagInstrumentModel;
import com.veltarel.data.entry.module.HedgingTagKindModel;
import com.veltarel.data.entry.module.HedgingTypeModel;
import com.veltarel.data.entry.module.HedgingTypeModelInfo;
import com.veltarel.data.entry.presenter.HedgingSelectPresenter;
import com.veltarel.data.entry.view.HedgingSelectView;
import com.veltarel.data.model.QuoteItem;

/**
 * 季节性工具品种选择: 交易所 - 品种 - 合约 (与套利选择同一接口与 presenter), 首次显示时请求列表
 */
public class QuotePickerPopup implements HedgingSelectView {

    public interface OnQuoteSelectedListener {
        void onQuoteSelected(QuoteItem item);
    }

    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout content;
    private OnQuoteSelectedListener listener;
    private final HedgingSelectPresenter presenter;
    private HedgingTypeModelInfo typeList;

    public QuotePickerPopup(Activity activity) {
        this.activity = activity;
        // The presenter gets the application context, and this popup attaches itself so the
        // presenter's result comes back through showHedgingData.
        presenter = new HedgingSelectPresenter(activity.getApplicationContext());
        presenter.attachView(this);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.WHITE);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        // The final true makes the popup focusable; the transparent background together with
        // outside-touchable lets a touch outside the list close it.
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnQuoteSelectedListener(OnQuoteSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
        // typeList stays null until the first successful load, so every show repeats the request
        // until data has arrived once.
        if (typeList == null) {
            presenter.loadHedgingTypes(-1);
        } else {
            bind();
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showHedgingData(HedgingTypeModelInfo data) {
        // The result is kept for later shows and bound at once, even if the popup was closed
        // before the response came.
        typeList = data;
        bind();
    }

    @Override
    public void showError(String str) {
    }

    private void bind() {
        // Rows are rebuilt from scratch, so binding the same list on each show never duplicates
        // entries.
        content.removeAllViews();
        for (HedgingTypeModel exchange : typeList.exchangeList) {
            addText(exchange.exchangeName, true, null);
            // Exchanges without a category list still show their bold header, just with no rows
            // under it.
            if (exchange.contractCategoryList == null) {
                continue;
            }
            for (HedgingTagKindModel kind : exchange.contractCategoryList) {
                for (final HedgingTagInstrumentModel instrument : kind.instrumentList) {
                    // Row text is the contract name, two spaces, then the instrument base name;
                    // the header rows get no click listener, so only these rows can be picked.
                    addText(kind.contractName + "  " + instrument.baseName, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (listener != null) {
                                // The QuoteItem carries only the instrument's qid and base name.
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
        // Padding is 12 dp turned into pixels: at density 3 it is 36 px left and right and 18 px
        // top and bottom.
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
