/*
 * Writes four points per visible candle at its x index from its MACD indicator: the scaled MACD
 * value, a zero baseline, then the scaled DIF and DEA values, eight floats in all.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Macd;

import java.util.List;

public class QuadBuffer extends ChartBuffer<CandleEntry> {

    private float offset = 0f;

    public QuadBuffer(int size) {

        super(size);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    private void addQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {

        vertices[count++] = x1;
        vertices[count++] = y1;
        vertices[count++] = x2;
        vertices[count++] = y2;
        vertices[count++] = x3;
        vertices[count++] = y3;
        vertices[count++] = x4;
        vertices[count++] = y4;
    }

    public void fillBuffer(List<CandleEntry> entries ) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        for (int i = startIndex; i < max; i++) {
            CandleEntry e = entries.get(i);
            Macd macd = (Macd) e.getIndicator();
            // With scaleY 2 and MACD 1.5, the first point's y is 3.0 and the second's is 0, so the
            // first two points run from 3.0 down to the zero line.
            addQuad(e.getXIndex(), macd.getMacd() * scaleY, e.getXIndex(), 0f, e.getXIndex(), macd.getDif() * scaleY, e.getXIndex(), macd.getDea() * scaleY);
        }
    }
}
