/*
 * Builds a centred spinner-over-message box once and keeps one int status that drives it:
 * setStatus shows the frame with either the spinner or the message, or hides the whole frame for
 * content and for any other value. The frame's own click handler reads that status, so taps reach
 * listeners only while a message is shown. When both listener kinds are set, each tap goes to
 * both, the OnErrorClickListener first.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state cover of a data view: 0 network error (tap to retry), 1 no data, 2 loading,
 * 3 content shown (the cover hides). A tap on the error or empty state tells the listener the
 * state it was in.
 */
public class NetworkFailureLayout extends FrameLayout {
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_CONTENT = 3;

    /**
     * Called before any ErrorClickListener on the same tap.
     */
    public interface OnErrorClickListener {
        void onClick(int status);
    }

    /**
     * Told a retry tap; implement either call.
     */
    public interface ErrorClickListener {
        /**
         * With this default, an implementer of only onErrorClick still gets taps; overriding this
         * one without calling onErrorClick means onErrorClick is never called.
         */
        default void onClick(int status) {
            onErrorClick();
        }

        default void onErrorClick() {
        }
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    /**
     * Starts as content, matching the setStatus call at the end of the constructor.
     */
    private int status = STATUS_CONTENT;
    private String emptyText = "暂无数据";
    private OnErrorClickListener onErrorClickListener;
    private ErrorClickListener errorClickListener;

    public NetworkFailureLayout(Context context) {
        this(context, null);
    }

    public NetworkFailureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading do nothing; in the content state the frame is gone and gets
                // no taps.
                if (status != STATUS_ERROR && status != STATUS_EMPTY) {
                    return;
                }
                if (onErrorClickListener != null) {
                    onErrorClickListener.onClick(status);
                }
                if (errorClickListener != null) {
                    errorClickListener.onClick(status);
                }
            }
        });
        // Keeps the cover hidden until a caller sets another state, e.g. setStatus(STATUS_LOADING)
        // when a fetch starts.
        setStatus(STATUS_CONTENT);
    }

    /**
     * The field is stored before the switch, so a value outside 0 to 3 is kept and returned by
     * getStatus while the cover hides as for content.
     */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_ERROR:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText("网络异常，点击重试");
                break;
            case STATUS_EMPTY:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText(emptyText);
                break;
            case STATUS_LOADING:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                messageView.setVisibility(GONE);
                break;
            default:
                // The spinner and message keep their visibility here, because each visible state
                // sets both again.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * The message of the no-data state, from the next setStatus(STATUS_EMPTY) on.
     */
    public void setEmtpyText(String text) {
        emptyText = text;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Each setter replaces only its own listener; passing null clears that one, and the other kind
     * still hears taps.
     */
    public void setErrorClick(OnErrorClickListener listener) {
        this.onErrorClickListener = listener;
    }

    public void setErrorClick(ErrorClickListener listener) {
        this.errorClickListener = listener;
    }

    /**
     * Space kept under the message, e.g. above a bottom bar.
     */
    public void setBottomPadding(int bottom) {
        // The centred box sits inside the padded area, so a bottom padding of 100 moves the
        // message up by 50.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }
}
