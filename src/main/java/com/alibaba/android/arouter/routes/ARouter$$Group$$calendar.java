/*
 * Registers the two routes of the "calendar" group, a fragment and a provider, into ARouter's
 * route map. The root class maps the name "calendar" to this class, so that key and the group
 * argument of each entry must stay equal.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veltarel.calendar.FutureCalendarFragent;
import com.veltarel.calendar.router.CalendarIProviderImpl;

import java.util.Map;

/**
 * Routes of group "calendar" (generated form, written by hand).
 */
public class ARouter$$Group$$calendar implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/calendar/FutureCalendarFragent", RouteMeta.build(RouteType.FRAGMENT, FutureCalendarFragent.class,
                "/calendar/futurecalendarfragent", "calendar", null, -1, -2147483648));
        // The providers class also lists this provider by interface name, with this same path and
        // group.
        atlas.put("/calendar/CalendarIProvider", RouteMeta.build(RouteType.PROVIDER, CalendarIProviderImpl.class,
                "/calendar/calendariprovider", "calendar", null, -1, -2147483648));
    }
}
