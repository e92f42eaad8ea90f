/*
 * Provider contract extending BaseIProvider that starts loading from a Context and an Intent.
 */
package org.veltarel.finance.arouter.loading;

import android.content.Context;
import android.content.Intent;

import org.ellalix.arouter.BaseIProvider;

public interface ILoadingProvider extends BaseIProvider {

    void startLoading(Context context, Intent intent);
}
