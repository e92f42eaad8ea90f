/*
 * Butter Knife binding for HedgingSelectFragment. The constructor fills the fragment's view fields
 * from the root view by id, and unbind nulls them again. No click listeners are bound here; the
 * fragment wires its title-bar clicks in its own code.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.TitleBar;

public class HedgingSelectFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; a null target is how unbind detects a repeat call.
     */
    private HedgingSelectFragment target;

    /**
     * Every lookup is required, so if any id is missing from the inflated tree, or its view has
     * the wrong class, construction throws.
     */
    public HedgingSelectFragment_ViewBinding(HedgingSelectFragment hedgingSelectFragment, View view) {
        this.target = hedgingSelectFragment;
        hedgingSelectFragment.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        hedgingSelectFragment.clSelect = Utils.findRequiredViewAsType(view, R.id.cl_select, "field 'clSelect'", ConstraintLayout.class);
        hedgingSelectFragment.llDeleteContent = Utils.findRequiredViewAsType(view, R.id.ll_delete_content, "field 'llDeleteContent'", LinearLayout.class);
        // The tab strip is found under gkd_tab and the pager under vp_content; bindTabs links this
        // pair.
        hedgingSelectFragment.tabLayout = Utils.findRequiredViewAsType(view, R.id.gkd_tab, "field 'tabLayout'", GKDTabLayout.class);
        hedgingSelectFragment.vpContent = Utils.findRequiredViewAsType(view, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        hedgingSelectFragment.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
        hedgingSelectFragment.errorStatus = Utils.findRequiredViewAsType(view, R.id.error_status, "field 'errorStatus'", NestedNetworkFailureLayout.class);
        hedgingSelectFragment.cl_content = Utils.findRequiredViewAsType(view, R.id.cl_content, "field 'cl_content'", ConstraintLayout.class);
        // The two divider lines are bound as plain Views, so no class is checked for them.
        hedgingSelectFragment.viewTopLine = Utils.findRequiredView(view, R.id.view_top_line, "field 'viewTopLine'");
        hedgingSelectFragment.view_line = Utils.findRequiredView(view, R.id.view_line, "field 'view_line'");
    }

    @Override
    public void unbind() {
        HedgingSelectFragment hedgingSelectFragment = this.target;
        // A second call throws.
        if (hedgingSelectFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields drops the fragment's references to the old view tree, and code that
        // reads them after this point sees null.
        hedgingSelectFragment.titleBar = null;
        hedgingSelectFragment.clSelect = null;
        hedgingSelectFragment.llDeleteContent = null;
        hedgingSelectFragment.tabLayout = null;
        hedgingSelectFragment.vpContent = null;
        hedgingSelectFragment.loadingLayout = null;
        hedgingSelectFragment.errorStatus = null;
        hedgingSelectFragment.cl_content = null;
        hedgingSelectFragment.viewTopLine = null;
        hedgingSelectFragment.view_line = null;
    }
}
