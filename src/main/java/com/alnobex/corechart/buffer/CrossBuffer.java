/*
 * Writes a short span per visible candle, from x index - 0.25 at the scaled volume to x index +
 * 0.25 at zero, four floats per candle.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

public class CrossBuffer extends ChartBuffer<CandleEntry> {

    private float offset = 0f;

    public CrossBuffer(int size) {
        super(size);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    private void addCross(float x0, float y0, float x1, float y1) {

        vertices[count++] = x0;
        vertices[count++] = y0;
        vertices[count++] = x1;
        vertices[count++] = y1;
    }

    public void fillBuffer(List<CandleEntry> entries ) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            // For x index 3 the points are (2.75, volume * scaleY) and (3.25, 0).
            addCross(e.getXIndex() - 0.25f, e.getVolume() * scaleY, e.getXIndex() + 0.25f, 0f * scaleY);
        }
    }
}
