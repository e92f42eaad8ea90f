/*
 * Exchange details for a quote: exchange id and name, whether it can be traded, the current qid
 * and unit, display digits and a list of unit conversions.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

//{
//        "exchangeInfoId": "43",
//        "exchangeInfoName": 伦敦金属交易所 非交易报价,
//        "canTrade": 0,
//        "nowQid": 10000610,
//        "nowUnit": "", 如果有的话
//        "unitConversion": [
//        {
//        "qid": "",
//        "name": "",
//        "icon": ""
//        }
//        ]
//        }
public class QuoteExtraModel extends BaseModel {

    public String exchangeId;
    public String exchangeInfoName = "";
    public boolean canTrade;
    public String nowQid;

    public String nowUnit = "";

    public int digits;

    /**
     * Has no initializer, so it starts as null.
     */
    public List<QuoteConversionModel> unitConversion;
}
