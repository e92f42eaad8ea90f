/*
 * Shows one percentage item: the constructor inflates item_season_tool_percent into this
 * LinearLayout and keeps its text, ring chart and divider. setData then writes the percent string
 * in bold, feeds its parsed number to the chart, and shows the divider for every position except
 * 0.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.data.R;

import org.ellalix.utils.NumberFormatter2;
import org.ellalix.widget.AnnularChartView;

public class SeasonToolPercentView extends LinearLayout {
    private TextView percentText;
    private AnnularChartView annularChart;
    private View lineView;

    public SeasonToolPercentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.item_season_tool_percent, this);
        percentText = itemView.findViewById(R.id.tv_percent);
        annularChart = itemView.findViewById(R.id.view_annularChart);
        lineView = itemView.findViewById(R.id.v_line);
    }

    public void setData(String percentStr, int position) {
        percentText.setText(percentStr);
        percentText.setTypeface(Typeface.DEFAULT_BOLD);
        annularChart.setPercent(NumberFormatter2.parseNumber(percentStr));
        // findViewById returns null when the inflated layout has no v_line, so the divider step is
        // skipped instead of failing.
        if (lineView == null) {
            return;
        }

        if (position == 0) {
            // INVISIBLE rather than GONE keeps the divider's space, so the first item stays
            // aligned with the rest.
            lineView.setVisibility(INVISIBLE);
        } else {
            lineView.setVisibility(VISIBLE);
        }
    }
}
