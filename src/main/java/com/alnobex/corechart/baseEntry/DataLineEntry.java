package com.alnobex.corechart.baseEntry;

import com.alnobex.corechart.data.GCommonEntry;

/**
 * A point of a line series of a data-module chart.
 */
public class DataLineEntry extends GCommonEntry {

    public DataLineEntry(float value, int xIndex) {
        super(value, xIndex);
    }
}
