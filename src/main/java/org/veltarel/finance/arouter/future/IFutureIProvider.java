/*
 * Routable service for the futures feature: it reports support, availability, login and enabled
 * state, checks access from an activity, and sets a mode. Futures views travel as Object, so
 * callers hold them opaquely and pass them back to bindQuotes, bindQuotesWithParams, updatePrice
 * and releaseFutureView; isFutureView tests whether an object is such a view.
 */
package org.veltarel.finance.arouter.future;

import android.app.Activity;
import android.content.Context;

import org.ellalix.arouter.BaseIProvider;
import org.veltarel.finance.bean.QuotesBean;

public interface IFutureIProvider extends BaseIProvider {

    boolean isFutureSupported(Context context);

    boolean isFutureView(Object view);

    boolean checkFutureAccess(Activity activity, int from);

    void setFutureMode(int mode);

    Object createFutureViewWithParams(Activity activity, Object dialog);

    Object createFutureView(Activity activity);

    void bindQuotesWithParams(Object view, QuotesBean quotesBean, int moving, String preId, String nextId);

    void bindQuotes(Object view, QuotesBean quotesBean, boolean moving);

    void refreshFuture(Activity activity);

    void updatePrice(Object futureView, float price);

    void releaseFutureView(Object futureView);

    boolean isFutureAvailable(Context context);

    boolean isFutureLoggedIn();

    boolean isFutureEnabled();
}
