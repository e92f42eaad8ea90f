/*
 * Routable data-module service: opens the data home or a detail by tab and sub-id, attaches a data
 * fragment under a parent for a tab, or opens data by event or type with a country or city.
 */
package org.veltarel.finance.arouter.data;

import android.content.Context;

import com.welnolin.finance.mvp.BaseFragment;

import org.ellalix.arouter.BaseIProvider;

public interface IDataProvider extends BaseIProvider {

    void openDataHome(Context context);

    void openDataDetail(Context context, String tabId, String subId);

    void attachDataFragment(BaseFragment parentFragment, String tabId);

    void openDataByEvent(Context context, String eventId, String countyOrCity);

    void openDataByType(Context context, String typeKey, String countyOrCity);
}
