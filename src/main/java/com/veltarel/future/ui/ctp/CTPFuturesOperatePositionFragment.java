/*
 * Fills the three inherited position slots, firstView, secondView and thirdView, with separate
 * CTPFuturesOperatePositionView instances built on the current activity each time
 * initPositionViews() runs.
 */
package com.veltarel.future.ui.ctp;

import com.veltarel.future.ui.BaseFuturesOperatePositionFragment;
import com.veltarel.future.widget.CTPFuturesOperatePositionView;

public class CTPFuturesOperatePositionFragment extends BaseFuturesOperatePositionFragment {

  @Override
  protected void initPositionViews() {
    firstView = new CTPFuturesOperatePositionView(getActivity());
    secondView = new CTPFuturesOperatePositionView(getActivity());
    thirdView = new CTPFuturesOperatePositionView(getActivity());
  }
}
