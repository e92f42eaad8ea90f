/*
 * Butter Knife binding that sets TurnoverFragment's only bound field, the turnover list view, from
 * the inflated layout and clears it again on unbind.
 */
package com.veltarel.futurelhb.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.futurelhb.R;
import com.veltarel.futurelhb.widget.TurnoverPositionListView;

public class TurnoverFragment_ViewBinding implements Unbinder {
    private TurnoverFragment target;

    public TurnoverFragment_ViewBinding(TurnoverFragment target, View source) {
        this.target = target;

        // This throws if the layout has no view with this id or the view is not a
        // TurnoverPositionListView.
        target.llTurnover = Utils.findRequiredViewAsType(source, R.id.ll_turnover, "field 'llTurnover'", TurnoverPositionListView.class);
    }

    @Override
    public void unbind() {
        TurnoverFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw.
        this.target = null;

        target.llTurnover = null;
    }
}
