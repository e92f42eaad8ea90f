/*
 * Carries one futures contract's configuration (code, decimal places, grams per lot) and derives a
 * smallest-step string from the decimal count.
 */
package org.veltarel.finance.bean;

import org.ellalix.utils.DecimalUtils;
import org.veltarel.netmodel.BaseModel;

/**
 * Description : 期货的配置文件
 * PackageName : org.veltarel.finance.bean
 */

public class FuturesConfigModel extends BaseModel {

    public String qid = "";
    public String code = "";
    public int digits; //小数位
    public int oneHandWeight; //1手多少克
    public String baseName;

    //最小单位
    public String getMiniUnit() {
        // With digits 0 or negative the step is 1; otherwise DecimalUtils.toDecimal(1, digits)
        // supplies the text.
        if(digits <= 0){
            return "1";
        }
        return String.valueOf(DecimalUtils.toDecimal(1 , digits));
    }

}
