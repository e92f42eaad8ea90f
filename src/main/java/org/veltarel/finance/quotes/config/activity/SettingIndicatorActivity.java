/*
 * Shows an editable list of chart indicators: a top toggle row for the price line, a main-chart
 * section, a sub-chart section and a bottom row with reset and explanation actions. loadData reads
 * the main and sub lists from IndicatorCacheStore and flattens them, with header rows, into
 * indicatorItems, recording where each section starts. IndicatorAdapter renders that flat list by
 * each bean's itemType. Long-pressing a drag handle starts an ItemTouchHelper drag; the adapter
 * swaps rows in the flat list and calls back so the activity repeats the swap in the matching
 * section list. Indicator switches write straight onto the shared bean objects, and onPause saves
 * both section lists, so order and on/off state persist together.
 */
package org.veltarel.finance.quotes.config.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.account.AccountRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellalix.arouter.login.LoginRouter;
import org.ellalix.router.ActivityRouter;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.utils.ToastUtil;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.GoldenSectionHelper;
import org.veltarel.finance.common.data.UserDataManager;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.cache.QuoteAdCache;
import org.veltarel.finance.quotes.detail.customlable.helper.ItemTouchHelperAdapter;
import org.veltarel.finance.quotes.detail.customlable.helper.SimpleItemTouchHelperCallback;
import org.veltarel.finance.quotes.indicator.IndicatorTypes;
import org.veltarel.finance.store.IndicatorCacheStore;
import org.veltarel.finance.util.DateUtil;

/**
 * Owns the three lists and the section offsets; the adapter only sees the flat list and reports
 * moves back through OnIndicatorDragListener.
 */
public class SettingIndicatorActivity extends AbstractActivity {

    private RecyclerView recyclerView;
    /**
     * Read from the current configuration in onCreate; only the landscape case changes the window.
     */
    private int orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;

