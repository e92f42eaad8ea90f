/*
 * Writes three (x, y) points at the x index of each candle in the visible window, from the middle,
 * upper and lower values of a BollingerIndicator2 sub-indicator, each value multiplied by scaleY.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.BollingerIndicator2;
import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

public class BoxBuffer extends ChartBuffer<CandleEntry> {

    private float offset = 0f;

    public BoxBuffer(int size) {

        super(size);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    private void addBox(float x1, float y1, float x2, float y2, float x3, float y3) {

        vertices[count++] = x1;
        vertices[count++] = y1;
        vertices[count++] = x2;
        vertices[count++] = y2;
        vertices[count++] = x3;
        vertices[count++] = y3;
    }

    public void fillBuffer(List<CandleEntry> entries) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        // reset only rewinds count, so floats from an earlier fill stay in vertices past the new
        // count; readers must stop at count.
        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            BollingerIndicator2 band = (BollingerIndicator2) e.getSubIndicator();

            addBox(e.getXIndex(), band.getMiddle() * scaleY, e.getXIndex(), band.getUpper() * scaleY, e.getXIndex(), band.getLower() * scaleY);
        }
    }
}
