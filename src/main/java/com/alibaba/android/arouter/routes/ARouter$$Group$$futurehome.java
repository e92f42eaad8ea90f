/*
 * Registers the single route of the "futurehome" group, an ACTIVITY route. The root maps
 * "futurehome" to this class, and unlike the provider groups it has no matching entry in the
 * providers class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veltarel.futurehome.ui.MainBuyAndSellRatioActivity;

import java.util.Map;

/**
 * Routes of group "futurehome" (generated form, written by hand).
 */
public class ARouter$$Group$$futurehome implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/futurehome/MainBuyAndSellRatioActivity", RouteMeta.build(RouteType.ACTIVITY, MainBuyAndSellRatioActivity.class,
                "/futurehome/mainbuyandsellratioactivity", "futurehome", null, -1, -2147483648));
    }
}
