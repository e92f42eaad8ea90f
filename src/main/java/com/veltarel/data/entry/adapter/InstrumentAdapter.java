/*
 * Tag adapter for one kind's contracts: each contract becomes a tag built by KindAdapter.TagViews
 * and highlighted by its isClick flag. A tap passes the contract to the listener and then redraws,
 * so the listener has to update isClick for the highlight to move. setData replaces the list and
 * the parent position together and redraws at once.
 */
package com.veltarel.data.entry.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltarel.data.entry.module.HedgingTagInstrumentModel;

import org.ellalix.widget.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 套利选择的合约标签 (所属品种序号 pPosition), 选中状态 (isClick) 由选择页决定
 */
public class InstrumentAdapter extends TagGroup.TagAdapter {

    public interface InstrumentSelectListener {
        void onInstrumentSelected(HedgingTagInstrumentModel hedgingTagInstrumentModel);
    }

    private final Context context;
    private List<HedgingTagInstrumentModel> instruments = new ArrayList<>();
    private int parentPosition;
    private InstrumentSelectListener listener;

    public InstrumentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores a reference to the caller's list, not a copy, so changes made to it later appear on
     * the next redraw.
     */
    public void setData(List<HedgingTagInstrumentModel> instruments, int pPosition) {
        this.instruments = instruments;
        this.parentPosition = pPosition;
        notifyDataChanged();
    }

    public void setOnInstrumentSelectListener(InstrumentSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setData(null, p) shows no tags.
        return instruments == null ? 0 : instruments.size();
    }

    @Override
    public View getView(TagGroup parent, int position) {
        final HedgingTagInstrumentModel instrument = instruments.get(position);
        TextView tag = KindAdapter.TagViews.create(context, instrument.baseName, instrument.isClick);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here changes isClick; selection state comes only from the listener or
                // the caller.
                if (listener != null) {
                    listener.onInstrumentSelected(instrument);
                }
                // The redraw runs after the listener so any isClick it changed is already
                // reflected.
                notifyDataChanged();
            }
        });
        return tag;
    }
}
