/*
 * Reuses the circle indicator from com.veltarel.futurelhb.widget under this package, adding only
 * two constructors that pass straight to the parent.
 */
package com.veltarel.data.entry.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 纯色圆形背景, 与龙虎榜的同名控件相同
 */
public class CircleSetIndicatorView extends com.veltarel.futurelhb.widget.CircleSetIndicatorView {

    public CircleSetIndicatorView(Context context) {
        super(context);
    }

    public CircleSetIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
