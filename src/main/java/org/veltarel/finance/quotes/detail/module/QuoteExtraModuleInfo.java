/*
 * Response wrapper whose payload is one QuoteExtraModel in data.
 */
package org.veltarel.finance.quotes.detail.module;

import com.welnolin.finance.mvp.BaseRespModel;

public class QuoteExtraModuleInfo extends BaseRespModel {

    public QuoteExtraModel data;
}
