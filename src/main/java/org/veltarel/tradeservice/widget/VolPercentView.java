package org.veltarel.tradeservice.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.veltarel.finance.widget.QTradeVolPercentView;

/**
 * 多空比条：the trade screens' name for QTradeVolPercentView, where the ratio is set as a percent.
 */
public class VolPercentView extends QTradeVolPercentView {

    public VolPercentView(Context context) {
        super(context);
    }

    public VolPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * percent is the long share, 0 to 1.
     */
    public void setPercent(float percent, boolean refresh) {
        setRatio(percent, refresh);
    }
}
