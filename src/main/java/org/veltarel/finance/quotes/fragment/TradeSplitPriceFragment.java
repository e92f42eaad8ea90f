/*
 * Shows the split-price table of one quote: a volume row per price together with its share of the
 * day's volume. initView creates the push client; onResume registers it and also asks the
 * presenter for a snapshot, while onPause and onDestroyView unregister it. PriceCallback keeps
 * only push models for the current quoteCode and posts them to PriceHandler, which runs
 * processPriceModel and then onPriceLoaded on the handler's thread. A push error makes the handler
 * fall back to a presenter request. Scrolling tells a parent TradeDealDetailFragment whether the
 * list is at its top.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.tcpservice.quotes.QuotePushClient;
import com.veltarel.tcpservice.quotes.QuotePushListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.ComponentRouter;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.config.GoldenSectionHelper;
import org.veltarel.finance.push.PushConstant;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TradePriceItem;
import org.veltarel.finance.quotes.view.QuoteFragment;
import org.veltarel.finance.quotes.view.TradeDataView;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.presenter.TradeSplitPricePresenter;

/**
 * 分价
 */

public class TradeSplitPriceFragment extends BaseFragment
    implements QuoteFragment, TradeDataView {

    @BindView(4489)
    PullToRefreshRecycleView recycleView;
    @BindView(4491)
    NetworkFailureLayout networkFailureLayout;
    @BindView(4490)
    LoadingLayout loadingLayout;

    /**
     * Cleared in setQuoteCode whenever the quote code changes.
     */
    private List<TradeRecordModule> records = new ArrayList<>();
    /**
     * Backing list shared with the adapter; onPriceLoaded clears and refills it in place.
     */
    private List<TradePriceBean> priceItems = new ArrayList<>();
    private NumberFormatter formatter;
    private CommonRcvAdapter<TradePriceBean> adapter;
    /**
     * Latest model shown; createItem reads its maxPercent, so rows are only created after a model
     * has arrived.
     */
    private TradePriceModel priceModel;
    /**
     * Push interval in seconds, converted to milliseconds in subscribe.
     */
    private int refreshInterval;

    private PriceHandler handler;

    private QuotePushClient<TradePriceModel> priceSubscription;

    private String quoteCode;
    private String lastQuoteCode;
    /**
     * Push keys of the form "fp_" plus the quote code; registerSubscription adds a key only if it
     * is not already present.
     */
    private List<String> subscribeKeys;

    private QuotesBean quote;

    /**
     * Holds the fragment weakly so that the push client does not keep a destroyed fragment alive;
     * if the fragment is gone, callbacks are ignored.
     */
    public static class PriceCallback implements QuotePushListener<TradePriceModel> {
        WeakReference<TradeSplitPriceFragment> fragmentRef;

        PriceCallback(TradeSplitPriceFragment fragment) {
            fragmentRef = new WeakReference<TradeSplitPriceFragment>(fragment);
        }

        @Override
        public void onReceive(ArrayList<String> errorCodeList, TradePriceModel tradePriceModel) {
            TradeSplitPriceFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Drops pushes for other codes, for example ones still arriving for the previous
                // quote after setQuoteCode switched codes.
                if (TextUtils.equals(tradePriceModel.qid, fragment.quoteCode)) {
                    // The model is handed to the handler so that processing and view updates run
                    // on the handler's thread, not on whichever thread the push client calls back
                    // on.
                    Message msg =
                        fragment.handler.obtainMessage(PriceHandler.HANDLE_PUSH_RESULT, tradePriceModel);
                    msg.sendToTarget();
                }
            }
        }

        @Override
        public void onError(ArrayList<String> itemNameList) {
            TradeSplitPriceFragment fragment = fragmentRef.get();
            if (fragment != null) {
                Message msg = fragment.handler.obtainMessage(PriceHandler.HANDLE_PUSH_ERROR);
                msg.sendToTarget();
            }
        }

    }


    /**
     * Message loop for push events, bound to the thread that created it in initData; the two
     * constants are the message codes sent by PriceCallback.
     */
    public static class PriceHandler extends Handler {

        WeakReference<TradeSplitPriceFragment> fragmentRef;
        TradeSplitPriceFragment fragment;

        public final static int HANDLE_PUSH_RESULT = 0x6BC;
        public final static int HANDLE_PUSH_ERROR = 0x6BD;

        public PriceHandler(TradeSplitPriceFragment fragment) {
            this.fragmentRef = new WeakReference<TradeSplitPriceFragment>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLE_PUSH_RESULT:
                    TradePriceModel model = (TradePriceModel) msg.obj;
                    // Percentages and maxPercent are derived first, so onPriceLoaded displays a
                    // model that is already complete.
                    fragment.processPriceModel(model);
                    fragment.onPriceLoaded(model);
                    break;
                case HANDLE_PUSH_ERROR:
                    if (fragment != null && fragment.presenter != null) {
                        ((TradeSplitPricePresenter) fragment.presenter).requestPrice(fragment.quoteCode);
                    }
                    break;
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public TradeSplitPriceFragment() {

    }

    @Override
    protected int getLayoutId() {

        return R.layout.item_trade_deal_top_price;
    }

    public TradeSplitPricePresenter newPresenter() {
        return new TradeSplitPricePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The adapter is set up before initData, and formatter is created last; both must exist
        // before the first push reaches processPriceModel.
        setupRecycleView();
        initData();
        formatter = new NumberFormatter();
    }

    @Override
    protected BaseView getBaseView() {
        return this;
    }

    private void setupRecycleView() {
        recycleView.setRefresh(false);
        recycleView.setLoadMore(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each row created is a TradePriceItem given the maxPercent of the model current at that
        // moment.
        adapter = new CommonRcvAdapter<TradePriceBean>(priceItems) {
            @Override
            public AdapterItem createItem(Object type) {
                return new TradePriceItem(getContext(), priceModel.maxPercent);
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll reports the list's top state to the parent fragment.
                updateTopOffset();
            }
        });

    }

    private void initData() {
        refreshInterval = GoldenSectionHelper.getInstance(getContext()).getRefreshInterval();
        handler = new PriceHandler(this);
        // subscribe only builds the client; the key list created next is used only by
        // registerSubscription in onResume.
        subscribe();
        subscribeKeys = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, and a snapshot is requested at once so the table
        // fills without waiting for the first push.
        registerSubscription(quoteCode);
        ((TradeSplitPricePresenter) presenter).requestPrice(quoteCode);
        updateTopOffset();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pushes stop while the fragment is paused; onResume registers them again.
        unregisterSubscription();
    }

    public void setQuoteCode(String quoteCode) {
        this.quoteCode = quoteCode;
        // Example: a change from "A" to "B" clears records, while setting "B" again keeps them;
        // the first call compares against a null last code.
        if (!TextUtils.equals(lastQuoteCode, quoteCode)) {
            records.clear();
        }

        lastQuoteCode = this.quoteCode;
    }

    @Override
    public void refreshData() {

    }

    public void setQuote(QuotesBean quote) {
        this.quote = quote;
    }


    @Override
    public void onLoadFailed() {
        if (recycleView == null) {
            return;
        }
        recycleView.setVisibility(View.GONE);
        // The failure layout is given status 1, and the list and loading views are hidden.
        networkFailureLayout.setStatus(1);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void onLoadEmpty() {
        if (recycleView == null) {
            return;
        }
        recycleView.setVisibility(View.GONE);
        // The same as onLoadFailed, except the failure layout is given status 0.
        networkFailureLayout.setStatus(0);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onPriceLoaded(TradePriceModel model) {

        // The model is stored before the view check, so createItem still finds a maxPercent even
        // when it arrives after the view is gone.
        priceModel = model;

        if (recycleView == null) {
            return;
        }

        recycleView.setVisibility(View.VISIBLE);
        // Status 3 is set on the failure layout while the list is made visible.
        networkFailureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        priceItems.clear();
        priceItems.addAll(model.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordsLoaded(List<TradeRecordModule> model, boolean isUp) {

    }

    @Override
    public void onRecordsError(String msg, boolean isUp) {

    }

    @Override
    public void processPriceModel(TradePriceModel model) {
        double maxPercent = 0.00;
        // Example: buyVol "100", sellVol "50", exchangeVol "50" gives vol 200; with
        // totalTradeDayVol "1000" the percent is 200 × 1.0 / 1000 × 100 = 20.0. maxPercent ends as
        // the largest row percent.
        for (int i = 0; i < model.items.size(); i++) {
            TradePriceBean item = model.items.get(i);
            int vol = NumberParseUtil.toInt(item.buyVol) +
                NumberParseUtil.toInt(item.sellVol) + NumberParseUtil.toInt(item.exchangeVol);
            item.allVolInt = vol;
            item.allVol = formatter.format(vol + "");
            // Multiplying by 1.0d makes the division floating-point; plain int division would give
            // 200 / 1000 = 0.
            double percent = vol * 1.0d / NumberParseUtil.toInt(model.totalTradeDayVol) * 100.0d;
            if (percent > maxPercent) {
                maxPercent = percent;
            }
            item.percent = formatter.format(percent, 2, false);
            if (quote != null) {
                // When setQuote has supplied a quote, every row also gets its last close or
                // settlement price.
                item.last_close = quote.getDoubleLastCloseOrSettlementPrice();
            }
        }
        model.maxPercent = maxPercent;
    }

    protected void subscribe() {
        priceSubscription = QuotePushClient.create(getContext(), TradePriceModel.class);
        // The interval in seconds is converted to milliseconds, for example 3 becomes 3000.
        priceSubscription.setInterval(refreshInterval * 1000);
        priceSubscription.setListener(new PriceCallback(this), PushConstant.Quote.DataType.FRACTIONAL_PRICE);
    }

    protected void registerSubscription(String quoteCode) {

        // Code "X" gives key "fp_X"; the same code is added only once, however many times onResume
        // runs.
        if (!subscribeKeys.contains("fp_" + quoteCode)) {
            subscribeKeys.add("fp_" + quoteCode);
        }

        if (priceSubscription != null) {
            // 注册分价推送
            PushConstant.Quote.DataType type = PushConstant.Quote.DataType.FRACTIONAL_PRICE;
            // Registration passes this fragment, the client, every key collected so far and the
            // split-price data type to the router.
            ComponentRouter.getInstance().request(150994946, this, priceSubscription, subscribeKeys, type);
        }
    }

    protected void unregisterSubscription() {

        if (priceSubscription != null) {
            // 取消分价推送
            PushConstant.Quote.DataType type = PushConstant.Quote.DataType.FRACTIONAL_PRICE;
            // Unregistration passes the client and the data type but not the key list.
            ComponentRouter.getInstance().request(150994947, this, priceSubscription, type);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pushes are also unregistered when the view is destroyed, in addition to onPause.
        unregisterSubscription();
    }

    private void updateTopOffset() {
        // top stays 0 when the list has no children, so an empty list counts as being at the top.
        int top = 0;
        if (recycleView != null && recycleView.getChildCount() != 0) {
            top = recycleView.getChildAt(0).getTop();
        }

        if (!(getParentFragment() instanceof TradeDealDetailFragment)) {
            return;
        }

        // A first child at top 0 or below gives true; after scrolling, a top of -12 gives false.
        if (top >= 0) {
            ((TradeDealDetailFragment) getParentFragment()).setChildAtTop(true);
        } else {
            ((TradeDealDetailFragment) getParentFragment()).setChildAtTop(false);
        }
    }
}
