/*
 * Holds an ordered list of rule name/value pairs, each with an itemType that defaults to 0; the
 * constructor starts the list empty.
 */
package org.veltarel.finance.quotes.module;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易规则
 */

public class TradeRulesModule extends BaseModel {
    public List<QuoteRuleItem> quoteRuleItems;

    //规则item
    public static class QuoteRuleItem extends BaseModel {
        public String ruleName = "";
        public String ruleValue = "";
        public int itemType = 0;
    }

    public TradeRulesModule() {
        quoteRuleItems = new ArrayList<>();
    }
}
