/*
 * Error row with a single button. The button reports the tap to an OnRetryListener together with
 * the withHint flag. When withHint is set, the same layout is relabelled as an empty-positions
 * state.
 */
package com.veltarel.future.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.future.R;

import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class NetworkErrorItem implements ItemDelegate  {
    /**
     * When true, the network-error layout is reused as an empty-positions prompt rather than a
     * retry prompt.
     */
    private boolean withHint;
    private OnRetryListener listener;
    public interface OnRetryListener {
        /**
         * Receives withHint so the caller can tell a retry tap from a "go place an order" tap.
         */
        void onRetry(View v, boolean withHint);
    }

    public NetworkErrorItem(OnRetryListener listener, boolean withHint) {
        this.listener = listener;
        this.withHint = withHint;
    }

    public NetworkErrorItem(OnRetryListener listener) {
        this(listener, false);
    }

    @Override
    public void bindItem(Object rcvAdapterItem, Object data, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_net_error;
    }

    @Override
    public void bindView(View view) {

        // Changes the texts to "当前无持仓" ("no positions") and "去做单" ("go place an order") and swaps
        // the image; when false, the layout's own texts stay.
        if (withHint) {
            ((TextView) view.findViewById(R.id.tv_network_failure)).setText("当前无持仓");
            ((TextView) view.findViewById(R.id.btn_network_failure)).setText("去做单");
            ((ImageView) view.findViewById(R.id.iv_network_failure)).setImageResource(R.drawable.public_empty_ic_event);

        }

        view.findViewById(R.id.btn_network_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button a no-op.
                if (null != listener) {
                    listener.onRetry(v, withHint);
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
