/*
 * List item shown when a trade list has no rows or failed to load. bindView picks the title,
 * button text and image from the status, filling in defaults only where setTitle or setButtonText
 * left nothing. Clicks on either button go to the listener with that status.
 */
package org.veltarel.tradeservice.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import org.veltarel.tradeservice.R;

/**
 * Empty Or Error
 *
 */

public class TradeEmptyItem implements ItemDelegate {

    public enum EmptyStatus {
        STATUS_ERROR,
        STATUS_NO_DATA,
        STATUS_CLEAR
    }

    private OnEmptyActionListener listener;
    private EmptyStatus status;
    private String title;
    private String buttonText;
    private boolean showFirstButton = true;

    /**
     * -1 keeps the layout's own image; the error status never sets one.
     */
    private int imageRes = -1;

    /**
     * Without a status, the item shows the error state.
     */
    public TradeEmptyItem(OnEmptyActionListener listener) {
        this(listener, EmptyStatus.STATUS_ERROR);
    }

    public TradeEmptyItem(OnEmptyActionListener listener, EmptyStatus status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_trade_error;
    }

    @Override
    public void bindView(View rootView) {
        TextView tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        TextView bt_short = (TextView) rootView.findViewById(R.id.bt_short);
        TextView bt_long = (TextView) rootView.findViewById(R.id.bt_long);
        // Defaults are written back into the fields, so they stay on later binds until a setter
        // replaces them.
        if (status == EmptyStatus.STATUS_NO_DATA) {
            if (TextUtils.isEmpty(title)) {
                title = "当前无持仓";
            }
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = "去做单";
            }
            imageRes = R.drawable.public_empty_ic_event;
        } else if (status == EmptyStatus.STATUS_CLEAR) {
            if (TextUtils.isEmpty(title)) {
                title = ContextHolder.getContext().getString(R.string.tr_clear_state);
            }
            // The clear state always drops the button text, overriding setButtonText, so no button
            // is shown.
            buttonText = "";
            imageRes = R.drawable.public_empty_ic_order;
        } else {
            if (TextUtils.isEmpty(title)){
                title = ContextHolder.getContext().getString(R.string.public_network_fail);
            }
            if (TextUtils.isEmpty(buttonText)){
                buttonText = "重试";
            }
        }

        if (imageRes != -1) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_status);
            imageView.setImageResource(imageRes);
        }
        tipsView.setText(title);
        // Empty button text hides the short button; otherwise showFirstButton chooses between the
        // short and the long one.
        if (TextUtils.isEmpty(buttonText)) {
            bt_short.setVisibility(View.GONE);
        } else {
            if (showFirstButton) {
                bt_short.setText(buttonText);
            } else {
                bt_short.setVisibility(View.GONE);
                bt_long.setVisibility(View.VISIBLE);
                bt_long.setText(buttonText);
            }
        }
        // Both buttons report the item's status, so the listener must branch on status, not on
        // which button was pressed.
        bt_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEmptyAction(status);
                }
            }
        });
        bt_long.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEmptyAction(status);
                }
            }
        });
    }

    /**
     * There is no per-item data. All content is set in bindView.
     */
    @Override
    public void bindItem(Object o, Object module, int position) {

    }

    @Override
    public void release() {

    }

    public interface OnEmptyActionListener {
        void onEmptyAction(EmptyStatus status);
    }

    /**
     * Customize the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Customized button text
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Whether to show the short button instead of the long one
     */
    public void setShowFirstButton(boolean showFirstButton) {
        this.showFirstButton = showFirstButton;
    }

}
