package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the app, written by hand in the form ARouter's annotation processor generates
 * (the processor is not run by this build). ARouter.init finds it by its package.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("calendar", ARouter$$Group$$calendar.class);
        routes.put("data", ARouter$$Group$$data.class);
        routes.put("future", ARouter$$Group$$future.class);
        routes.put("futurehome", ARouter$$Group$$futurehome.class);
        routes.put("futurelhb", ARouter$$Group$$futurelhb.class);
    }
}
