/*
 * Writes one point per visible candle, with x from its open and y from its scaled close. It also
 * records in markedIndices the list index of each candle whose volume is -1.
 */
package com.alnobex.corechart.buffer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.EmptyIndicator2;
import com.alnobex.corechart.data.ValueEntry;

import java.util.ArrayList;
import java.util.List;

public class MarkerBuffer extends ChartBuffer<CandleEntry> {

    /**
     * Public and rebuilt on each fill, so indices from an earlier window are dropped at the next
     * call.
     */
    public ArrayList<Integer> markedIndices = new ArrayList<>();

    public MarkerBuffer(int size) {
        super(size);
    }

    private void addPoint(float x1, float y1) {

        vertices[count++] = x1;
        vertices[count++] = y1;
    }

    public void fillBuffer(List<CandleEntry> entries, List<ValueEntry> valueEntries) {

        int max = (int) Math.ceil((endIndex - startIndex) * scaleX + startIndex);

        reset();
        markedIndices.clear();
        for (int i = startIndex; i < max; i++) {
            CandleEntry ce = entries.get(i);
            EmptyIndicator2 emptyIndicator2 = (EmptyIndicator2) ce.getSubIndicator();
            // entries with a volume of -1 are remembered by index
            if (ce.getVolume() == -1) {
                markedIndices.add(i);
            }
            addPoint(ce.getOpen(), ce.getClose() * scaleY);
        }
    }
}
