/*
 * Hosts a single full-size ImageView whose drawable is a RingDrawable tinted with the public green
 * colour. Every constructor stores the context first and then calls init(), which builds that
 * child.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welnolin.middleware.R;

public class RingLayout extends FrameLayout {
    private RingDrawable ringDrawable;
    /**
     * Set in each constructor before init() runs, because init() reads it to create the ImageView
     * and the RingDrawable.
     */
    private Context context;

    public RingLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public RingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }
    private void init() {

        ViewGroup.LayoutParams layoutParams;
        ImageView defaultImage = new ImageView(context);

        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // MATCH_PARENT on both axes makes the image, and so the ring, fill this layout.
        defaultImage.setLayoutParams(layoutParams);
        ringDrawable = new RingDrawable(context,this);
        // 255 is the top of the Drawable alpha range, so the ring is drawn fully opaque.
        ringDrawable.setAlpha(255);
        ringDrawable.setRingColor(getResources().getColor(R.color.public_green_color));
        defaultImage.setImageDrawable(ringDrawable);
        addView(defaultImage);

    }



}