    private IndicatorAdapter adapter;
    /**
     * Main-chart indicators as loaded from the store; these bean objects are also held in
     * indicatorItems, and this list is what onPause saves.
     */
    private List<IndicatorCacheBean> mainIndicators = new ArrayList<>();
    /**
     * Sub-chart indicators, shared with indicatorItems and saved in onPause the same way as
     * mainIndicators.
     */
    private List<IndicatorCacheBean> subIndicators = new ArrayList<>();
    /**
     * Flat list shown by the adapter: top row, main header, main indicators, sub header, sub
     * indicators, bottom row. The adapter keeps this same list reference, so its swaps change this
     * list.
     */
    private List<IndicatorCacheBean> indicatorItems = new ArrayList<>();
    /**
     * Index in indicatorItems of the first sub-chart indicator; subtracting it from an adapter
     * position gives the index in subIndicators.
     */
    private int subOffset;
    /**
     * Created in setupRecycler after the adapter; the drag callback uses it only on a long-press,
     * which comes after setup.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Index in indicatorItems of the first main-chart indicator, after the top row and the main
     * header.
     */
    private int mainOffset;
    /**
     * Thin line that setupRecycler's scroll listener shows once the list is scrolled away from its
     * top.
     */
    private View dividerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait lock is requested on every API level except 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Read after the lock request, so on API 26 a landscape start still takes the fullscreen
        // branch.
        orientation = this.getResources().getConfiguration().orientation;
        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the status bar is made transparent and the window goes fullscreen
            // before the layout is set.
            this.setStatusBarColor(this.getResources().getColor(R.color.public_trans));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_setting_indicator);
        setSwipeBackEnable(false);
        // Order matters: initViews sets dividerView, which the scroll listener uses; loadData
        // fills indicatorItems and the offsets; setupRecycler then hands that list to the adapter.
        initViews();
        loadData();
        setupRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so adapter is already set when refreshOnResume uses it.
        refreshOnResume();
    }

    /**
     * Looks up the divider and makes the toolbar's left icon close the screen.
     */
    private void initViews() {
        dividerView = findViewById(R.id.v_line);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds indicatorItems in display order and sets the two offsets. Example with 4 main and 3
     * sub indicators: top row at 0, main header at 1, main at 2..5, sub header at 6, subOffset = 2
     * + 4 + 1 = 7, sub at 7..9, bottom row at 10.
     */
    private void loadData() {
        // Both lists are replaced by what the store returns, so the empty lists from the field
        // initializers are dropped.
        mainIndicators = IndicatorCacheStore.getInstance(getApplicationContext()).getMainIndicators();
        subIndicators = IndicatorCacheStore.getInstance(getApplicationContext()).getSubIndicators();
        // Top switch row for the price line; childType 0 makes its switch write to
        // QuoteAdCache.setPriceLineOpen, and its starting state comes from
        // QuoteAdCache.isPriceLineOpen.
        IndicatorCacheBean indicatorCacheBean = new IndicatorCacheBean(-1, 5);
        indicatorCacheBean.childType = 0;
        indicatorCacheBean.title = "现价线";
        indicatorCacheBean.subTitle = "开启后，K线上显示最新价水平线";
        indicatorCacheBean.showLine = true;
        indicatorCacheBean.check = QuoteAdCache.isPriceLineOpen();
        indicatorItems.add(indicatorCacheBean);
        // Header row; the adapter binds only its title.
        IndicatorCacheBean mainTitle = new IndicatorCacheBean(-1, 2);
        mainTitle.title = "主图指标";
        indicatorItems.add(mainTitle);
        // 主图指标从第 3 项（下标 2）开始
        mainOffset = 2;
        // addAll stores the same bean references, so a switch that edits a row here also edits the
        // bean in mainIndicators.
        indicatorItems.addAll(mainIndicators);
        IndicatorCacheBean subTitle = new IndicatorCacheBean(-1, 2);
        subTitle.title = "副图指标";
        indicatorItems.add(subTitle);
        // One extra slot is added for the sub header that sits between the two sections.
        subOffset = mainOffset + mainIndicators.size() + 1;
        indicatorItems.addAll(subIndicators);
        // Bottom row with the reset and explanation actions; it is always the last item.
        indicatorItems.add(new IndicatorCacheBean(-1, 3));
    }

    /**
     * Wires the adapter, the drag helper and the divider scroll listener onto the list built by
     * loadData.
     */
    private void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_indicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IndicatorAdapter(indicatorItems, this, new OnIndicatorDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // The handle's long-press lands here; the helper then sends move events to the
                // adapter's onItemMove through SimpleItemTouchHelperCallback.
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                // itemType 0 picks the main section; any other itemType is treated as a sub-chart
                // row and indexed with subOffset.
                if (indicatorItems.get(fromPosition).itemType == 0) {
                    Collections.swap(mainIndicators, fromPosition - mainOffset, toPosition - mainOffset);
                } else {
                    Collections.swap(subIndicators, fromPosition - subOffset, toPosition - subOffset);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is true when content sits above the viewport; the
                // divider is updated only when the scroll state changes, not on every pixel.
                if(recyclerView.canScrollVertically(-1)){
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Logs an analytics event each time the screen resumes, then rebinds every row so changes made
     * on the detail screen or in purchase state show up.
     */
    private void refreshOnResume() {
        MobclickAgent.onEvent(getApplicationContext(),"display_cgzb_setting");
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves both section lists on every pause, including when the reset button finishes the
     * screen; the order comes from the swaps mirrored in onItemMoved and the on/off state from
     * isClosed on the shared beans.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IndicatorCacheStore.getInstance(getApplicationContext()).saveMainIndicators(mainIndicators);
        IndicatorCacheStore.getInstance(getApplicationContext()).saveSubIndicators(subIndicators);
    }

    /**
     * Maps an indicator type code to its display label: -1 gives the "not shown" label, and any
     * code not listed falls back to the generic label.
     */
    public static String getIndicatorName(int type) {
        switch (type) {
            case 0:
                return "VOL指标";
            case 1:
                return "MACD指标";
            case 22:
                return "MACD+指标";
            case 2:
                return "KDJ指标";
            case 3:
                return "RSI指标";
            case 4:
                return "WR指标";
            case 5:
                return "VR指标";
            case 6:
                return "CCI指标";
            case 7:
                return "BIAS指标";
            case 9:
                return "DMA指标";
            case 10:
                return "TRIX指标";
            case 11:
                return "PSY指标";
            case 12:
                return "MTM指标";
            case 13:
                return "OBV指标";
            case 14:
                return "DMI指标";
            case 15:
                return "ATR指标";
            case 16:
                return "ADTM指标";
            case 17:
                return "CR指标";
            case 18:
                return "DKX指标";
            case 19:
                return "ARBR指标";
            case 20:
                return "BBIBOLL指标";
            case 21:
                return "ROC指标";
            case 101:
                return "MA均线";
            case 102:
                return "BOLL布林带";
            case 103:
                return "MABOLL指标";
            case 104:
                return "ENV指标";
            case 105:
                return "SAR指标";
            case 108:
                return "EXPMA指标";
            case 106:
                return "BBI指标";
            case 107:
                return "MIKE指标";
            case -1:
                return "不显示";
            case 100:
                return "支撑压力指标";
            default:
                return "指标";
        }
    }

    /**
     * Renders indicatorItems by each bean's itemType and turns drag moves into swaps on that same
     * list.
     */
    public static class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

        private final List<IndicatorCacheBean> items;
        private final OnIndicatorDragListener dragListener;
        private final Activity activity;
        /**
         * Kept in a field so the confirm callback in showBindPhoneDialog can dismiss it.
         */
        private AlertDialog dialog;

        public IndicatorAdapter(List<IndicatorCacheBean> items, Activity context, OnIndicatorDragListener dragListener) {
            this.items = items;
            this.dragListener = dragListener;
            this.activity = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 0 || viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_setting, parent, false);
                SettingViewHolder settingViewHolder = new SettingViewHolder(view);
                settingViewHolder.goSettingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time, so a recycled holder opens the detail
                        // screen for the row it currently shows.
                        int position = settingViewHolder.getAdapterPosition();
                        int type = items.get(position).type;
                        Intent intent = new Intent(v.getContext(), SettingIndicatorDetailActivity.class);
                        // The detail screen receives the indicator's type code under the "type"
                        // extra.
                        intent.putExtra("type", type);
                        v.getContext().startActivity(intent);
                    }
                });
                viewHolder = settingViewHolder;
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_title, parent, false);
                viewHolder = new TitleViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_bottom, parent, false);
                BottomViewHolder bottomViewHolder = new BottomViewHolder(view);
                bottomViewHolder.resetAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 恢复各指标的默认参数
                        GoldenSectionHelper iGoldenSection = GoldenSectionHelper.getInstance(activity.getApplicationContext());
                        iGoldenSection.setMacdFirstParam(12);
                        iGoldenSection.setMacdSecondParam(26);

                        iGoldenSection.setKdjFirstParam(9);
                        iGoldenSection.setKdjSecondParam(20);
                        iGoldenSection.setKdjThirdParam(9);

                        iGoldenSection.setDmaFirstParam(3);
                        iGoldenSection.setDmaSecondParam(3);

                        iGoldenSection.setAuxFirstParam(7);
                        iGoldenSection.setAuxSecondParam(14);

                        // For i from 1 to 8, each style is set to 0, and i = 1, 2 and 3 are
                        // switched on while 4 to 8 are switched off.
                        for (int i = 1; i < 9; i++) {
                            iGoldenSection.setIndicatorStyle(i, 0);
                            if (i == 1 || i == 2 || i == 3) {
                                iGoldenSection.setIndicatorOpen(i, true);
                            } else {
                                iGoldenSection.setIndicatorOpen(i, false);
                            }
                        }

                        iGoldenSection.setEmaFirstParam(4);
                        iGoldenSection.setEmaSecondParam(2);
                        iGoldenSection.setEmaThirdParam(20);

                        iGoldenSection.setRsiFirstParam(14);
                        iGoldenSection.setRsiSecondParam(1);
                        iGoldenSection.setRsiThirdParam(14);

                        iGoldenSection.setWrFirstParam(26);
                        iGoldenSection.setWrSecondParam(14);

                        iGoldenSection.setBiasFirstParam(6);
                        iGoldenSection.setBiasSecondParam(12);
                        iGoldenSection.setBiasThirdParam(24);

                        iGoldenSection.setBollFirstParam(3);
                        iGoldenSection.setBollSecondParam(6);
                        iGoldenSection.setBollThirdParam(12);
                        iGoldenSection.setBollFourthParam(24);

                        iGoldenSection.setBollFifthParam(0);

                        iGoldenSection.setSarFirstParam(10);
                        iGoldenSection.setSarSecondParam(50);

                        iGoldenSection.setRocFirstParam(10);
                        iGoldenSection.setRocSecondParam(12);

                        iGoldenSection.setCciFirstParam(20);
                        iGoldenSection.setCciSecondParam(12);

                        iGoldenSection.setDmiFirstParam(6);
                        iGoldenSection.setDmiSecondParam(12);

                        iGoldenSection.setDkxFirstParam(6);
                        iGoldenSection.setDkxSecondParam(12);

                        iGoldenSection.setAtrFirstParam(14);
                        iGoldenSection.setAtrSecondParam(6);

                        iGoldenSection.setObvFirstParam(26);
                        iGoldenSection.setObvSecondParam(23);

                        iGoldenSection.setAdtmFirstParam(8);
                        iGoldenSection.setAdtmSecondParam(26);

                        iGoldenSection.setCrFirstParam(5);
                        iGoldenSection.setCrSecondParam(10);
                        iGoldenSection.setCrThirdParam(20);
                        iGoldenSection.setCrFourthParam(40);

                        iGoldenSection.setPsyFirstParam(10);
                        iGoldenSection.setPsySecondParam(26);

                        iGoldenSection.setMtmFirstParam(10);
                        iGoldenSection.setMtmSecondParam(3);

                        iGoldenSection.setArbrFirstParam(24);
                        iGoldenSection.setArbrSecondParam(20);

                        iGoldenSection.setEnvParam(12);

                        iGoldenSection.setBbibollParam(50);

                        ToastUtil.show(activity, "重置成功");
                        // Closing right after the reset means the screen is not rebound here;
                        // onPause still saves the two section lists on the way out.
                        activity.finish();
                    }
                });
                bottomViewHolder.targetExplainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target activity class comes from ActivityRouter by id; the page
                        // address and a title string are passed as extras.
                        Intent intent = new Intent(activity, (Class) ActivityRouter.getInstance().getActivityClass(100663297));
                        intent.putExtra("url", "https://activity.quotes.example/s/2017/K/list/index.html");
                        intent.putExtra("title", activity.getResources().getString(R.string.target_explain_title));
                        activity.startActivity(intent);
                    }
                });
                viewHolder = bottomViewHolder;
            } else if (viewType == 4) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_indicator, parent, false);
                PayIndicatorViewHolder holder = new PayIndicatorViewHolder(view);
                // Each of the four purchase panels runs the same login and phone checks on tap and
                // does nothing more; the result is not used here.
                holder.cgCons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPhoneBound();
                    }
                });
                holder.xCons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPhoneBound();
                    }
                });
                holder.ytjCons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPhoneBound();
                    }
                });
                holder.tldCons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPhoneBound();
                    }
                });
                viewHolder = holder;
            } else if (viewType == 5) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_top, parent, false);
                TopViewHolder topViewHolder = new TopViewHolder(view);
                viewHolder = topViewHolder;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_title, parent, false);
                viewHolder = new TitleViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final IndicatorCacheBean item = items.get(position);
            if (holder instanceof SettingViewHolder) {
                final SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
                // Cleared before setChecked so the listener left from this holder's previous bean
                // does not fire and write isClosed onto the wrong bean.
                settingViewHolder.indicatorSwitch.setOnCheckedChangeListener(null);
                settingViewHolder.nameView.setText(SettingIndicatorActivity.getIndicatorName(item.type));

                // Types 101 and 1 never show the switch; INVISIBLE keeps its space so rows stay
                // aligned, and their isClosed is left as stored.
                if (item.type == 101 || item.type == 1) { // MA、MACD 隐藏开关，不可关闭
                    settingViewHolder.indicatorSwitch.setVisibility(View.INVISIBLE);
                } else {
                    settingViewHolder.indicatorSwitch.setVisibility(View.VISIBLE);
                    settingViewHolder.indicatorSwitch.setChecked(!item.isClosed);
                }
                // Types 103, 0, -1 and 13 hide the settings link; GONE also removes its space from
                // the row.
                if (item.type == 103 || item.type == 0
                        || item.type == -1 || item.type == 13) { // OBV、MABOLL、VOL不需要设置参数
                    settingViewHolder.goSettingView.setVisibility(View.GONE);
                } else {
                    settingViewHolder.goSettingView.setVisibility(View.VISIBLE);
                }
                settingViewHolder.indicatorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes straight onto the bean shared with the section lists, so onPause
                        // saves the new state with no copy step.
                        item.isClosed = !isChecked;
                    }
                });
                settingViewHolder.dragView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only the drag handle starts a drag; returning true consumes the
                        // long-press.
                        dragListener.onStartDrag(settingViewHolder);
                        return true;
                    }
                });
            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder indicatorViewHolder = (TitleViewHolder) holder;
                indicatorViewHolder.titleView.setText(item.title);
            } else if (holder instanceof PayIndicatorViewHolder) {
                PayIndicatorViewHolder payIndicatorViewHolder = (PayIndicatorViewHolder) holder;

                // Reads the purchase record for each of the four paid indicators, indexed 0 to 3,
                // and fills each panel the same way.
                PayOrdersBean payOrdersBean = IndicatorTypes.getPayOrder(activity.getApplicationContext(), 0);
                PayOrdersBean payOrdersBeanX = IndicatorTypes.getPayOrder(activity.getApplicationContext(), 1);
                PayOrdersBean payOrdersBeanYTJ = IndicatorTypes.getPayOrder(activity.getApplicationContext(), 2);
                PayOrdersBean payOrdersBeanTLD = IndicatorTypes.getPayOrder(activity.getApplicationContext(), 3);

                // A valid record hides the logo and shows the status badge, the right-hand icon
                // and the expiry date; otherwise the logo and a fixed tagline are shown instead.
                if (IndicatorTypes.isValid(payOrdersBean)) {
                    payIndicatorViewHolder.cgLogo.setVisibility(View.GONE);
                    payIndicatorViewHolder.cgType.setVisibility(View.VISIBLE);
                    payIndicatorViewHolder.cgRight.setVisibility(View.VISIBLE);
                    // A trial gets the trial badge background and label; any other valid record
                    // gets the monitoring badge.
                    if (IndicatorTypes.isTrial(payOrdersBean)) {
                        payIndicatorViewHolder.cgType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_try));
                        payIndicatorViewHolder.cgType.setText("试用中");
                    } else {
                        payIndicatorViewHolder.cgType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_jiance));
                        payIndicatorViewHolder.cgType.setText("监测中");
                    }
                    // endTime is parsed to a long and formatted as a year-month-day date after the
                    // expiry prefix.
                    payIndicatorViewHolder.cgTime.setText("有效期至" + DateUtil.format(NumberParseUtil.parseLong(payOrdersBean.endTime), "yyyy年MM月dd日"));
                } else {
                    payIndicatorViewHolder.cgLogo.setVisibility(View.VISIBLE);
                    payIndicatorViewHolder.cgType.setVisibility(View.GONE);
                    payIndicatorViewHolder.cgRight.setVisibility(View.GONE);
                    payIndicatorViewHolder.cgTime.setText("示例独家　趋势交易");
                }

                if (IndicatorTypes.isValid(payOrdersBeanX)) {
                    payIndicatorViewHolder.xLogo.setVisibility(View.GONE);
                    payIndicatorViewHolder.xType.setVisibility(View.VISIBLE);
                    payIndicatorViewHolder.xRight.setVisibility(View.VISIBLE);
                    if (IndicatorTypes.isTrial(payOrdersBeanX)) {
                        payIndicatorViewHolder.xType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_try));
                        payIndicatorViewHolder.xType.setText("试用中");
                    } else {
                        payIndicatorViewHolder.xType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_jiance));
                        payIndicatorViewHolder.xType.setText("监测中");
                    }
                    payIndicatorViewHolder.xTime.setText("有效期至" + DateUtil.format(NumberParseUtil.parseLong(payOrdersBeanX.endTime), "yyyy年MM月dd日"));
                } else {
                    payIndicatorViewHolder.xLogo.setVisibility(View.VISIBLE);
                    payIndicatorViewHolder.xType.setVisibility(View.GONE);
                    payIndicatorViewHolder.xRight.setVisibility(View.GONE);
                    payIndicatorViewHolder.xTime.setText("全新趋势指标");
                }

                if (IndicatorTypes.isValid(payOrdersBeanYTJ)) {
                    payIndicatorViewHolder.ytjLogo.setVisibility(View.GONE);
                    payIndicatorViewHolder.ytjType.setVisibility(View.VISIBLE);
                    payIndicatorViewHolder.ytjRight.setVisibility(View.VISIBLE);
                    if (IndicatorTypes.isTrial(payOrdersBeanYTJ)) {
                        payIndicatorViewHolder.ytjType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_try));
                        payIndicatorViewHolder.ytjType.setText("试用中");
                    } else {
                        payIndicatorViewHolder.ytjType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_jiance));
                        payIndicatorViewHolder.ytjType.setText("监测中");
                    }
                    payIndicatorViewHolder.ytjTime.setText("有效期至" + DateUtil.format(NumberParseUtil.parseLong(payOrdersBeanYTJ.endTime), "yyyy年MM月dd日"));
                } else {
                    payIndicatorViewHolder.ytjLogo.setVisibility(View.VISIBLE);
                    payIndicatorViewHolder.ytjType.setVisibility(View.GONE);
                    payIndicatorViewHolder.ytjRight.setVisibility(View.GONE);
                    payIndicatorViewHolder.ytjTime.setText("示例独家-趋势突破指标");
                }

                if (IndicatorTypes.isValid(payOrdersBeanTLD)) {
                    payIndicatorViewHolder.tldLogo.setVisibility(View.GONE);
                    payIndicatorViewHolder.tldType.setVisibility(View.VISIBLE);
                    payIndicatorViewHolder.tldRight.setVisibility(View.VISIBLE);
                    if (IndicatorTypes.isTrial(payOrdersBeanTLD)) {
                        payIndicatorViewHolder.tldType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_try));
                        payIndicatorViewHolder.tldType.setText("试用中");
                    } else {
                        payIndicatorViewHolder.tldType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_jiance));
                        payIndicatorViewHolder.tldType.setText("监测中");
                    }
                    payIndicatorViewHolder.tldTime.setText("有效期至" + DateUtil.format(NumberParseUtil.parseLong(payOrdersBeanTLD.endTime), "yyyy年MM月dd日"));
                } else {
                    payIndicatorViewHolder.tldLogo.setVisibility(View.VISIBLE);
                    payIndicatorViewHolder.tldType.setVisibility(View.GONE);
                    payIndicatorViewHolder.tldRight.setVisibility(View.GONE);
                    payIndicatorViewHolder.tldTime.setText("示例独家-震荡掘金指标");
                }
            } else if (holder instanceof TopViewHolder) {
                TopViewHolder topViewHolder = (TopViewHolder) holder;
                // The switch state, texts and bottom line all come from the bean built in
                // loadData.
                topViewHolder.switchView.setChecked(item.check);
                topViewHolder.titleView.setText(item.title);
                topViewHolder.subtitleView.setText(item.subTitle);
                topViewHolder.bottomLineView.setVisibility(item.showLine ? View.VISIBLE : View.GONE);
                topViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Keeps the bean in step with the switch so a rebind shows the same state;
                        // childType 0 saves the price line flag and 1 the extra line flag.
                        item.check = isChecked;
                        if (item.childType == 0) {
                            QuoteAdCache.setPriceLineOpen(isChecked);
                        } else if (item.childType == 1) {
                            QuoteAdCache.setExtraLineOpen(isChecked);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The bean's itemType decides which holder and layout onCreateViewHolder builds.
            return items.get(position).itemType;
        }

        @Override
        public boolean onItemMove(int srcPos, int targetPos) {
            Collections.swap(items, srcPos, targetPos);
            notifyItemMoved(srcPos, targetPos);
            dragListener.onItemMoved(srcPos, targetPos);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
        }

        /**
         * Returns true only when the user has a non-empty access token and a validated phone. A
         * missing or empty token opens login, and an unvalidated phone opens the bind dialog; both
         * of those cases return false.
         */
        protected boolean checkPhoneBound() {
            if (TextUtils.isEmpty(UserDataManager.getInstance(activity.getApplicationContext()).getUserData().accessToken)) {
                gotoLogin();
                return false;
            }
            if (!UserDataManager.getInstance(activity.getApplicationContext()).getUserData().phoneValide) {
                showBindPhoneDialog("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
                return false;
            }
            return true;
        }

        protected void gotoLogin() {
            AccountRouter.startLogin(activity, "", -1);
        }

        /**
         * On confirm the dialog is closed and the bind-phone screen opens only when LoginRouter
         * supplies a class for it; a null class just closes the dialog.
         */
        protected void showBindPhoneDialog(String title, String msg) {
            dialog = DialogBuilder.getInstance(activity).showDialog(activity.getResources().getString(R.string.tr_bind_phone_title),
                    msg, title, activity.getResources().getString(R.string.tr_bind_phone_btnno),
                    new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onConfirm(View view, AlertDialog customDialog) {
                            dialog.dismiss();

                            Class clazz = LoginRouter.getBindPhoneClass();
                            if (clazz != null) {
                                Intent intent = new Intent(activity, clazz);
                                activity.startActivity(intent);
                            }
                        }
                    }, null);
        }


        /**
         * Holds the name, on/off switch, settings link and drag handle of one indicator row.
         */
        static class SettingViewHolder extends RecyclerView.ViewHolder {

            private final TextView nameView;
            private final Switch indicatorSwitch;
            private final TextView goSettingView;
            private final View dragView;

            public SettingViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                indicatorSwitch = (Switch) itemView.findViewById(R.id.switch_indicator);
                goSettingView = (TextView) itemView.findViewById(R.id.tv_go_setting);
                dragView = itemView.findViewById(R.id.iv_drag);
            }
        }

        /**
         * Used for the two section headers and for any unknown view type.
         */
        static class TitleViewHolder extends RecyclerView.ViewHolder {

            private final TextView titleView;

            public TitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

        /**
         * Holds the reset button and the explanation link of the last row.
         */
        static class BottomViewHolder extends RecyclerView.ViewHolder {

            private final Button resetAllButton;
            private final TextView targetExplainView;

            public BottomViewHolder(View itemView) {
                super(itemView);
                resetAllButton = (Button) itemView.findViewById(R.id.btn_reset_all);
                targetExplainView = (TextView) itemView.findViewById(R.id.tv_target_explain);
            }
        }

        /**
         * Holds the four purchase panels: each has a clickable container, a logo, a status badge,
         * a right-hand icon and a time or tagline text.
         */
        static class PayIndicatorViewHolder extends RecyclerView.ViewHolder {

            private final ImageView cgLogo;
            private final TextView cgTime;
            private final ImageView xLogo;
            private final TextView xTime;
            private final ImageView ytjLogo;
            private final TextView ytjTime;
            private final ImageView tldLogo;
            private final TextView tldTime;
            private final ImageView cgRight;
            private final TextView cgType;
            private final ImageView xRight;
            private final TextView xType;
            private final ImageView ytjRight;
            private final TextView ytjType;
            private final ImageView tldRight;
            private final TextView tldType;
            private final ConstraintLayout cgCons;
            private final ConstraintLayout xCons;
            private final ConstraintLayout ytjCons;
            private final ConstraintLayout tldCons;

            public PayIndicatorViewHolder(View itemView) {
                super(itemView);
                cgCons = itemView.findViewById(R.id.cg_cons);
                xCons = itemView.findViewById(R.id.x_cons);
                ytjCons = itemView.findViewById(R.id.ytj_cons);
                tldCons = itemView.findViewById(R.id.tld_cons);
                cgLogo = itemView.findViewById(R.id.cg_iv_logo);
                xLogo = itemView.findViewById(R.id.x_iv_logo);
                ytjLogo = itemView.findViewById(R.id.ytj_iv_logo);
                tldLogo = itemView.findViewById(R.id.tld_iv_logo);
                cgRight = itemView.findViewById(R.id.iv_cg_right);
                xRight = itemView.findViewById(R.id.iv_x_right);
                ytjRight = itemView.findViewById(R.id.iv_ytj_right);
                tldRight = itemView.findViewById(R.id.iv_tld_right);
                cgTime = itemView.findViewById(R.id.cg_time);
                xTime = itemView.findViewById(R.id.x_time);
                ytjTime = itemView.findViewById(R.id.ytj_time);
                tldTime = itemView.findViewById(R.id.tld_time);
                cgType = itemView.findViewById(R.id.cg_type);
                xType = itemView.findViewById(R.id.x_type);
                ytjType = itemView.findViewById(R.id.ytj_type);
                tldType = itemView.findViewById(R.id.tld_type);
            }
        }

        /**
         * Holds the switch, title, subtitle and optional bottom line of the top toggle row.
         */
        static class TopViewHolder extends RecyclerView.ViewHolder {

            private final Switch switchView;
            private final TextView titleView;
            private final TextView subtitleView;
            private final View bottomLineView;

            public TopViewHolder(View itemView) {
                super(itemView);
                switchView = (Switch) itemView.findViewById(R.id.switch_value);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
                bottomLineView = itemView.findViewById(R.id.v_bottom_line);
            }
        }
    }

    /**
     * Connects the adapter to the activity: one call starts a drag from a holder, the other
     * reports a completed swap in the flat list.
     */
    public interface OnIndicatorDragListener {

        void onStartDrag(RecyclerView.ViewHolder viewHolder);

        void onItemMoved(int fromPosition, int toPosition);
    }
}
