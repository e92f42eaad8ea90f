/*
 * Provider interface extending BaseIProvider, with no methods of its own.
 */
package org.veltarel.finance.arouter.news;

import org.ellalix.arouter.BaseIProvider;

public interface NewIProvider extends BaseIProvider {

}
