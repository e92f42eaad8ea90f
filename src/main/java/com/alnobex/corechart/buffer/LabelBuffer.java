/*
 * Writes one point per visible candle: x from the value entry at the same index and y from the
 * candle's close times scaleY.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.ValueEntry;

import java.util.List;

public class LabelBuffer extends ChartBuffer<CandleEntry> {


    public LabelBuffer(int size) {

        super(size);
    }

    private void addPoint(float x1, float y1) {

        vertices[count++] = x1;
        vertices[count++] = y1;
    }

    /**
     * Both lists must hold at least max items, since each is read at the same index.
     */
    public void fillBuffer(List<CandleEntry> entries, List<ValueEntry> valueEntries) {
        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry ce = entries.get(i);
            ValueEntry e = valueEntries.get(i);
            addPoint(e.value, ce.getClose() * scaleY);

        }
    }
}
