/*
 * Shows one of four header states chosen by setStatus: hidden, loading, a tappable error, or empty
 * text. All child views come from one inflated layout, and taps on the error area go to the
 * listener set by setOnErrorClick.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.widget.LoadingView;

/**
 * 顶部的 刷新失败 & 刷新中 view
 */
public class TitleErrorTextView extends FrameLayout {

    private TextView emptyText;
    private TextView errorText;
    private LoadingView loadingView;
    private FrameLayout errorLayout;
    /**
     * May be null; the click handler checks before calling it.
     */
    private OnErrorClickListener errorClickListener;

    public interface OnErrorClickListener {
        void onErrorClick();
    }

    public TitleErrorTextView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs once
        // whichever constructor is used.
        this(context, null);
    }

    public TitleErrorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleErrorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a null root, the layout root's own layout_ attributes are not applied; addView then
        // gives it FrameLayout's default match-parent params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_title_error, null);
        errorText = (TextView) view.findViewById(R.id.tv_error);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        errorLayout = (FrameLayout) view.findViewById(R.id.fl_error);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorClickListener != null) {
                    errorClickListener.onErrorClick();
                }
            }
        });
        addView(view);
    }

    /**
     * Each branch sets every child's visibility and the error area's enabled flag, so no earlier
     * state leaks through. 1 hides the whole view, 2 shows the loading view, 3 shows the error
     * text, and 4 shows the empty text. Any other value leaves the current state unchanged.
     */
    public void setStatus(int style) {
        if (style == 1) {
            errorText.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            errorLayout.setEnabled(false);
            emptyText.setVisibility(GONE);
            setVisibility(GONE);
        } else if (style == 2) {
            setVisibility(VISIBLE);
            errorText.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            errorLayout.setEnabled(false);
            emptyText.setVisibility(GONE);
        } else if (style == 3) {
            setVisibility(VISIBLE);
            errorText.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            // Only this state enables the error area, and a disabled view does not fire its click
            // listener, so the callback is reached only after status 3.
            errorLayout.setEnabled(true);
            emptyText.setVisibility(GONE);
        } else if (style == 4) {
            setVisibility(VISIBLE);
            emptyText.setVisibility(VISIBLE);
            errorText.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            errorLayout.setEnabled(false);
        }
    }

    public void setOnErrorClick(OnErrorClickListener listener) {
        this.errorClickListener = listener;
    }
}
