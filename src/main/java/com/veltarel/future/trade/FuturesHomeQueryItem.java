/*
 * Status row for the home futures list. It shows an optional history query link, and the link
 * opens the home query fragment inside an empty host activity. Unlike the no-orders item, this row
 * does not set a title.
 */
package com.veltarel.future.trade;

import android.app.Activity;
import android.view.View;

import com.veltarel.future.R;
import com.veltarel.future.ui.ZDFuturesHomeQueryFragment;

import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class FuturesHomeQueryItem implements ItemDelegate {

    private Activity activity;
    private boolean showQuery = false;

    /**
     * Leaves activity null and showQuery false, so the link is hidden and a click on it does
     * nothing.
     */
    public FuturesHomeQueryItem() {

    }

    public FuturesHomeQueryItem(Activity activity, boolean showView) {
        this.activity = activity;
        this.showQuery = showView;
    }

    @Override
    public void bindItem(Object rcvAdapterItem, Object data, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_clear_status;
    }

    @Override
    public void bindView(View view) {
        // Visibility and the click listener are set each time bindView runs, and both depend on
        // the constructor arguments.
        view.findViewById(R.id.tv_history_query).setVisibility(showQuery ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    Navigator.openEmptyActivity(
                            activity, ZDFuturesHomeQueryFragment.class.getName());
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
