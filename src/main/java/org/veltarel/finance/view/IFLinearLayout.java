/*
 * A LoadingLayout that notifies a listener when it is hidden through setGone.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.widget.LoadingLayout;

public class IFLinearLayout extends LoadingLayout {

    private OnGoneListener goneListener;

    public IFLinearLayout(Context context) {
        super(context);
    }

    public IFLinearLayout(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public IFLinearLayout(Context context, AttributeSet paramAttributeSet, int defStyle) {
        super(context, paramAttributeSet, defStyle);
    }

    public interface OnGoneListener {
        void onGone();
    }

    /**
     * Only setGone calls the listener; calling setVisibility(GONE) directly hides the view without
     * notifying it.
     */
    public void setGone() {
        super.setVisibility(View.GONE);

        if (goneListener != null)
            goneListener.onGone();
    }

    public OnGoneListener getOnGoneListener() {
        if (goneListener != null)
            return goneListener;
        return null;
    }

    public void setOnGoneListener(OnGoneListener listener) {
        this.goneListener = listener;
    }

}
