package com.alnobex.corechart.components;

import android.graphics.Paint;

import com.alnobex.corechart.utils.DecimalFormatter;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ValueFormatter;

import java.math.BigDecimal;

/**
 * A y axis: its range, computed by the chart, and its label entries, computed by its renderer.
 */
public class YAxis extends AxisBase {

    /**
     * the side whose values an axis shows
     */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    /**
     * labels outside or inside the content
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private AxisDependency axisDependency;

    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;

    /**
     * the label values, top to bottom or bottom to top as the label mode computes them
     */
    public float[] entries = new float[]{};
    public int entryCount;
    public int labelCount = 5;

    public float axisMaximum = 0f;
    public float axisMinimum = 0f;
    public float axisRange = 0f;

    /**
     * the previous close; the time chart's labels are centred on it and the right labels give
     * the change from it in percent
     */
    public float baseValue;

    /**
     * decimals that follow the label interval
     */
    public int decimals;

    public boolean drawLabelsEnabled = true;
    public boolean drawTopLabel = false;

    protected ValueFormatter valueFormatter;

    protected boolean inverted = false;
    protected boolean startAtZero = false;
    protected boolean showLastLabel = true;
    protected boolean showMaxLabel = true;
    protected boolean customLabels = false;
    protected boolean rightOffset = false;
    protected boolean useMaxLabelWidth = false;
    protected boolean followBounds = false;

    protected float customAxisMin = Float.NaN;
    protected float customAxisMax = Float.NaN;

    /**
     * space above and below the values in percent of the range
     */
    protected float spaceTop = 10f;
    protected float spaceBottom = 10f;

    protected float labelOffset = Utils2.convertDpToPixel(2f);
    protected float labelVerticalOffset = 0f;

    public YAxis(AxisDependency position) {
        this.axisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public YAxisLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(YAxisLabelPosition pos) {
        labelPosition = pos;
    }

    public void setPosition(YAxisLabelPosition pos) {
        labelPosition = pos;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean enabled) {
        inverted = enabled;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }

    public void setStartAtZero(boolean enabled) {
        this.startAtZero = enabled;
    }

    public boolean isShowLastLabel() {
        return showLastLabel;
    }

    public boolean isShowMaxLabel() {
        return showMaxLabel;
    }

    public void setShowMaxLabel(boolean show) {
        showMaxLabel = show;
    }

    public boolean isCustomLabels() {
        return customLabels;
    }

    public boolean hasRightOffset() {
        return rightOffset;
    }

    public void setRightOffset(boolean rightOffset) {
        this.rightOffset = rightOffset;
    }

    public boolean useMaxLabelWidth() {
        return useMaxLabelWidth;
    }

    public float getCustomAxisMin() {
        return customAxisMin;
    }

    public float getCustomAxisMax() {
        return customAxisMax;
    }

    public void setAxisMinValue(float min) {
        customAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        customAxisMax = max;
    }

    /**
     * true if the axis keeps the chart's fixed bounds instead of the data's range
     */
    public boolean needsBounds() {
        return followBounds;
    }

    /**
     * Takes min (index 0) and max (index 1) as the axis range.
     */
    public void setBounds(float[] bounds) {
        if (bounds != null && bounds.length >= 2) {
            customAxisMin = bounds[0];
            customAxisMax = bounds[1];
        }
    }

    public void setFollowBounds(boolean followBounds) {
        this.followBounds = followBounds;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    /**
     * space between labels and content in dp
     */
    public void setLabelSpace(float space) {
        labelOffset = Utils2.convertDpToPixel(space);
    }

    public float getLabelVerticalOffset() {
        return labelVerticalOffset;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    /**
     * the label formatter; without one set, the quote's decimals
     */
    public DecimalFormatter getLabelFormatter() {
        if (valueFormatter instanceof DecimalFormatter) {
            return (DecimalFormatter) valueFormatter;
        }
        return new DecimalFormatter(digits);
    }

    /**
     * true if labels take room outside the content
     */
    public boolean needsOffset() {
        return isEnabled() && isDrawLabels() && labelPosition == YAxisLabelPosition.OUTSIDE_CHART;
    }

    /**
     * the label of entry index
     */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= entries.length) {
            return "";
        }
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(entries[index]);
        }
        return getLabelFormatter().getFormattedValue(entries[index]);
    }

    /**
     * the change of entry index from the base value in percent
     */
    public String getSecondaryLabel(int index) {
        if (index < 0 || index >= entries.length || baseValue == 0) {
            return "";
        }
        float percent = (entries[index] - baseValue) / Math.abs(baseValue) * 100f;
        return new BigDecimal(Float.toString(percent)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "%";
    }

    /**
     * the width of the longest label plus the label offset on both sides
     */
    public float getLabelWidth(Paint p) {
        p.setTextSize(textSize);
        String label = getLongestLabel();
        return p.measureText(label) + labelOffset * 2f;
    }

    /**
     * the widest label at the axis text size
     */
    public float getMaxLabelWidth(Paint p) {
        p.setTextSize(textSize);
        float max = 0f;
        for (int i = 0; i < entries.length; i++) {
            float w = p.measureText(getFormattedLabel(i));
            if (w > max) max = w;
        }
        return max + labelOffset * 2f;
    }

    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < entries.length; i++) {
            String text = getFormattedLabel(i);
            if (longest.length() < text.length()) longest = text;
        }
        return longest;
    }
}
