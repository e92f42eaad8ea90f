/*
 * Registers the single route of the "future" group, a provider, under "/future/FutureIProvider".
 * The root maps "future" to this class, and the providers class repeats this path for its
 * interface key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veltarel.future.router.FutureIProviderImpl;

import java.util.Map;

/**
 * Routes of group "future" (generated form, written by hand).
 */
public class ARouter$$Group$$future implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/future/FutureIProvider", RouteMeta.build(RouteType.PROVIDER, FutureIProviderImpl.class,
                "/future/futureiprovider", "future", null, -1, -2147483648));
    }
}
