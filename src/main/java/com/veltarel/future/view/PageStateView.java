/*
 * Generic page-state callbacks: loading on and off, a VolleyError, and a plain text message.
 */
package com.veltarel.future.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.MvpView;

/**
 * 界面状态
 */

public interface PageStateView extends MvpView {
    public void showLoading();

    public void hideLoading();

    public void showError(VolleyError error);

    public void showMessage(String message);
}
