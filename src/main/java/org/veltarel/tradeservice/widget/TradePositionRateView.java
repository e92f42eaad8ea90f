/*
 * Wraps the horizontal position chart and a shadow image in a ConstraintLayout. The constructor
 * inflates the layout into itself, finds both children and sets the ratio to 0. setValue hides the
 * shadow and forwards the ratio to the chart. While attached to a window the view is registered on
 * the default EventBus, so it receives skin-change events.
 */
package org.veltarel.tradeservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.greenrobot.event.EventBus;

import org.ellalix.router.event.SkinChangedEvent;
import org.veltarel.tradeservice.R;

/**
 * 仓位占比水平条形图
 */

public class TradePositionRateView extends ConstraintLayout {
    private Context context;
    private ImageView shadowView;
    private TradePositionHorizonalChart chartView;

    public TradePositionRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(org.veltarel.tradeservice.R.layout.view_trade_position_rate, this, true);

        shadowView = view.findViewById(R.id.iv_shadow);
        chartView = view.findViewById(R.id.horzinalView);

        setValue(0);

    }

    public void setValue(float value) {
        // Each new value hides the shadow again, even if a skin event showed it.
        shadowView.setVisibility(ImageView.INVISIBLE);
        chartView.setValues(value);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
         // The isRegistered checks prevent registering twice or unregistering a view that was
         // never registered.
         if(!EventBus.getDefault().isRegistered(this)) {
             EventBus.getDefault().register(this);
         }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * EventBus calls this for each SkinChangedEvent. A true result from
     * cn.feng.skin.manager.d.b_2.b().a() hides the shadow and false shows it; either way the chart
     * reselects its gradient and redraws.
     */
    public void onEvent(SkinChangedEvent event) {
        if (cn.feng.skin.manager.d.b_2.b().a()) {
            shadowView.setVisibility(INVISIBLE);
        } else {
            shadowView.setVisibility(VISIBLE);

        }
        chartView.updateGradient();
        chartView.invalidate();
    }
}
