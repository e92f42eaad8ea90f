/*
 * Futures position screen that pairs a best sell/buy price panel with a live list of trade
 * records. setupViews builds the adapter and the panel, and setupContent requests a real-time
 * quote. onRecordLoaded or onPrepare then fill the list and set recordListReady, which
 * appendTradeRecord needs before it adds anything. Quote messages arrive through handleMessage2
 * and go to updateQuotes, which appends a record only when the dealt volume has grown. While the
 * user is scrolled away from the bottom, new records wait in pendingRecords, and setupChart moves
 * them in once the last row is visible again.
 */
package com.veltarel.future.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnobex.corechart.utils.ChartConfig;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.message.RefreshEvent;
import com.veltarel.future.model.ZDTradePriceLayout;

import java.util.ArrayList;

import org.ellalix.utils.ConvertUtils;
import org.ellalix.utils.DecimalUtils;
import org.ellalix.widget.adapter.support.ItemTypeSupport;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.TradeRecordAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.tradeservice.base.BaseTradeOperatePositionFragment;
import org.veltarel.tradeservice.base.TradeQuotesPresenter;
import org.veltarel.tradeservice.widget.chart.ChartPeriodHelper;
import de.greenrobot.event.EventBus;

public abstract class BaseFuturesOperatePositionFragment extends BaseTradeOperatePositionFragment {
    @BindView(R2.id.rv_trade_record)
    ListView rvTradeRecordList;
    @BindView(R2.id.zdTradePriceLayout)
    ZDTradePriceLayout zdTradePriceLayout;

