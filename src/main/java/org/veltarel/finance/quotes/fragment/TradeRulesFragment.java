/*
 * Shows a quote's trading rules as a list and switches between loading, empty and network-failure
 * panels. Each onResume runs loadRules, which shows the loading panel and asks TradeRulesPresenter
 * for the rules of quoteCode; the answer comes back through onRulesLoaded or showNetworkError.
 * onRulesLoaded refills the shared ruleItems list, drops the "品种规则提示" row while futures are not
 * enabled, and appends one extra row of itemType 1. The adapter maps each row to one of three
 * shared AdapterItem renderers by type.
 */
package org.veltarel.finance.quotes.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.arouter.future.IFutureIProvider;
import org.veltarel.finance.common.AppConstants;
import org.veltarel.finance.helper.WebLauncher;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.view.QuoteFragment;
import org.veltarel.finance.quotes.view.TradeRulesView;
import org.veltarel.finance.quotes.presenter.TradeRulesPresenter;
import org.veltarel.finance.quotes.module.TradeRulesModule;

public class TradeRulesFragment extends BaseFragment
    implements QuoteFragment, TradeRulesView {

    @BindView(4362)
    PullToRefreshRecycleView lv_content;
    /*网络错误*/
    @BindView(4328)
    LinearLayout lly_network_failure;
    @BindView(4147)
    ImageView ttv_network_failure;
    @BindView(4993)
    TextView tv_network_failure;
    @BindView(3814)
    Button btn_network_failure;
    private CommonRcvAdapter adapter;
    @BindView(4356)
    LoadingLayout loadingView;

    /**
     * Backing list for the adapter; initView hands this same instance to the adapter, so every
     * update clears and refills it in place and then notifies, rather than replacing it.
     */
    private ArrayList<TradeRulesModule.QuoteRuleItem> ruleItems =
        new ArrayList<TradeRulesModule.QuoteRuleItem>();
    /**
     * Application context captured in initView; TipsItem reads its assets and strings from it, so
     * rows can only be bound after initView has run.
     */
    private Context context;
    /**
     * Quote code sent with each rules request; setQuoteCode replaces it, and the new value takes
     * effect on the next loadRules.
     */
    private String quoteCode = "";

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * One renderer instance per row type, created lazily in createItem and returned for every row
     * of that type, so per-bind state such as their adapterItem field is overwritten on each bind.
     */
    private RuleItem ruleItem;
    private TipsItem tipsItem;
    private ReminderItem reminderItem;

    public TradeRulesFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_rules;
    }

    public TradeRulesPresenter newPresenter() {
        // Built with the application context, so it needs the fragment to be attached to an
        // activity when the presenter is created.
        return new TradeRulesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        adapter = createAdapter();
        context = getActivity().getApplicationContext();
        // Pull-to-refresh and load-more are turned off; the list only changes through loadRules
        // and the retry button.
        lv_content.setLoadMore(false);
        lv_content.setRefresh(false);
        lv_content.setAutoLoadMore(false);
        lv_content.setAdapter(adapter);
        // The adapter was created with null data; from here on it reads ruleItems.
        adapter.setData(ruleItems);
        lly_network_failure.setBackgroundColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_card_color));
    }

    @Override
    protected BaseView getBaseView() {
        return this;
    }

    /**
     * The loading panel is shown first; if no presenter exists no request is made and the loading
     * panel stays visible.
     */
    private void loadRules() {
        showLoadingState();
        if (presenter != null) {
            ((TradeRulesPresenter) presenter).requestRules(quoteCode);
        }
    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public void onRulesLoaded(TradeRulesModule result) {
        // A null bound view means the view is gone, so a late result is dropped instead of
        // touching the views.
        if (lv_content == null) {
            return;
        }
        // A null result, a null list or an empty list all fall through to the empty-state panel.
        if (result != null && result.quoteRuleItems != null
            && result.quoteRuleItems.size() > 0) {
            lly_network_failure.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            ruleItems.clear();
            ruleItems.addAll(result.quoteRuleItems);

            // Example: rows [A, 品种规则提示, B] with futures off become [A, B]; with futures on the
            // index is -1 and all three rows stay.
            int tipsIndex = findTipsIndex(ruleItems);
            if (tipsIndex >= 0) {
                ruleItems.remove(tipsIndex); // 删除品种规则提示 item
            }

            // The appended row has itemType 1 and no name, so getItemType returns 1 and it is
            // drawn by TipsItem at the end, e.g. [A, B] becomes [A, B, tips].
            TradeRulesModule.QuoteRuleItem item = new TradeRulesModule.QuoteRuleItem();
            item.itemType = 1;
            ruleItems.add(item); // 增加提醒列表项
            adapter.setData(ruleItems);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }

    /**
     * 查找品种规则提示的位置，期货功能开启时不删除，返回-1
     */
    private int findTipsIndex(ArrayList<TradeRulesModule.QuoteRuleItem> src) {
        // Only the first row named "品种规则提示" is returned, and only while futures are off. The
        // futures provider is looked up through ARouter at each match; a missing provider counts
        // as disabled. With futures on, the loop keeps scanning and the method ends at -1.
        if (null != src && src.size() > 0) {
            for (int i = 0; i < src.size(); i++) {
                if (TextUtils.equals("品种规则提示", src.get(i).ruleName)) {
                    IFutureIProvider provider =
                        ARouter.getInstance().navigation(IFutureIProvider.class);
                    boolean isFuturesShow = provider != null && provider.isFutureEnabled();
                    if (!isFuturesShow) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Clears the rows and shows the failure panel with the network text and icon. Unlike the empty
     * state it keeps the retry button visible, and that button leads to onClick.
     */
    @Override
    public void showNetworkError() {
        if (lv_content == null) {
            return;
        }
        ruleItems.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText(getResources().getString(R.string.public_network_fail));
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_wifi);
        btn_network_failure.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshData() {
    }

    @OnClick({3814})
    @Override
    public void onClick(View v) {
        // Only the retry button is handled; it repeats the same request for the current quoteCode.
        if (v.getId() == R.id.btn_network_failure) {// 重新加载
            loadRules();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rules are re-requested on every resume, not only the first one, so returning to the
        // fragment always refreshes the list.
        reloadOnResume();
    }

    private void reloadOnResume() {
        // No request is made once the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadRules();
        }
    }

    /**
     * Empties the list and shows the "暂无数据" panel. The retry button is hidden because there is
     * nothing to retry when the server simply returned no rows.
     */
    public void showEmptyState() {
        ruleItems.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText("暂无数据");
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_empty);
        btn_network_failure.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {
        if (lv_content != null) {
            lv_content.scrollToPosition(0);
        }
    }

    /**
     * Only stores the code; nothing is reloaded until the next loadRules.
     */
    public void setQuoteCode(String quoteId) {
        this.quoteCode = quoteId;
    }

    public void showLoadingState() {
        if (lv_content == null) {
            return;
        }
        // Hides the failure panel so that only the loading panel is visible while waiting.
        lly_network_failure.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private CommonRcvAdapter<TradeRulesModule.QuoteRuleItem> createAdapter() {
        return new CommonRcvAdapter<TradeRulesModule.QuoteRuleItem>(null) {
            @Override
            public Object getItemType(TradeRulesModule.QuoteRuleItem item) {
                // The "品种规则提示" row is forced to type 2, whatever its itemType, so a kept tips row
                // is drawn by ReminderItem.
                if (TextUtils.equals("品种规则提示", item.ruleName)) {
                    //  把品种规则提示这条数据的type修改
                    return 2;
                }
                return item.itemType;
            }

            @Override
            public AdapterItem createItem(Object type) {
                // Types map as follows: 1 goes to TipsItem, 2 to ReminderItem, and any other
                // value, including an ordinary rule's itemType, to RuleItem.
                int viewType = (int) type;
                AdapterItem adapterItem = null;
                switch (viewType) {
                    case 1:
                        if (tipsItem == null) {
                            tipsItem = new TipsItem();
                        }
                        adapterItem = tipsItem;
                        break;

                    case 2:
                        if (reminderItem == null) {
                            reminderItem = new ReminderItem();
                        }
                        adapterItem = reminderItem;
                        break;
                    default:
                        if (ruleItem == null) {
                            ruleItem = new RuleItem();
                        }
                        adapterItem = ruleItem;
                        break;
                }
                return adapterItem;
            }


        };
    }


    /**
     * Draws an ordinary rule row as its name and value.
     */
    private class RuleItem implements AdapterItem<TradeRulesModule.QuoteRuleItem> {
        private CommonRcvAdapter.RcvAdapterItem adapterItem;

        @Override
        public int getLayoutResId() {
            return R.layout.item_trade_rules;
        }

        @Override
        public void setViews() {

        }

        @Override
        public void bindViews(View convertView) {

        }

        @Override
        public void handleData(Object holder, TradeRulesModule.QuoteRuleItem data, int position) {
            adapterItem = (CommonRcvAdapter.RcvAdapterItem) holder;
            // The divider is hidden on the first row only, so no line is drawn above the list.
            if (position == 0) {
                adapterItem.setVisibility(R.id.view_line, View.GONE);
            } else {
                adapterItem.setVisibility(R.id.view_line, View.VISIBLE);
            }
            adapterItem.setText(R.id.tv_name, data.ruleName);
            adapterItem.setText(R.id.tv_value, data.ruleValue);
        }
    }

    /**
     * Draws the appended tips row, an icon drawn with a bundled font; the row's own data is not
     * read.
     */
    private class TipsItem implements AdapterItem<TradeRulesModule.QuoteRuleItem> {
        private CommonRcvAdapter.RcvAdapterItem adapterItem;

        @Override
        public int getLayoutResId() {
            return R.layout.item_trade_rules_tips;
        }

        @Override
        public void setViews() {

        }

        @Override
        public void bindViews(View convertView) {

        }

        @Override
        public void handleData(Object holder, TradeRulesModule.QuoteRuleItem data, int position) {
            adapterItem = (CommonRcvAdapter.RcvAdapterItem) holder;

            // The font is loaded from the assets each time a row is bound and is applied before
            // the icon string so that the glyph renders.
            Typeface iconTypeface =
                Typeface.createFromAsset(context.getAssets(), "welnolin_deal.ttf");
            TextView tvTips = (TextView) adapterItem.getView(R.id.tv_ico);
            tvTips.setTypeface(iconTypeface);
            tvTips.setText(context.getResources().getString(R.string.icon_deal_tips));
        }
    }

    /**
     * Draws the "品种规则提示" row when it is kept, showing its ruleValue and a link to the rule page.
     */
    private class ReminderItem implements AdapterItem<TradeRulesModule.QuoteRuleItem> {

        @Override
        public int getLayoutResId() {
            return R.layout.quote_rule_view;
        }

        @Override
        public void setViews() {

        }

        @Override
        public void bindViews(View convertView) {

        }

        @Override
        public void handleData(Object holder, TradeRulesModule.QuoteRuleItem data, int position) {
            CommonRcvAdapter.RcvAdapterItem itemHolder =
                (CommonRcvAdapter.RcvAdapterItem) holder;
            itemHolder.setText(R.id.tv_reminder, data.ruleValue);
            // The click opens AppConstants.QUOTE_RULE_URL through WebLauncher from the hosting
            // activity.
            itemHolder.setOnClickListener(R.id.item_rule_look_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebLauncher
                        .openUrl(getActivity(), "HTML5", AppConstants.QUOTE_RULE_URL, "",
                            false);
                }
            });
        }
    }
}
