/*
 * Writes one point per visible candle: x from the value entry at the same list index and y from
 * the candle's close times scaleY.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.PlaceholderIndicator2;
import com.alnobex.corechart.data.ValueEntry;

import java.util.List;

public class ScatterBuffer extends ChartBuffer<CandleEntry> {


    public ScatterBuffer(int size) {

        super(size);
    }

    private void addPoint(float x1, float y1) {

        vertices[count++] = x1;
        vertices[count++] = y1;
    }

    public void fillBuffer(List<CandleEntry> entries, List<ValueEntry> valueEntries) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry ce = entries.get(i);
            ValueEntry e = valueEntries.get(i);
            // Every sub-indicator in the window must be a PlaceholderIndicator2, or this cast
            // throws ClassCastException.
            PlaceholderIndicator2 placeholderIndicator2 = (PlaceholderIndicator2) ce.getSubIndicator();
            addPoint(e.value, ce.getClose() * scaleY);
        }
    }
}
