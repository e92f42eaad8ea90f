/*
 * Provider interface extending BaseIProvider that declares no methods of its own.
 */
package org.veltarel.finance.arouter.futurehome;

import org.ellalix.arouter.BaseIProvider;

public interface IFutureHomeProvider extends BaseIProvider {

}
