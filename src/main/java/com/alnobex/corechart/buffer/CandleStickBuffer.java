/*
 * Packs six values per visible candle into the vertices array as (x, y) pairs at the candle's x
 * index: MA5, MA10 and MA20, then the middle, upper and lower band, each scaled by scaleY. Each
 * candle takes exactly twelve floats, so a candle's pairs can be found by stride from its position
 * in the window.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.BollingerBands;
import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

public class CandleStickBuffer extends ChartBuffer<CandleEntry> {

    private float offset = 0f;

    public CandleStickBuffer(int size) {
        super(size);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Appends six (x, y) points in argument order and advances count by 12. It checks no bounds,
     * so the caller must size vertices for every candle in the window.
     */
    private void addCandleStick(
            float x1, float y1,
            float x2, float y2,
            float x3, float y3,
            float x4, float y4,
            float x5, float y5,
            float x6, float y6) {
        vertices[count++] = x1;
        vertices[count++] = y1;
        vertices[count++] = x2;
        vertices[count++] = y2;
        vertices[count++] = x3;
        vertices[count++] = y3;
        vertices[count++] = x4;
        vertices[count++] = y4;
        vertices[count++] = x5;
        vertices[count++] = y5;
        vertices[count++] = x6;
        vertices[count++] = y6;
    }

    public void fillBuffer(List<CandleEntry> entries) {

        // Example: startIndex 0, endIndex 7 and scaleX 1 give max 7, so 7 * 12 = 84 floats are
        // written.
        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            BollingerBands movingAverages = (BollingerBands) e.getSubIndicator();
            addCandleStick(
                    e.getXIndex(), movingAverages.getMa5() * scaleY,
                    e.getXIndex(), movingAverages.getMa10() * scaleY,
                    e.getXIndex(), movingAverages.getMa20() * scaleY,
                    e.getXIndex(), movingAverages.getMiddleBand() * scaleY,
                    e.getXIndex(), movingAverages.getUpperBand() * scaleY,
                    e.getXIndex(), movingAverages.getLowerBand() * scaleY
            );
        }
    }
}
