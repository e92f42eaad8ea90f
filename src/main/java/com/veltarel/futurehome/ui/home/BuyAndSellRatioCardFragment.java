/*
 * Adds only refresh, which reruns the inherited presenter's fetchData; the presenter must be a
 * BuyAndSellRatioPresenter, or the cast fails.
 */
package com.veltarel.futurehome.ui.home;

import com.veltarel.futurehome.presenter.BuyAndSellRatioPresenter;
import com.veltarel.futurehome.ui.BuyAndSellRatioFragment;

import org.veltarel.finance.common.inter.Refreshable;

/**
 * 首页多空持仓比例卡片, 与多空持仓比例页相同的列表, 随首页下拉刷新
 */
public class BuyAndSellRatioCardFragment extends BuyAndSellRatioFragment implements Refreshable {

    @Override
    public void refresh() {
        if (presenter != null) {
            ((BuyAndSellRatioPresenter) presenter).fetchData();
        }
    }
}
