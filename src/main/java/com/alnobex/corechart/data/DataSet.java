package com.alnobex.corechart.data;

import android.graphics.Color;

import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.utils.DefaultValueFormatter;
import com.alnobex.corechart.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of entries with cached y-value (sum) bounds, value bounds, colors and display settings.
 * The cached bounds are only as fresh as the last calcMinMax or addEntry.
 */
public abstract class DataSet<T extends Entry> {

    /**
     * the data colors
     */
    protected List<Integer> colors = null;

    /**
     * all the entries of this DataSet
     */
    protected List<T> values = null;

    protected int xMin;

    public int xMax;

    protected ValueFormatter valueFormatter;

    /**
     * maximum y-value of the DataSet
     */
    protected float yMax = 0.0f;

    /**
     * minimum y-value of the DataSet
     */
    protected float yMin = 0.0f;

    /**
     * minimum and maximum values inside the DataSet
     */
    protected float leftMin = 0.0f;
    protected float leftMax = 0.0f;
    protected float valueMin = 0.0f;
    protected float valueMax = 0.0f;

    /**
     * the sum of all values contained in the DataSet
     */
    private float absSum = 0f;

    /**
     * range of the last min / max calculation
     */
    public int rangeStart = 0;

    public int rangeEnd = 0;

    private boolean visible = true;

    public boolean drawValues = true;


    public String[] xLabels = new String[]{"00:00:00", "06:00:00", "12:00:00", "18:00:00", "24:00:00"};

    /**
     * Ten numbers for the five xLabels, in pairs whose first number is the offset in seconds, e.g.
     * 21600 = 6 × 3600 for "06:00:00".
     */
    public float[] xRangeValues = new float[]{0f, 0f, 21600f, 0f, 43200f, 0f, 64800f, 0f, 86400f, 0f};

    public String[] goldenLabels = new String[]{};

    public float[] goldenValues = new float[]{};

    public int maxVisibleCount = 1000;

    /**
     * the axis this DataSet should be plotted against
     */
    protected AxisDependency axisDependency = AxisDependency.LEFT;

    /**
     * if true, value highlightning is enabled
     */
    protected boolean highlightEnabled = true;

    protected boolean drawIcons = true;

    public boolean dragEnabled = true;

    private float barSpace;

    /**
     * Constructor for this DataSet. Takes a list of Entry objects.
     *
     */
    public DataSet(List<T> yVals) {
        // The given list is kept as is, not copied. Later changes to it are seen here, but the
        // cached bounds and absSum are not recalculated.
        this.values = yVals;

        if (values == null)
            values = new ArrayList<T>();

        colors = new ArrayList<Integer>();
        // default color
        colors.add(Color.rgb(140, 234, 255));

        // rangeStart and rangeEnd are still 0 here, so the whole list is scanned.
        calcMinMax(rangeStart, rangeEnd);
        calcAbsSum();
    }

    /**
     * Constructor for this DataSet. Takes a list of Entry objects and a bar space value.
     *
     */
    public DataSet(List<T> yVals, float defaultValue) {
        this.values = yVals;

        if (values == null)
            values = new ArrayList<T>();

        colors = new ArrayList<Integer>();
        // default color
        colors.add(Color.rgb(140, 234, 255));
        this.barSpace = defaultValue;

        calcMinMax(rangeStart, rangeEnd);
        calcAbsSum();
    }



    public float getLeftMin() {
        return leftMin;
    }

    public float getLeftMax() {
        return leftMax;
    }

    public float getValueMin() {
        return valueMin;
    }

    public float getValueMax() {
        return valueMax;
    }

    public int getXMin() {
        return xMin;
    }

    public void setXMin(int xMin) {
        this.xMin = xMin;
    }

    public int getXMax() {
        return xMax;
    }

    public void setXMax(int xMax) {
        this.xMax = xMax;
    }

    public float getBarSpace() {
        return barSpace;
    }

    public void setBarSpace(float barSpace) {
        this.barSpace = barSpace;
    }

    /**
     * Calculates the min and max values of the entries in the given range. An end of 0 means the last entry.
     */
    protected void calcMinMax(int start, int end) {

        // An end of 0 always means the last entry, so a range ending at index 0 cannot be
        // requested; e.g. with five entries, (0, 0) scans indices 0 to 4. An empty list returns
        // early and leaves all bounds as they were.
        final int yValCount = values.size();

        if (yValCount == 0)
            return;

        if (end == 0)
            end = yValCount - 1;

        rangeStart = start;
        rangeEnd = end;

        valueMin = Float.MAX_VALUE;
        valueMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;

        for (int i = start; i <= end; i++) {

            T entry = values.get(i);

            // Null entries and NaN sums are left out of the y-value bounds.
            if (entry != null && !Float.isNaN(entry.getSum())) {

                if (entry.getSum() < yMin)
                    yMin = entry.getSum();

                if (entry.getSum() > yMax)
                    yMax = entry.getSum();

            }

            // valueMin and valueMax are taken over every number of every entry's values array
            // within the range.
            if (entry != null)
            for (float value : entry.getValues()) {
                if (value < valueMin)
                    valueMin = value;

                if (value > valueMax)
                    valueMax = value;
            }
        }

        // Nothing counted means no entry had a usable sum; both bounds become 0.
        if (yMin == Float.MAX_VALUE) {
            yMin = 0.f;
            yMax = 0.f;
        }

        if (valueMin == Float.MAX_VALUE) {
            valueMin = 0.f;
            valueMax = 0.f;
        }

    }

