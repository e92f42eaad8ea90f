/*
 * Registers the single route of the "futurelhb" group, a provider. The root maps "futurelhb" here,
 * and the providers class names the same path "/futurelhb/LHBFutureIProvider" for its interface
 * key, so both lookups land on one class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veltarel.futurelhb.router.LHBFutureIProviderImpl;

import java.util.Map;

/**
 * Routes of group "futurelhb" (generated form, written by hand).
 */
public class ARouter$$Group$$futurelhb implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/futurelhb/LHBFutureIProvider", RouteMeta.build(RouteType.PROVIDER, LHBFutureIProviderImpl.class,
                "/futurelhb/lhbfutureiprovider", "futurelhb", null, -1, -2147483648));
    }
}
