/*
 * Reuses FuturesMineSafeUserInfoFragment, except that its presenter is a LoginPresenter2 built
 * with the application context.
 */
package com.veltarel.future.ui;

import com.veltarel.future.presenter.LoginPresenter2;

public class XJYFuturesMineSafeUserInfoFragment extends FuturesMineSafeUserInfoFragment {

    @Override
    public LoginPresenter2 createPresenter() {
        return new LoginPresenter2(getActivity().getApplicationContext());
    }
}