    /**
     * calculates the sum of all values of this DataSet
     */
    private void calcAbsSum() {
        absSum = 0f;
        for (int i = 0; i < values.size(); i++) {
            T e = values.get(i);
            if (e != null)
                absSum += Math.abs(e.getSum());
        }
    }


    /**
     * Returns the number of entries this DataSet holds.
     */
    public int getEntryCount() {
        return values.size();
    }

    /**
     * Returns the index of the first entry with the given x-index, found by binary search.
     * If there is none, the last probed index is returned (-1 for an empty DataSet).
     *
     * @param xIndex the x-index to search for
     */
    public int getEntryIndex(int xIndex) {

        // Binary search, so values must be sorted by ascending x-index. When the x-index is
        // absent, the last probed index is returned. With x-indices 0, 2, 4, a search for 3 probes
        // 1, then 2, and returns 2, the entry at x-index 4.
        int low = 0;
        int high = values.size() - 1;
        int index = -1;

        while (low <= high) {

            index = (high + low) / 2;

            if (xIndex == values.get(index).getXIndex()) {

                // go down to find the first occurance of the index
                while (index > 0 && values.get(index - 1).getXIndex() == xIndex)
                    index--;

                return index;
            } else if (xIndex > values.get(index).getXIndex())
                low = index + 1;
            else
                high = index - 1;
        }

        return index;
    }

    /**
     * Returns the first Entry of the DataSet that has the given xIndex value (the x-value, NOT the indexInArray!)
     *
     * @param xIndex the xIndex to search for
     */
    public T getEntryForXIndex(int xIndex) {

        int index = getEntryIndex(xIndex);

        // Only an empty DataSet gives -1, so any other DataSet returns an entry, possibly one with
        // a different x-index.
        if (index > -1)
            return values.get(index);

        return null;
    }

    /**
     * Returns the DataSets array of Entry objects.
     */
    public List<T> getValues() {
        return values;
    }

    /**
     * Returns the sum of all absolute values across the entire DataSet.
     */
    public float getAbsSum() {
        return absSum;
    }

    /**
     * Returns the minimum y-value this DataSet holds.
     */
    public float getYMin() {
        return yMin;
    }

    /**
     * Returns the maximum y-value this DataSet holds.
     */
    public float getYMax() {
        return yMax;
    }

    /**
     * The number of y-values this DataSet represents
     */
    public int getValueCount() {
        return values.size();
    }

    /**
     * Adds an Entry to the DataSet dynamically.
     */
    public void addEntry(Entry e) {
        if (e == null)
            return;

        // Only the y-value bounds and absSum follow the new entry; valueMin, valueMax, rangeStart
        // and rangeEnd are left as they were.
        float val = e.getSum();
        if (values == null) {
            values = new ArrayList<T>();
        }

        // The first entry sets both bounds to its own value instead of comparing it with the old
        // ones.
        if (values.size() == 0) {
            yMax = val;
            yMin = val;
        } else {
            if (yMax < val)
                yMax = val;
            if (yMin > val)
                yMin = val;
        }

        absSum += Math.abs(val);

        ((List) values).add(e);
    }

    /**
     * Returns the index of the given Entry in the values list, or -1 if it is not found.
     */
    public int indexOfEntry(Entry entry) {
        // Linear scan comparing data, x-index and sum through isSameAs; entry must not be null.
        for (int i = 0; i < values.size(); i++)
            if (entry.isSameAs(values.get(i)))
                return i;

        return -1;
    }

    /**
     * Returns the color this DataSet holds at the given index from the Colors array.
     */
    public int getColor(int index) {
        // Colors repeat cyclically: index 3 with two colors gives the second one.
        return colors.get(index % colors.size());
    }

    /**
     * Returns true if this DataSet is visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns the axis this DataSet should be plotted against. DEFAULT: AxisDependency.LEFT
     */
    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    /**
     * Sets the axis this DataSet should be drawn against.
     */
    public void setAxisDependency(AxisDependency dependency) {
        this.axisDependency = dependency;
    }


    /**
     * Enables / disables highlighting values for this DataSet. If set to false, the highlighting is disabled.
     * Default: enabled
     */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /**
     * Returns true if value-highlighting is enabled for this dataset.
     */
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }


    /**
     * sets a custom ValueFormatter for the DataSet
     */
    public void setValueFormatter(ValueFormatter f) {
        // null is ignored and the previous formatter stays.
        if (f == null)
            return;
        valueFormatter = f;
    }

    /**
     * returns true if no ValueFormatter or the default ValueFormatter is set
     */
    public boolean hasDefaultValueFormatter() {
        if (valueFormatter == null)
            return true;
        else if (valueFormatter instanceof DefaultValueFormatter)
            return true;
        else
            return false;
    }
}
