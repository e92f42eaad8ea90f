/*
 * Writes a vertical segment per visible candle at its x index, from the scaled shadow high to the
 * scaled shadow low, four floats per candle.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

public class RectBuffer extends ChartBuffer<CandleEntry> {


    public RectBuffer(int size) {

        super(size);
    }

    private void addRect(float x1, float y1, float x2, float y2) {

        vertices[count++] = x1;
        vertices[count++] = y1;
        vertices[count++] = x2;
        vertices[count++] = y2;
    }

    public void fillBuffer(List<CandleEntry> entries) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            // Shadow high 12 and low 8 with scaleY 0.5 give y values of 6 and 4.
            addRect(e.getXIndex(), e.getShadowHigh() * scaleY, e.getXIndex(), e.getShadowLow() * scaleY);
        }
    }
}