    /**
     * -1 means no baseline yet; isVolumeIncreased seeds it from the first quote, and onRefresh
     * sets it back to -1.
     */
    protected double lastDealVolume = -1; //最新成交量
    protected long lastRecordTime; //最新成交时间
    protected boolean recordListReady = false; //交易记录list准备就绪, 可以append新交易到list
    protected TradeRecordAdapter tradeRecordAdapter;
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> pendingRecords = new ArrayList<>(); //记录滚动的时候进来的数据
    /**
     * Cleared by any touch other than up or cancel, and set again by setupChart when the last row
     * is visible. It decides whether appendTradeRecord adds and scrolls, or parks records in
     * pendingRecords.
     */
    private boolean autoScroll = true;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_operate_position;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        rootView.findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.public_dialog_center_bg_color));
        // There are two row kinds: type 0 is a real record, and any other type uses the empty-list
        // layout, which matches the placeholder row that onRecordLoaded adds.
        tradeRecordAdapter = new TradeRecordAdapter(getActivity(), tradeRecords, new ItemTypeSupport() {
            @Override
            public int getLayoutId(int position, Object obj) {
                TradeRecordModule newInfo = (TradeRecordModule) obj;
                if (newInfo.type == 0)
                    return R.layout.quotes_item_trade_record;
                else
                    return R.layout.quotes_trade_record_empty;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, Object obj) {
                TradeRecordModule newInfo = (TradeRecordModule) obj;
                return newInfo.type == 0 ? 0 : 1;
            }
        });
        rvTradeRecordList.setAdapter(tradeRecordAdapter);
        zdTradePriceLayout.setupViews();
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        // Blocks appendTradeRecord until the record list has been loaded again.
        recordListReady = false;
        ((TradeQuotesPresenter) presenter).loadRealTimeQuote(qid);
    }

    @Override
    protected void initSubViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Returns false so the ListView still handles the gesture itself.
        rvTradeRecordList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    setupChart();
                } else {
                    autoScroll = false;
                }
                return false;
            }
        });
        rvTradeRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    setupChart();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    // 滚动到底部时恢复自动滚动，并把滚动期间缓存的记录加入列表
    private void setupChart() {
        // At least two rows must be on screen, because the check below uses the second-to-last
        // child.
        if (rvTradeRecordList.getChildCount() <= 1) {
            return;
        }
        View view = rvTradeRecordList.getChildAt(rvTradeRecordList.getChildCount() - 2);
        int viewHeight = rvTradeRecordList.getHeight();
        if (view != null) {
            // Example: with 30 records, a last visible position of 29 means the list is at the
            // bottom, so autoScroll turns on and 3 pending records are appended, giving 33 rows.
            // Any other position keeps autoScroll off.
            if (rvTradeRecordList.getLastVisiblePosition() != tradeRecords.size() - 1) {
                autoScroll = false;

            }else {
                autoScroll = true;
                if (pendingRecords.size() != 0) {
                    tradeRecords.addAll(pendingRecords);
                    tradeRecordAdapter.notifyDataSetChanged();
                    pendingRecords.clear();
                }

            }
        }
    }

    @Override
    protected int getDefaultCount() {
        return -1;
    }

    @Override
    protected void updateTradePrices(QuotesBean quotesBean) {
        if (quotesBean == null) {
            return;
        }
        // zdboa is emptied and refilled on every call; when it is null, the panel is not updated
        // at all.
        if (quotesBean.zdboa != null) {
            quotesBean.zdboa.clear();
        } else {
            return;
        }
        if (quotesBean.sellPair != null && !quotesBean.sellPair.isEmpty()) {
            ArrayList<TradeTransactionModel.CurFloatPrice> sellPairs = quotesBean.sellPair;
            TradeTransactionModel.CurFloatPrice oneFloatPrice = null;
            for (int i = 0; i < quotesBean.sellPair.size(); i++) {
                String desc = sellPairs.get(i).desc;
                // Only the first "卖1" entry is used, and its copy is renamed "卖出" so it matches
                // the sell slot key in ZDTradePriceLayout.
                if ("卖1".equals(desc)) {
                    oneFloatPrice = new TradeTransactionModel.CurFloatPrice();
                    oneFloatPrice.clone(sellPairs.get(i));
                    oneFloatPrice.desc = "卖出";
                    quotesBean.zdboa.add(oneFloatPrice);
                    break;
                }
            }
        }
        if (quotesBean.buyPair != null && !quotesBean.buyPair.isEmpty()) {
            ArrayList<TradeTransactionModel.CurFloatPrice> buyPairs = quotesBean.buyPair;
            TradeTransactionModel.CurFloatPrice oneFloatPrice = null;
            for (int i = 0; i < quotesBean.buyPair.size(); i++) {
                String desc = buyPairs.get(i).desc;
                // The buy side works the same way: "买1" becomes the "买入" entry for the buy slot.
                if ("买1".equals(desc)) {
                    oneFloatPrice = new TradeTransactionModel.CurFloatPrice();
                    oneFloatPrice.clone(buyPairs.get(i));
                    oneFloatPrice.desc = "买入";
                    quotesBean.zdboa.add(oneFloatPrice);
                    break;
                }
            }
        }
        // There is no reset, so a side absent from zdboa keeps showing its previous price; the
        // coloring then compares against the settlement price.
        zdTradePriceLayout.setViewDataSet(quotesBean.zdboa);
        zdTradePriceLayout.setLastClose(quotesBean.getDoubleSettlementPrice());
    }

    public void updateQuotes(QuotesBean quotesBean) {
        refreshPriceBase(quotesBean);

        if (isVolumeIncreased(quotesBean)) {
            // 把新行情添加到tradeRecords， 并通知更新
            appendTradeRecord(quotesBean);
        }
    }

    public void refreshPriceBase(QuotesBean quotesBean) {
        if (quotesBean == null) return;

        // The argument is used only for the null check; the reference price comes from the
        // fragment's own quotesBean through showGuideIfNeeded.
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setCurrentPrice(showGuideIfNeeded());
        }
    }

    /**
     * 判断成交量是否增加
     *
     * @return 成交量是否增加
     */
    private boolean isVolumeIncreased(QuotesBean quotesBean) {
        // The first quote only records the baseline. After that, a quote counts when the volume
        // rose, its updatetime is not older than lastRecordTime, and the qid is a favourite or the
        // price is positive. Example: with a baseline of 1000, a quote at 1005 returns true and
        // moves the baseline to 1005; a repeat at 1005 returns false.
        if (lastDealVolume == -1) {
            lastDealVolume = quotesBean.getDoubleDealVolume();
            return false;
        } else if ((quotesBean.getDoubleDealVolume() - lastDealVolume) > 0 &&
                (quotesBean.updatetime >= lastRecordTime) && (ChartPeriodHelper.isInFavorList(qid) || quotesBean.getDoubleNowPrice() > 0)) {
            lastDealVolume = quotesBean.getDoubleDealVolume();
            lastRecordTime = ConvertUtils.parseLong(quotesBean.getTimestamp());
            return true;
        } else return false;
    }

    /**
     * 把刚刚产生的quotesBean 添加到tradeRecords， 并通知更新
     */
    public void appendTradeRecord(QuotesBean quotesBean) {
        if (getActivity().isFinishing() || quotesBean == null) {
            return;
        }

        // Quotes for qids outside ChartConfig.qids need a positive price to be shown, the same
        // filter that onRecordLoaded applies.
        if (!isBuyDirection(quotesBean.id) && quotesBean.getDoubleNowPrice() <= 0) {
            return;
        }

        if (!recordListReady) {
            return;
        }

        int recordCount = tradeRecords.size();

        // A quote older than the newest record's time is dropped, which keeps the list in time
        // order. When the only row is the empty placeholder, it is removed before the real record
        // goes in.
        if (recordCount > 0) {
            TradeRecordModule lastRecord = tradeRecords.get(recordCount - 1);
            long compareTime = ConvertUtils.parseLong(lastRecord.time);
            if (quotesBean.updatetime < compareTime) {
                return;
            } else {
                if (recordCount == 1 && tradeRecords.get(0).type == 1)
                    tradeRecords.remove(0);
            }
        }

        TradeRecordModule record = new TradeRecordModule();
        record.time = quotesBean.updatetime + "";
        record.qid = ConvertUtils.parseId(quotesBean.getId());
        record.price = quotesBean.getNowPrice();
        // When the list shows at most its first row, the record is added without scrolling.
        // Otherwise it is added and scrolled to if autoScroll is on, or held in pendingRecords for
        // setupChart.
        if (rvTradeRecordList.getLastVisiblePosition() <= 0) {
            tradeRecords.add(record);
            tradeRecordAdapter.notifyDataSetChanged();
        } else {
            if (autoScroll) {
                tradeRecords.add(record);
                tradeRecordAdapter.notifyDataSetChanged();
                rvTradeRecordList.smoothScrollToPosition(tradeRecords.size() - 1);

            } else {
                pendingRecords.add(record);
            }
        }
    }

    /**
     * 返回结算价，结算价为0时返回昨收价
     */
    public double showGuideIfNeeded() {
        // Example: a settlement price of 0 and a last close of 3500 returns 3500; with no quote
        // loaded yet, the result is 0.
        if (quotesBean != null) {
            double settlementPrice = quotesBean.getDoubleSettlementPrice();
            if (settlementPrice == 0) {
                settlementPrice = quotesBean.getDoubleLastClose();
            }
            return settlementPrice;
        }
        return 0.0D;
    }

    @Override
    public void onRefresh() {
        // Resetting the baseline makes the next quote seed it instead of appending a record.
        lastDealVolume = -1; //最新成交量
        lastRecordTime = 0; //最新成交时间
        autoScroll = true;
        ((TradeQuotesPresenter) presenter).loadRealTimeQuote(qid);
    }

    @Override
    public void onRecordLoaded(TradeRecordInfo info) {
        tradeRecords.clear();

        // Only status 1000 with data is accepted; any other answer leaves the list holding just
        // the placeholder row.
        if (info != null && info.status == 1000 && info.data != null && info.data.size() > 0) {
            for (TradeRecordModule record : info.data) {
                // Same filter as appendTradeRecord: a record stays if its qid is in
                // ChartConfig.qids or its price is above zero.
                if (isBuyDirection(record.qid + "") || DecimalUtils.parseDouble(record.price) > 0)
                    tradeRecords.add(record);
            }

            if (quotesBean != null) {
                tradeRecordAdapter.setCurrentPrice(showGuideIfNeeded());
            }

            tradeRecordAdapter.notifyDataSetChanged();
            // Selecting the last row is posted 100 ms later, after the adapter has been notified,
            // so the newest record ends up in view.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvTradeRecordList != null) {
                        rvTradeRecordList.setSelection(tradeRecords.size() - 1);
                    }
                }
            }, 100);
        }

        if (tradeRecords == null || tradeRecords.size() <= 0) {
            TradeRecordModule empty = new TradeRecordModule();
            empty.type = 1;
            tradeRecords.add(empty);
            tradeRecordAdapter.notifyDataSetChanged();
        }

        // Pending records from before the reload are dropped, and appends are allowed from here
        // on.
        pendingRecords.clear();
        recordListReady = true;
    }


    @Override
    public void onPrepare() {
        // Opens the list for appends with no rows and no placeholder.
        recordListReady = true;
        tradeRecords.clear();
        pendingRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
    }

    @OnClick({R2.id.iv_close_position,R2.id.btn_time_network_failure})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click goes to the superclass first; only the network-failure button is handled
        // here, by requesting the quote again.
        if (v.getId() == R.id.btn_time_network_failure) {
            ((TradeQuotesPresenter) presenter).loadRealTimeQuote(qid);
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // MSG_QUOTE messages carry a QuotesBean in obj.
            case MSG_QUOTE:
                updateQuotes((QuotesBean) msg.obj);
                break;
        }
    }

    /**
     * 判断qid是否在ChartConfig的qid列表中
     */
    public static boolean isBuyDirection(String qid) {
        // Returns false when qid is empty or ChartConfig.qids is null or empty; otherwise the qid
        // is parsed with DecimalUtils.parseId before the lookup.
        if (!TextUtils.isEmpty(qid) && ChartConfig.qids != null && ChartConfig.qids.size() > 0) {
            return ChartConfig.qids.contains(DecimalUtils.parseId(qid));
        }
        return false;
    }



    /**
     * Delivered by EventBus, which is registered in initSubViews and unregistered in
     * onDestroyView; any RefreshEvent finishes the hosting activity.
     */
    public void onEvent(RefreshEvent event) {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
