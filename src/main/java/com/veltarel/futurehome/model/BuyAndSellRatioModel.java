/*
 * One product row in the buy/sell ratio list. It holds the display name and the buy and sell
 * open-position counts as strings, plus the qid, baseName and showCode that a row tap forwards
 * when it opens the detail screen.
 */
package com.veltarel.futurehome.model;

import com.welnolin.finance.mvp.BaseModel;

public class BuyAndSellRatioModel extends BaseModel {

    public String showCode;//商品确定的code,
    public String baseName;//商品名,
    public String qid;
    public String buyPositionNumber;//买单持仓数,
    public String sellPositionNumber;//卖单持仓数

    public BuyAndSellRatioModel(String showCode, String baseName, String qid, String buyPositionNumber, String sellPositionNumber) {
        this.showCode = showCode;
        this.baseName = baseName;
        this.qid = qid;
        this.buyPositionNumber = buyPositionNumber;
        this.sellPositionNumber = sellPositionNumber;
    }

    /**
     * Leaves every field null; the adapter then parses null counts and sets null text.
     */
    public BuyAndSellRatioModel() {
    }
}
