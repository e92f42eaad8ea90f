/*
 * Row view that shows the base name of one hedging instrument and keeps that instrument, so
 * callers can read back which one the row stands for. setTvType binds the instrument and toggles
 * visibility; getInstrumentModel returns the last bound value.
 */
package com.veltarel.data.entry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.data.R;
import com.veltarel.data.entry.module.HedgingTagInstrumentModel;

import org.veltarel.finance.util.DensityUtil;

/**
 * 套利删除的item
 */

public class HedgingDeleteView extends LinearLayout {

    private TextView typeText;

    private HedgingTagInstrumentModel instrumentModel;

    public HedgingDeleteView(Context context) {
        this(context, null);
    }

    public HedgingDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HedgingDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added as the single child, giving the row an 8dp left
        // inset through this layout's padding.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.future_hedging_delete_kind_item, null);
        setPadding(DensityUtil.dip2px(getContext(),8),0,0,0);
        typeText = (TextView) view.findViewById(R.id.tv_type_one);
        addView(view);
    }

    /**
     * A null model hides the row with GONE and still clears the stored instrument, so
     * getInstrumentModel then returns null.
     */
    public void setTvType(HedgingTagInstrumentModel scope) {
        this.instrumentModel = scope;
        if (this.instrumentModel == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        typeText.setText(this.instrumentModel.baseName);
    }

    public HedgingTagInstrumentModel getInstrumentModel() {
        return instrumentModel;
    }
}
