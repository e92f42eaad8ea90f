/*
 * Delivers FutureTradeDeferAndVolModuleInfo results to the screen, or the VolleyError of a failed
 * request.
 */
package com.veltarel.future.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.FutureTradeDeferAndVolModuleInfo;

/**
 * 递延费
 */
public interface FutureDeferVolView extends MvpView {
    public void showDeferAndVol(FutureTradeDeferAndVolModuleInfo info);

    public void showVolleyError(VolleyError error);
}
