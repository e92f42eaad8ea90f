package com.alnobex.corechart.data;

public class Entry {

    /**
     * Both arrays are null until set, and they are stored by reference, not copied.
     */
    private float[] ranges;
    private float[] values;

    /**
     * the y value
     */
    private float sum = 0f;

    /**
     * the x-index (the index on the x-axis)
     */
    private int xIndex = 0;

    /**
     * optional spot for additional data this Entry represents
     */
    private Object data = null;

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public float[] getRanges() {
        return ranges;
    }

    public void setRanges(float[] ranges) {
        this.ranges = ranges;
    }

    /**
     * Constructor.
     *
     * @param val    the y value
     * @param xIndex the x-index (the index on the x-axis)
     */
    public Entry(float val, int xIndex) {
        this.sum = val;
        this.xIndex = xIndex;
    }

    /**
     * Constructor.
     *
     * @param val    the y value
     * @param xIndex the x-index (the index on the x-axis)
     * @param data   Spot for additional data this Entry represents.
     */
    public Entry(float val, int xIndex, Object data) {
        this(val, xIndex);
        this.data = data;
    }

    /**
     * returns the x-index (the index on the x-axis)
     */
    public int getXIndex() {
        return xIndex;
    }

    /**
     * the y-value
     */
    public float getSum() {
        return sum;
    }

    /**
     * Compares value, xIndex and data of the entries. Returns true if entries are found to be equal.
     */
    public boolean isSameAs(Entry e) {
        if (e == null)
            return false;
        // data is compared by reference, not with equals.
        if (e.data != data)
            return false;
        if (e.xIndex != xIndex)
            return false;

        // Sums within 0.00001 count as equal, e.g. 1.000001 and 1.000005. A NaN sum on either side
        // makes the difference test false, so such entries also count as the same.
        return !(Math.abs(e.sum - sum) > 0.00001f);
    }

    @Override
    public String toString() {
        return "Entry"
                + ", xIndex: " + xIndex
                + " val (sum): "
                + getSum();
    }

    /**
     * the additional data this entry represents, null if none was given
     */
    public Object getData() {
        return data;
    }

}
