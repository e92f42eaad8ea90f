/*
 * Assigns the two tag-group fields of HedgingTypeFragment from the inflated view, and sets them
 * back to null on unbind. The constructor fails if either id is missing or has the wrong type. A
 * second unbind throws, because the first one drops the target reference.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.TagGroup;

public class HedgingTypeFragment_ViewBinding implements Unbinder {
    private HedgingTypeFragment target;

    public HedgingTypeFragment_ViewBinding(HedgingTypeFragment target, View source) {
        this.target = target;

        target.tg_season_kind = Utils.findRequiredViewAsType(source, R.id.tg_season_kind, "field 'tg_season_kind'", TagGroup.class);
        target.tg_season_contract = Utils.findRequiredViewAsType(source, R.id.tg_season_contract, "field 'tg_season_contract'", TagGroup.class);
    }

    @Override
    public void unbind() {
        HedgingTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tg_season_kind = null;
        target.tg_season_contract = null;
    }
}
