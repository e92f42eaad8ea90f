package org.veltarel.finace;

import android.text.TextUtils;

import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.GCommonEntry;

import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据图表的折线：按显示序列的名字从 DataLineModel 取值，画到 GCommonChart 上。
 * GCommonChart 只画折线，config 中的边框、网格、填充和 renderer 中的数值显示只保存。
 */
public class ChartHelper {

    public final Config config = new Config();
    public final Renderer renderer = new Renderer();

    private final GCommonChart chart;

    public ChartHelper(GCommonChart chart) {
        this.chart = chart;
    }

    /**
     * @param data          横坐标由旧到新的数据，一组或每个序列一组
     * @param keyDisplays   画成折线的序列，一个或每组一个
     * @param valueDisplays 高亮时读数的序列
     */
    public void setData(List<List<DataLineModel>> data, List<DataDisplaysModel> keyDisplays, List<DataDisplaysModel> valueDisplays) {
        chart.setData(toSeries(data, keyDisplays));
    }

    /**
     * 序列数取数据组数与显示序列数中较大的；只有一组（或一个）时各序列共用它
     */
    static List<List<GCommonEntry>> toSeries(List<List<DataLineModel>> data, List<DataDisplaysModel> keyDisplays) {
        List<List<GCommonEntry>> series = new ArrayList<>();
        if (data == null || data.isEmpty() || keyDisplays == null || keyDisplays.isEmpty()) {
            return series;
        }
        int count = Math.max(data.size(), keyDisplays.size());
        for (int k = 0; k < count; k++) {
            List<DataLineModel> lines = data.get(Math.min(k, data.size() - 1));
            String key = keyDisplays.get(Math.min(k, keyDisplays.size() - 1)).name;
            List<GCommonEntry> entries = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                DataLineModel line = lines.get(i);
                String value = line.columnChartEnetity == null ? null : line.columnChartEnetity.get(key);
                if (!TextUtils.isEmpty(value)) {
                    entries.add(new GCommonEntry((float) NumberParseUtil.parse(value), i));
                }
            }
            series.add(entries);
        }
        return series;
    }

    public class Config {
        private int borderColor;
        private int gridColor;
        private boolean fillEnabled;
        private int[] fillColors;

        public void setBorderColor(int color) {
            borderColor = color;
        }

        public void setLineColors(int[] colors) {
            chart.setColors(colors);
        }

        public void setFillEnabled(boolean enabled) {
            fillEnabled = enabled;
        }

        public void setGridColor(int color) {
            gridColor = color;
        }

        public void setFillColors(int[] colors) {
            fillColors = colors;
        }
    }

    public class Renderer {
        private boolean showValue;
        private int valueStyle;

        public void setShowValue(boolean show) {
            showValue = show;
        }

        public void setValueStyle(int style) {
            valueStyle = style;
        }

        public void setColors(int[] colors) {
            chart.setColors(colors);
        }
    }
}
