/*
 * Reads each visible candle's sub-indicator as MovingAverages and writes its three averages, each
 * scaled by scaleY, as (x, y) points at the candle's x index.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.MovingAverages;

import java.util.List;

public class RadarBuffer extends ChartBuffer<CandleEntry> {


    private float offset = 0f;

    public RadarBuffer(int size) {
        super(size);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    private void addRadar(float x1, float y1, float x2, float y2, float x3, float y3) {

        vertices[count++] = x1;
        vertices[count++] = y1;
        vertices[count++] = x2;
        vertices[count++] = y2;
        vertices[count++] = x3;
        vertices[count++] = y3;
    }

    public void fillBuffer(List<CandleEntry> entries) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        // reset rewinds count before the loop, so each call rewrites the buffer from index 0 and
        // never appends.
        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            MovingAverages movingAverages = (MovingAverages) e.getSubIndicator();
            // Six floats per candle, so with 50 candles in the window vertices needs 300 slots.
            addRadar(e.getXIndex(), movingAverages.getMa1() * scaleY, e.getXIndex(), movingAverages.getMa2() * scaleY, e.getXIndex(), movingAverages.getMa3() * scaleY);
        }
    }
}
