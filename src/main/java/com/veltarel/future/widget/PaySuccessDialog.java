/*
 * Wraps an AlertDialog that shows a payment-result layout. The layout has a title, a scrolling
 * message and two configurable buttons, plus look, continue and top-up buttons wired to a
 * PaySuccessListener. The constructor only builds the styled dialog. showDialog displays it,
 * installs the layout, looks up the views and binds text and listeners, so the view fields stay
 * null until the first showDialog call. Each call re-inflates the layout and rebinds the fields to
 * the new views.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.future.R;

import org.ellalix.widget.LimitScrollView;
import org.veltarel.finance.trade.widget.RingLayout;

public class PaySuccessDialog implements View.OnClickListener {

    private AlertDialog dialog;
    private PaySuccessListener listener;
    private Activity activity;
    private RelativeLayout payingLayout;
    private LinearLayout bottomLayout, buttonLayout;
    private ImageView successIcon;
    private RingLayout ringLayout;
    private Button lookButton, continueButton, topUpButton;
    private View dividerLine;
    private TextView titleView;
    private LimitScrollView scrollView;
    private int status = 0;

    public PaySuccessDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity, com.welnolin.middleware.R.style.public_dialog_style).create();
        // Outside touches do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The look, continue and top-up buttons each notify the listener first, when one is set,
        // while the dialog is still showing, and then dismiss it.
        int editId = v.getId();
        if (editId == R.id.btn_look) {
            if (listener != null) {
                listener.onLook();
            }
            dialog.dismiss();

        } else if (editId == R.id.btn_jixu) {
            if (listener != null) {
                listener.onContinue();
            }
            dialog.dismiss();

        } else if (editId == R.id.btn_chxin) {
            if (listener != null) {
                listener.onTopUp();
            }
            dialog.dismiss();

        } else if (editId == R.id.rlyt_pattern) {
            dialog.dismiss();
        }
    }

    TextView contentText;
    Button yesButton, noButton;

    public AlertDialog showDialog(
            final String title,
            final String content,
            final String leftBtStr,
            final String rightBtStr,
            View.OnClickListener yesBtlistener,
            View.OnClickListener noBtlistener) {

        // show runs before setContentView because AlertDialog installs its own content when first
        // shown, which would otherwise replace this layout. The findViewById calls must come after
        // setContentView.
        dialog.show();
        dialog.setContentView(R.layout.future_trade_dailog_pay_success);
        payingLayout = dialog.findViewById(R.id.layout_paying);
        bottomLayout = dialog.findViewById(R.id.llyt_bottom);
        buttonLayout = dialog.findViewById(R.id.layout_common_button);
        dividerLine = dialog.findViewById(R.id.view_line);
        successIcon = dialog.findViewById(R.id.iv_pay_success);
        ringLayout = dialog.findViewById(R.id.ringLayout);
        lookButton = dialog.findViewById(R.id.btn_look);
        continueButton = dialog.findViewById(R.id.btn_jixu);
        topUpButton = dialog.findViewById(R.id.btn_chxin);
        titleView = dialog.findViewById(R.id.public_dl_tv_title);
        scrollView = dialog.findViewById(R.id.scrollView1);
        lookButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        topUpButton.setOnClickListener(this);

        contentText = (TextView) dialog.findViewById(R.id.text);
        yesButton = (Button) dialog.findViewById(R.id.btn_yes);
        noButton = (Button) dialog.findViewById(R.id.btn_no);

        // A null title or content leaves the layout's own text in place.
        if (title != null) {
            titleView.setText(title);
        }

        if (content != null) {
            contentText.setText(content);
        }

        // Unlike the title, the button texts are set even when null, which shows an empty label.
        yesButton.setText(leftBtStr);
        noButton.setText(rightBtStr);

        // The yes listener is used as given, so closing the dialog from that button is up to the
        // caller.
        yesButton.setOnClickListener(yesBtlistener);

        // With no listener, the right button simply closes the dialog.
        if (noBtlistener == null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            noButton.setOnClickListener(noBtlistener);
        }

        // Runs on every call, so the dialog opens in the title, message and buttons state, with
        // the paying and bottom sections hidden.
        showDefaultViews();

        return dialog;
    }

    private void showDefaultViews() {
        titleView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        payingLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    public void dismissDialog() {
        // Does nothing when the dialog is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface PaySuccessListener {
        void onLook();

        void onContinue();

        void onTopUp();
    }
}
