/*
 * Reads each visible candle's indicator as a buy/sell ratio and writes three points at its x index
 * from its short and long up ratios, each scaled by scaleY, six floats per candle.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.BuySellRatio;
import com.alnobex.corechart.data.CandleEntry;

import java.util.List;

public class ShadowBuffer extends ChartBuffer<CandleEntry> {


    private float offset = 0f;

    public ShadowBuffer(int size) {
        super(size);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    private void addShadow(float x1, float y1, float x2, float y2, float x3, float y3) {

        vertices[count++] = x1;
        vertices[count++] = y1;
        vertices[count++] = x2;
        vertices[count++] = y2;
        vertices[count++] = x3;
        vertices[count++] = y3;
    }

    public void fillBuffer(List<CandleEntry> entries) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        // Capacity must cover six floats per candle: 6 * (max - startIndex).
        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            BuySellRatio ratio = (BuySellRatio) e.getIndicator();
            addShadow(e.getXIndex(), ratio.getUpRatioShort() * scaleY, e.getXIndex(), ratio.getUpRatioLong() * scaleY, e.getXIndex(), ratio.getUpRatioLong() * scaleY);
        }
    }
}
