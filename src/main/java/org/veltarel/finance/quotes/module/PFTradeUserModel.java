/*
 * Response model for one chart point: a date label with user-right and profit-loss values as
 * doubles.
 */
package org.veltarel.finance.quotes.module;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeUserModel extends BaseRespModel {

    public String dateX;
    public double userRightY;
    public double profitLossY;

}
