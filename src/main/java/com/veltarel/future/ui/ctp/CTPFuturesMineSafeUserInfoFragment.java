/*
 * Supplies the safety user-info screen with its presenter: createPresenter() delegates to
 * createMineSafePresenter(), which builds a MineSafePresenter from the activity's application
 * context, so getActivity() must be non-null at that point.
 */
package com.veltarel.future.ui.ctp;

import com.veltarel.future.presenter.BaseMineSafePresenter;
import com.veltarel.future.presenter.MineSafePresenter;
import com.veltarel.future.ui.FuturesMineSafeUserInfoFragment;

public class CTPFuturesMineSafeUserInfoFragment extends FuturesMineSafeUserInfoFragment {

  @Override
  public BaseMineSafePresenter createPresenter() {
    return createMineSafePresenter();
  }

  public MineSafePresenter createMineSafePresenter() {
    return new MineSafePresenter(getActivity().getApplicationContext());
  }
}
