package com.alnobex.corechart.components;

import com.alnobex.corechart.data.ValueEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The x axis: the x values with their labels, the label size computed by its renderer, and
 * which labels are drawn.
 */
public class XAxis extends AxisBase {

    /**
     * where the labels are drawn
     */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;

    private List<ValueEntry> entries = new ArrayList<>();

    public float labelWidth = 1;
    public float labelHeight = 1;

    /**
     * every labelModulus-th label is drawn, computed from the zoom unless set
     */
    public int labelModulus = 1;
    protected boolean labelModulusCustom = false;

    /**
     * step between the labels drawn by index
     */
    public int labelInterval = 1;

    /**
     * labels at fixed x values: customPositions holds x,y pairs, one per label
     */
    public boolean hasCustomLabels = false;
    public String[] customLabels = new String[]{};
    public float[] customPositions = new float[]{};

    /**
     * the data set's own x range instead of the x values
     */
    public boolean useCustomXRange = false;
    public int rangeStart;
    public int rangeEnd;

    /**
     * characters of space added to the longest label
     */
    protected float spacing = 4;

    /**
     * visible share of the width, in tenths
     */
    protected float visibleRatio = 10f;

    protected boolean avoidFirstLastClipping = false;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public List<ValueEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<ValueEntry> entries) {
        this.entries = entries == null ? new ArrayList<ValueEntry>() : entries;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /**
     * more than 1 leaves more room between the labels when the modulus is computed
     */
    public float getSpaceFactor() {
        return visibleRatio <= 0 ? 1f : 10f / visibleRatio;
    }

    public void setVisibleRatio(float ratio) {
        this.visibleRatio = ratio;
    }

    public void setMaxVisibleCount(float ratio) {
        this.visibleRatio = ratio;
    }

    public boolean isLabelModulusCustom() {
        return labelModulusCustom;
    }

    public void setLabelsToSkip(int count) {
        labelModulusCustom = true;
        labelModulus = count < 0 ? 1 : count + 1;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
