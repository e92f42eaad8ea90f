/*
 * Declares a BasePreferences subclass with no members; its constructor passes a null context to
 * the superclass.
 */
package org.veltarel.finance.common.data;

import org.veltarel.finance.common.BasePreferences;

public class CustomPKQuotesData extends BasePreferences {

    protected CustomPKQuotesData() {
        super(null);
    }
}
