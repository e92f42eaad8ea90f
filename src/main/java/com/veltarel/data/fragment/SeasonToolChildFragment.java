/*
 * Draws a seasonal table for a SeasonToolModule: a summary line, one row per year with twelve
 * monthly change cells coloured by sign, and a strip of SeasonToolPercentView items for the
 * monthly rising share. The selected month is highlighted in both the rows and the strip. setData,
 * setSeasonData, selectMonth and initView all end in bind, so data may arrive before or after the
 * views exist. The fragment has no presenter and no MVP view.
 */
package com.veltarel.data.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.model.SeasonChangeData;
import com.veltarel.data.model.SeasonToolModule;
import com.veltarel.data.widget.SeasonToolPercentView;

import org.ellalix.utils.NumberParseUtil;

/**
 * 季节性数据: 各年份逐月涨跌幅表 (红涨绿跌), 底部为各月份上涨占比 (HaveBottomType), 选中月份整列高亮
 * 参数 lineType / HaveBottomType 由打开方传入
 */
public class SeasonToolChildFragment extends BaseFragment {

    private LinearLayout tableLayout;
    private LinearLayout percentLayout;
    private TextView summaryText;
    private SeasonToolModule module;
    /**
     * 1-based month to highlight. -1 matches no column, since m + 1 is never below 1.
     */
    private int selectedMonth = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.data_fragment_season_tool_child;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }

    @Override
    protected void initView() {
        tableLayout = (LinearLayout) rootView.findViewById(R.id.ll_season_table);
        percentLayout = (LinearLayout) rootView.findViewById(R.id.ll_season_percent);
        summaryText = (TextView) rootView.findViewById(R.id.tv_season_summary);
        // Without arguments the percent strip is shown. With arguments it is shown unless
        // HaveBottomType is false.
        boolean haveBottom = getArguments() == null || getArguments().getBoolean("HaveBottomType", true);
        percentLayout.setVisibility(haveBottom ? LinearLayout.VISIBLE : LinearLayout.GONE);
        bind();
    }

    public void setData(SeasonToolModule module) {
        this.module = module;
        bind();
    }

    public void setSeasonData(SeasonToolModule module) {
        setData(module);
    }

    /**
     * @param month 1-12
     */
    public void selectMonth(int month) {
        this.selectedMonth = month;
        bind();
    }

    private void bind() {
        // Returns early until both the views and the module exist; whichever call comes later does
        // the drawing.
        if (tableLayout == null || module == null) {
            return;
        }
        // An upOrDown of "0" reads as a fall, and any other value, null included, reads as a rise.
        // The same word fills both slots of the summary.
        String updown = "0".equals(module.upOrDown) ? "下跌" : "上涨";
        summaryText.setText(String.format("%s  当月%s概率 %s%%  %s幅度均值 %s%%", module.futureName, updown, module.nowMonthRiseProbability, updown, module.averageIncrease));
        // Both containers are emptied before refilling, so repeated bind calls replace rows
        // instead of adding more.
        tableLayout.removeAllViews();
        if (module.allChangeDatas != null) {
            for (SeasonChangeData yearData : module.allChangeDatas) {
                LinearLayout row = new LinearLayout(getContext());
                row.addView(cell(yearData.year, 0, false));
                for (int m = 0; m < 12; m++) {
                    // Short or missing month lists are padded with "--" to twelve cells, and
                    // entries past the twelfth are not shown.
                    String v = yearData.allDatas != null && m < yearData.allDatas.size() ? yearData.allDatas.get(m) : "--";
                    double d = NumberParseUtil.parseDouble(v);
                    // Positive values are red and negative ones green, for example "1.5" red and
                    // "-0.8" green. Values that parse to 0 keep the default text color.
                    row.addView(cell(v, d > 0 ? Color.RED : d < 0 ? Color.rgb(0, 153, 0) : 0, m + 1 == selectedMonth));
                }
                tableLayout.addView(row);
            }
        }
        percentLayout.removeAllViews();
        if (module.monthlyRisingAccounting != null) {
            for (int m = 0; m < module.monthlyRisingAccounting.length; m++) {
                SeasonToolPercentView percentView = new SeasonToolPercentView(getContext());
                // m is 0-based, so selecting month 3 marks the view at index 2.
                percentView.setData(module.monthlyRisingAccounting[m], m);
                percentView.setSelected(m + 1 == selectedMonth);
                percentLayout.addView(percentView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    /**
     * Every cell gets equal weight, so the year cell is as wide as each month cell. A color of 0
     * keeps the default.
     */
    private TextView cell(String text, int color, boolean selected) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(10);
        if (color != 0) {
            tv.setTextColor(color);
        }
        if (selected) {
            tv.setBackgroundColor(Color.argb(33, 73, 131, 245));
        }
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }
}
