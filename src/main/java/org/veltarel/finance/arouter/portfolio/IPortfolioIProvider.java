/*
 * Provider contract that opens a portfolio view for a given type and id.
 */
package org.veltarel.finance.arouter.portfolio;

import android.content.Context;

import org.ellalix.arouter.BaseIProvider;

public interface IPortfolioIProvider extends BaseIProvider {

    void openPortfolio(Context context, String type, String id);
}
