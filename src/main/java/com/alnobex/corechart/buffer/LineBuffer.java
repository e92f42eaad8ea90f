/*
 * Writes one point per visible candle from its CCI indicator: x is the candle's x index and y is
 * the CCI value as returned.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.CciIndicator;

import java.util.List;

public class LineBuffer extends ChartBuffer<CandleEntry> {


    public LineBuffer(int size) {
        super(size);

    }

    private void addPoint(float x1, float y1) {

        vertices[count++] = x1;
        vertices[count++] = y1;

    }

    public void fillBuffer(List<CandleEntry> entries) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            // getIndicator must return a CciIndicator for every entry in the window, or the cast
            // throws.
            CciIndicator cci = (CciIndicator) e.getIndicator();
            addPoint(e.getXIndex(), cci.getCci());
        }
    }


}
