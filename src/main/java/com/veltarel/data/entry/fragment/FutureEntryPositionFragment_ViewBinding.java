/*
 * Connects a fragment to its inflated layout through Butter Knife. The constructor copies the
 * pager and the tab strip into the fragment's fields and sends taps on the back image to the
 * fragment's onClick. unbind undoes both, so the fragment stops holding the views.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.GKDTabLayout;

public class FutureEntryPositionFragment_ViewBinding implements Unbinder {
    private FutureEntryPositionFragment target;
    private View remindBackView;

    /**
     * Each lookup throws if its id is missing from the root view or has the wrong class, so the
     * layout must contain all three ids before this runs.
     */
    public FutureEntryPositionFragment_ViewBinding(final FutureEntryPositionFragment futureEntryPositionFragment, View view) {
        this.target = futureEntryPositionFragment;
        futureEntryPositionFragment.viewPager2 = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager2'", ViewPager.class);
        futureEntryPositionFragment.tabLayout = Utils.findRequiredViewAsType(view, R.id.tablayout, "field 'tabLayout'", GKDTabLayout.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_remind_back, "method 'onClick'");
        this.remindBackView = findRequiredView;
        // The debouncing base class ignores further taps until the main thread runs the reset it
        // posted after the previous tap.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                futureEntryPositionFragment.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first call clears target.
        FutureEntryPositionFragment futureEntryPositionFragment = this.target;
        if (futureEntryPositionFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        futureEntryPositionFragment.viewPager2 = null;
        futureEntryPositionFragment.tabLayout = null;
        // Clearing the listener drops the view's link back to the fragment, which the anonymous
        // listener holds.
        this.remindBackView.setOnClickListener(null);
        this.remindBackView = null;
    }
}
