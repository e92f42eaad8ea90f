/*
 * Turns each visible candle's KDJ indicator into three (x, y) points that share the candle's x
 * index. The six floats for each candle go into the inherited vertices array, and count marks how
 * many are filled.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KdjIndicator;

import java.util.List;

public class AreaStrokeBuffer extends ChartBuffer<CandleEntry> {

    private float offset = 0f;

    public AreaStrokeBuffer(int size) {
        super(size);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    private void addStroke(float x1, float y1, float x2, float y2, float x3, float y3) {

        vertices[count++] = x1;
        vertices[count++] = y1;
        vertices[count++] = x2;
        vertices[count++] = y2;
        vertices[count++] = x3;
        vertices[count++] = y3;
    }

    public void fillBuffer(List<CandleEntry> entries) {

        reset();
        // Window end: with startIndex 10, endIndex 30 and scaleX 0.5, max is ceil(20 * 0.5 + 10) =
        // 20, so entries 10 to 19 are written.
        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            KdjIndicator kdj = (KdjIndicator) e.getIndicator();
            addStroke(e.getXIndex(), kdj.getK() * scaleY, e.getXIndex(), kdj.getD(), e.getXIndex(), kdj.getJ());
        }
    }
}
