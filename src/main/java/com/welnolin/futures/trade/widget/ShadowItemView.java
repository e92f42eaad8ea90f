/*
 * A FrameLayout whose constructors all chain to the three-argument one, which inflates the
 * list_item_sbanner layout as its children.
 */
package com.welnolin.futures.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolin.futures.R;

/**
 * 带阴影的条目视图
 */
public class ShadowItemView extends FrameLayout {
    public ShadowItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShadowItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Passing this as the root attaches the inflated views directly to this frame, so no
        // separate addView call is needed.
        LayoutInflater.from(context).inflate(R.layout.list_item_sbanner, this);
    }
}
