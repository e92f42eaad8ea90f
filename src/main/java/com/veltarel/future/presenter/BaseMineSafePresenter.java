/*
 * Abstract presenter for the account-safety screen that fixes the view to MineSafeView and the
 * model to FutureMineSafeModuleInfo; subclasses supply the safety check and logout, both keyed by
 * a certificate number.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.model.FutureMineSafeModuleInfo;
import com.veltarel.future.view.MineSafeView;

public abstract class BaseMineSafePresenter extends BasePresenter<MineSafeView, FutureMineSafeModuleInfo> {

    public BaseMineSafePresenter(Context context) {
        super(context);
    }

    public abstract void checkSafety(FragmentActivity fragmentActivity, String certificateNum);

    public abstract void logout(String certificateNum);
}
