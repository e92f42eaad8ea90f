/*
 * Routable service for the app module: open home, a tab with a sub-tab or settings, check a
 * fragment, and toggle debug mode.
 */
package org.veltarel.finance.arouter.app;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.ellalix.arouter.BaseIProvider;

public interface AppIProvider extends BaseIProvider {
    void openHome(Context context);

    void openWithParams(Context context, String tabId, String subTabId);

    void openSettings(Context context);

    boolean checkFragment(Fragment fragment);

    void setDebugMode(boolean debugMode);
}
