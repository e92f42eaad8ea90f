/*
 * Lists the four provider implementations under the fully qualified names of their interfaces, so
 * ARouter can find a provider by type as well as by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.veltarel.calendar.router.CalendarIProviderImpl;
import com.veltarel.data.router.DataIProviderImpl;
import com.veltarel.future.router.FutureIProviderImpl;
import com.veltarel.futurelhb.router.LHBFutureIProviderImpl;

import java.util.Map;

/**
 * Providers of the app by interface name (generated form, written by hand).
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    /**
     * Each key is an interface's full name as plain text, and each path and group repeat the
     * matching group class entry, so a type lookup and a path lookup reach the same implementation
     * class.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("org.veltarel.finance.arouter.data.IDataProvider", RouteMeta.build(RouteType.PROVIDER,
                DataIProviderImpl.class, "/data/DataIProvider", "data", null, -1, -2147483648));
        providers.put("org.veltarel.finance.arouter.calendar.CalendarIProvider", RouteMeta.build(RouteType.PROVIDER,
                CalendarIProviderImpl.class, "/calendar/CalendarIProvider", "calendar", null, -1, -2147483648));
        providers.put("org.veltarel.finance.arouter.lhb.ILHBFutureIProvider", RouteMeta.build(RouteType.PROVIDER,
                LHBFutureIProviderImpl.class, "/futurelhb/LHBFutureIProvider", "futurelhb", null, -1, -2147483648));
        providers.put("org.veltarel.finance.arouter.future.IFutureIProvider", RouteMeta.build(RouteType.PROVIDER,
                FutureIProviderImpl.class, "/future/FutureIProvider", "future", null, -1, -2147483648));
    }
}
