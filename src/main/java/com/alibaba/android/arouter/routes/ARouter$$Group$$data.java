/*
 * Registers the six routes of the "data" group, one provider and five fragments. The root maps
 * "data" to this class, and each entry passes "data" as its group, so both must change together
 * when a route is renamed or moved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veltarel.data.entry.fragment.FreeSpreadsFragment;
import com.veltarel.data.entry.fragment.FutureEntryPositionFragment;
import com.veltarel.data.entry.fragment.HedgingFragment;
import com.veltarel.data.entry.fragment.VarietyCycleFragment;
import com.veltarel.data.fragment.SeasonToolChildFragment;
import com.veltarel.data.router.DataIProviderImpl;

import java.util.Map;

/**
 * Routes of group "data" (generated form, written by hand).
 */
public class ARouter$$Group$$data implements IRouteGroup {
    /**
     * Each route is put under its path, with a null parameter-type map and priority -1.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // "/data/DataIProvider" is also the path that the providers class gives for its interface
        // key, so a lookup by path and one by interface reach the same class.
        atlas.put("/data/DataIProvider", RouteMeta.build(RouteType.PROVIDER, DataIProviderImpl.class,
                "/data/dataiprovider", "data", null, -1, -2147483648));
        atlas.put("/data/FreeSpreadsFragment", RouteMeta.build(RouteType.FRAGMENT, FreeSpreadsFragment.class,
                "/data/freespreadsfragment", "data", null, -1, -2147483648));
        atlas.put("/data/FutureEntryPositionFragment", RouteMeta.build(RouteType.FRAGMENT, FutureEntryPositionFragment.class,
                "/data/futureentrypositionfragment", "data", null, -1, -2147483648));
        atlas.put("/data/HedgingFragment", RouteMeta.build(RouteType.FRAGMENT, HedgingFragment.class,
                "/data/hedgingfragment", "data", null, -1, -2147483648));
        atlas.put("/data/SeasonToolChildFragment", RouteMeta.build(RouteType.FRAGMENT, SeasonToolChildFragment.class,
                "/data/seasontoolchildfragment", "data", null, -1, -2147483648));
        atlas.put("/data/VarietyCycleFragment", RouteMeta.build(RouteType.FRAGMENT, VarietyCycleFragment.class,
                "/data/varietycyclefragment", "data", null, -1, -2147483648));
    }
}
