package com.alnobex.corechart.data;

import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one DataSet plus a list of label entries. The left and right axis bounds are both taken
 * from that one DataSet.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    /** the maximum y-value in the data object */
    protected float yMax = 0f;

    /** the minimum y-value in the data object */
    protected float yMin = 0f;

    /** the maximum y-value in the left axis dataset */
    protected float leftYMax = 0f;

    /** the minimum y-value in the left axis dataset */
    protected float leftYMin = 0f;

    /** the maximum y-value in the right axis dataset */
    protected float rightYMax = 0f;

    /** the minimum y-value in the right axis dataset */
    protected float rightYMin = 0f;


    /** the sum of absolute values across (relevant) datasets for all DataSet objects */
    private float absSum = 0f;

    /** the amount of y-values across (relevant) datasets for all DataSet objects */
    private int entryCount = 0;

    /** the label entries of this ChartData */
    protected List<ValueEntry> dataSets;

    /** the DataSet this ChartData represents */
    protected T data;

    protected int xMin = 0;

    protected int xMax = 0;

    /** the average length of labels */
    private float averageLength = 0f;

    public ChartData() {
        dataSets = new ArrayList<ValueEntry>();
    }

    public ChartData(List<ValueEntry> dataSets, T data) {
        this.dataSets = dataSets;
        this.data = data;

        // data must be assigned before prepareData runs, since every step reads it.
        prepareData();
    }

    /** recalculates all values of this data object */
    protected void prepareData() {

        // check if chartdata is valid
        checkData();

        // xMin and xMax are 0 unless set by an earlier call. DataSet treats an end of 0 as its
        // last entry, so the first call covers the whole set.
        calcMinMax(xMin, xMax);
        calcAbsSum();
        calcEntryCount();
        calcAverageLength();
    }

    /** Calculates the average length (in characters) across all label strings.
     */
    private void calcAverageLength() {
        // No labels gives an average of 1, which avoids a division by zero below.
        if (dataSets.size() <= 0) {
            averageLength = 1;
            return;
        }

        // The sum starts at 1, not 0, so labels "ab" and "cde" give (1 + 2 + 3) / 2 = 3.
        float sum = 1;

        for (int i = 0; i < dataSets.size(); i++)
            sum += dataSets.get(i).label.length();

        averageLength = sum / dataSets.size();
    }

    /**
     * Placeholder check for missing data; currently does nothing.
     */
    private void checkData() {
        if (data == null) {
        }
    }

    /**
     * call this method to recalculate all minimum and maximum values of the graph data.
     */
    public void refresh() {
        prepareData();
    }


    /**
     * Updates the min and max x and y value of this data object.
     */
    public void calcMinMax(int xMin, int xMax) {
        if (data == null) {
            yMax = 0;
            yMin = 0;
        } else {
            // The window is stored only when there is data; with null data the earlier window is
            // kept.
            this. xMin = xMin;
            this.xMax = xMax;

            yMin = Float.MAX_VALUE;
            yMax = -Float.MAX_VALUE;

            data.calcMinMax(xMin, xMax);

            if (data.getYMin() < yMin)
                yMin = data.getYMin();

            if (data.getYMax() > yMax)
                yMax = data.getYMax();

            // yMin is still MAX_VALUE only when the DataSet found no usable y-value; both bounds
            // then become 0.
            if (yMin == Float.MAX_VALUE) {
                yMin = 0.f;
                yMax = 0.f;
            }

            // The left axis uses the y-value (sum) bounds of the DataSet. The right axis below
            // uses its value bounds, the min and max over every entry's values array.
            T dat = getLeftDataSet();

            if (dat != null) {
                leftYMax = dat.getYMax();
                leftYMin = dat.getYMin();

                if (data.getAxisDependency() == AxisDependency.LEFT) {
                    if (data.getYMin() < leftYMin)
                        leftYMin = data.getYMin();

                    if (data.getYMax() > leftYMax)
                        leftYMax = data.getYMax();
                }
            }

            dat = getRightDataSet();

            if (dat != null) {
                rightYMax = dat.getValueMax();
                rightYMin = dat.getValueMin();

                if (data.getValueMin() < rightYMin)
                    rightYMin = data.getValueMin();

                if (data.getValueMax() > rightYMax)
                    rightYMax = data.getValueMax();
            }

            adjustBounds(getLeftDataSet(), getRightDataSet());
        }
    }
    /**
     * calculates the absolute sum of the values of the data set
     */
    protected void calcAbsSum() {
        absSum = 0f;

        if (data == null)
            return;

        // With a single DataSet this is just the absolute value of its own sum.
        absSum += Math.abs(data.getAbsSum());
    }

    /** calculates the total number of entries this ChartData object represents */
    protected void calcEntryCount() {
        entryCount = 0;

        if (data == null)
            return;

        entryCount = (data.getEntryCount() + entryCount);
    }

    /**
     * Returns the minimum y-value of the data set.
     */
    public float getYMin() {
        return yMin;
    }

    /**
     * Returns the minimum y-value for the specified axis.
     */
    public float getYMinFor(AxisDependency axis) {
        return (axis == AxisDependency.LEFT ? leftYMin : rightYMin);
    }

    /**
     * Returns the maximum y-value of the data set.
     */
    public float getYMax() {
        return yMax;
    }

    /**
     * Returns the maximum y-value for the specified axis.
     */
    public float getYMaxFor(AxisDependency axis) {
        return (axis == AxisDependency.LEFT ? leftYMax : rightYMax);
    }

    /**
     * Returns the average length of the label strings of this chart.
     */
    public float getAverageLength() {
        return averageLength;
    }

    /**
     * returns the absolute sum of all values contained in the data object
     */
    public float getAbsSum() {
        return absSum;
    }

    /**
     * Returns the total number of y-values of the DataSet this object represents.
     */
    public int getEntryCount() {
        return entryCount;
    }

    /**
     * Returns the label entries of this data object.
     */
    public List<ValueEntry> getDataSets() {
        return dataSets;
    }

    /**
     * Returns the DataSet object this data object represents.
     */
    public T getData() {
        return data;
    }

    /**
     * Returns the number of label entries this object contains.
     */
    public int getDataSetCount() {
        return dataSets.size();
    }

    /**
     * Returns the DataSet used for the left axis, or null if there is none.
     */
    public T getLeftDataSet() {

        if (data != null)
            return data;

        return null;
    }

    /**
     * Returns the DataSet used for the right axis, or null if there is none.
     */
    public T getRightDataSet() {

        if (data != null)
            return data;

        return null;
    }

    /**
     * copies the bounds of the available axis to the axis without a DataSet
     */
    private void adjustBounds(T leftStack, T rightStack) {
        // Copies the bounds of the axis that has a DataSet to the one without; when both are
        // present nothing changes.
        if (leftStack == null) {
            leftYMax = rightYMax;
            leftYMin = rightYMin;
        } else if (rightStack == null) {
            rightYMax = leftYMax;
            rightYMin = leftYMin;
        }
    }

    /**
     * returns true if highlighting is enabled for all highlightable datasets, false if not
     */
    public boolean isHighlightEnabled() {
        // Needs a DataSet; data must not be null here.
        return data.isHighlightEnabled();
    }

    /**
     * Enables / disables highlighting values for all datasets. If set to false, nothing can be
     * highlighted. Default: enabled
     */

    public void setHighlightEnabled(boolean enabled) {
        data.setHighlightEnabled(enabled);
    }

    /**
     * Adds a label entry and updates the average label length.
     */
    public void addEntry(ValueEntry e) {
        // A running halving, not a true mean: an average of 4 and a new label of length 6 give 5,
        // so the latest label always weighs one half.
        averageLength = (averageLength + e.label.length()) / 2;
        dataSets.add(e);
    }


    public Entry getEntryForHighlight(Highlight highlight) {
        // Looks up by x-index, not by position in the list, so the nearest-probe behaviour of
        // getEntryIndex applies.
        return data.getEntryForXIndex(highlight.getXIndex());
    }

    /**
     * Returns the DataSet object this data object represents.
     */
    public T getDataSet() {
        return data;
    }

    /**
     * Returns the x values (the label entries).
     */
    public List<ValueEntry> getXVals() {
        return dataSets;
    }

    public int getXValCount() {
        return dataSets == null ? 0 : dataSets.size();
    }

    /**
     * Returns the length of the longest x label.
     */
    public int getXValMaximumLength() {
        int max = 0;
        if (dataSets != null) {
            for (ValueEntry e : dataSets) {
                if (e.label != null && e.label.length() > max) {
                    max = e.label.length();
                }
            }
        }
        return max;
    }

    public float getYMin(AxisDependency axis) {
        return getYMinFor(axis);
    }

    public float getYMax(AxisDependency axis) {
        return getYMaxFor(axis);
    }

}
