/*
 * Tag adapter for hedging kinds that keeps single selection itself: a tap marks only the tapped
 * kind as clicked, redraws, and then tells the listener the kind and its tag position. The nested
 * TagViews builds the styled TextView that InstrumentAdapter reuses, so changing it restyles both
 * tag groups. setData replaces the list and redraws.
 */
package com.veltarel.data.entry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.veltarel.data.entry.module.HedgingTagKindModel;

import org.ellalix.widget.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 套利选择的品种标签, 点中的品种高亮 (isClick), 并通知选中
 */
public class KindAdapter extends TagGroup.TagAdapter {

    public interface KindSelectListener {
        void onKindSelected(HedgingTagKindModel hedgingTagKindModel, int pPosition);
    }

    private final Context context;
    private List<HedgingTagKindModel> kinds = new ArrayList<>();
    private KindSelectListener listener;

    public KindAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HedgingTagKindModel> kinds) {
        this.kinds = kinds;
        notifyDataChanged();
    }

    public void setOnKindSelectListener(KindSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list from setData counts as empty, so no tags are drawn.
        return kinds == null ? 0 : kinds.size();
    }

    @Override
    public View getView(TagGroup parent, final int position) {
        final HedgingTagKindModel kind = kinds.get(position);
        TextView tag = TagViews.create(context, kind.contractName, kind.isClick);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity comparison clears every other flag, so exactly one kind is clicked
                // after a tap even when two kinds share a name.
                for (HedgingTagKindModel k : kinds) {
                    k.isClick = k == kind;
                }
                // The redraw comes before the callback, so the new highlight is already applied
                // while the listener runs.
                notifyDataChanged();
                if (listener != null) {
                    listener.onKindSelected(kind, position);
                }
            }
        });
        return tag;
    }

    /**
     * 标签样式
     */
    static class TagViews {
        /**
         * Builds a fresh TextView per call; selection drives both the view's selected state and
         * its colours.
         */
        static TextView create(Context context, String text, boolean selected) {
            TextView tv = new TextView(context);
            // 8dp converted to pixels and truncated; e.g. at density 2 this is 16 px vertical and
            // 32 px horizontal padding.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setText(text);
            tv.setSelected(selected);
            // Selected tags get white text on the highlight background; others get dark grey text
            // on the plain background below.
            tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            tv.setBackgroundColor(selected ? Color.rgb(73, 131, 245) : Color.rgb(242, 242, 242));
            return tv;
        }
    }
}
