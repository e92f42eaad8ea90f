package org.veltarel.finace;

import com.alnobex.corechart.charts.GCommonChart;

import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

import java.util.List;

/**
 * 可高亮读数的数据图表：数据转换同 ChartHelper，样式由 style 设置。
 * GCommonChart 总是可以触摸高亮，也没有网格和默认高亮位置，这三项只保存。
 */
public class DataChartHelper {

    public final Style style = new Style();

    private final GCommonChart chart;

    public DataChartHelper(GCommonChart chart) {
        this.chart = chart;
    }

    public void setData(List<List<DataLineModel>> data, List<DataDisplaysModel> keyDisplays, List<DataDisplaysModel> valueDisplays) {
        chart.setData(ChartHelper.toSeries(data, keyDisplays));
    }

    public class Style {
        private boolean drawGridLines;
        private int defaultIndex;
        private boolean highlightEnabled;

        public void setColors(int[] colors) {
            chart.setColors(colors);
            chart.invalidate();
        }

        public void setBackgroundColor(int color) {
            chart.setBackgroundColor(color);
        }

        public void setHighlightEnabled(boolean enabled) {
            highlightEnabled = enabled;
        }

        public void setDefaultIndex(int index) {
            defaultIndex = index;
        }

        public void setDrawGridLines(boolean draw) {
            drawGridLines = draw;
        }
    }
}
