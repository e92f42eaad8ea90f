/*
 * Shows a confirmation dialog after an order is placed, with a five-second countdown on the
 * confirm button that closes the dialog automatically. startCountdown shows or restarts the dialog
 * and posts a one-second tick to CountdownHandler, which holds the dialog through a weak
 * reference. Confirm, outside touch, the view-order button and the end of the countdown all close
 * it through dismiss. dismiss calls OnConfirmListener and removes any pending tick. The view-order
 * button also posts a TradeRequestParams event on EventBus before closing.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltarel.future.R;
import com.veltarel.future.util.FuturesConfigUtil;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.trade.bean.TradeRequestParams;

import java.lang.ref.WeakReference;

/**
 * 委托成功对话框
 */
public class OrderSuccessDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private Button confirmButton;
    private Button viewOrderButton;
    private TextView iconText;
    private TextView titleText;
    private OnConfirmListener listener;
    /**
     * Seconds left on the confirm label; reset to 5 by startCountdown and lowered by one on each
     * tick.
     */
    private int countdown = 5;
    private CountdownHandler timerHandler;
    private int pendingFlag;

    public OrderSuccessDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity, R.style.public_dialog_style);
        // Cancelling, by an outside touch or back, is routed to dismiss, so the listener call and
        // timer cleanup run on that path as well.
        this.dialog.setCanceledOnTouchOutside(true);//设置外部可点击
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        initView();
        initTimer();
        this.pendingFlag = pendingFlag;
        setListeners();
    }

    private void initView() {
        View v = LayoutInflater.from(activity).inflate(R.layout.future_dialog_order_success, null);
        titleText = v.findViewById(R.id.public_dl_tv_title);
        titleText.setVisibility(View.GONE);
        iconText = v.findViewById(R.id.tv_logo);

        // cancel and viewOrderButton resolve the same view id, so this color ends up on the
        // view-order button.
        Button cancel = v.findViewById(R.id.dl_btn_bottom_cancel);
        cancel.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.public_dialog_center_bottom_ok_text_color));
        confirmButton = v.findViewById(R.id.dl_btn_bottom_ok);
        viewOrderButton = v.findViewById(R.id.dl_btn_bottom_cancel);
        // The icon font is loaded from assets, and iconText shows the glyph held in a string
        // resource.
        Typeface iconType = Typeface.createFromAsset(activity.getAssets(), "welnolin_deal.ttf");
        iconText.setTypeface(iconType);

        String loadWords = activity.getResources().getString(R.string.icon_deal_loading);
        iconText.setText(loadWords);


        dialog.setContentView(v);
    }

    private void initTimer() {
        timerHandler = new CountdownHandler(this);
        viewOrderButton.setText("查看委托单");
        // The label matches the starting countdown value, so it is correct before the first tick
        // fires.
        confirmButton.setText("我知道了(5)");
    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
        viewOrderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dl_btn_bottom_ok) {
            dismiss();
        }
        if (v.getId() == R.id.dl_btn_bottom_cancel) {
            // For EventBus subscribers, builds a TradeRequestParams(2) carrying the current
            // account key and the clicked view's context.
            TradeRequestParams event = new TradeRequestParams(2);
            event.tradeToken = "1";
            event.account = FuturesConfigUtil.getCurrentTypeKey(activity);
            event.context = v.getContext();
            EventBus.getDefault().post(event);
            dismiss();
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * If the dialog is already showing, the pending tick is removed first, so repeated calls keep
     * a single chain of ticks; the count is then reset to 5 and the first tick is scheduled one
     * second later.
     */
    public void startCountdown() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            } else {
                timerHandler.removeMessages(0);
            }
            countdown = 5;
            confirmButton.setText("我知道了(5)");
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * The listener is called on every call, because dialog is always set by the constructor, even
     * when the dialog is not showing; removing message 0 stops any countdown still pending.
     */
    public void dismiss() {
        if (dialog != null) {
            if (listener != null) {
                listener.onConfirm();
            }
            dialog.dismiss();
        }
        timerHandler.removeMessages(0);
    }


    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Each tick lowers the count and relabels the button. Trace: the ticks at 1 to 5 seconds show
     * 4, 3, 2, 1 and 0; at 0 it dismisses if the enclosing activity is not finishing, and
     * otherwise stops without scheduling another tick.
     */
    class CountdownHandler extends Handler {
        WeakReference<OrderSuccessDialog> ownerRef;

        CountdownHandler(OrderSuccessDialog owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderSuccessDialog owner = ownerRef.get();
            if (owner != null) {
                owner.countdown -= 1;

                owner.confirmButton.setText("我知道了(" + owner.countdown + ")");
                if (owner.countdown == 0) {
                    if (activity != null && !activity.isFinishing()) {
                        owner.dismiss();
                    }
                } else {
                    owner.timerHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }
}
