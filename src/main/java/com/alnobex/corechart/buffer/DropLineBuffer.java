/*
 * Writes a vertical segment per visible candle from the scaled close to the scaled open, both at
 * an x equal to the list position i instead of the entry's own x index.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.ValueEntry;

import java.util.List;

public class DropLineBuffer extends ChartBuffer<CandleEntry> {


    public DropLineBuffer(int size) {

        super(size);
    }

    private void addDropLine(float x0, float y0, float x1, float y1) {

        vertices[count++] = x0;
        vertices[count++] = y0;
        vertices[count++] = x1;
        vertices[count++] = y1;
    }

    public void fillBuffer(List<CandleEntry> entries, List<ValueEntry> valueEntries) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry ce = entries.get(i);
            // Four floats per candle, so capacity needs 4 * (max - startIndex).
            addDropLine(i, ce.getClose() * scaleY, i, ce.getOpen() * scaleY);
        }
    }
}
