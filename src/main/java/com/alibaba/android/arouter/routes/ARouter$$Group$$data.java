package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veltarel.data.entry.fragment.VarietyCycleFragment;
import com.veltarel.data.fragment.SeasonToolChildFragment;

import java.util.Map;

/**
 * Routes of group "data" (generated form, written by hand).
 */
public class ARouter$$Group$$data implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/data/SeasonToolChildFragment", RouteMeta.build(RouteType.FRAGMENT, SeasonToolChildFragment.class,
                "/data/seasontoolchildfragment", "data", null, -1, -2147483648));
        atlas.put("/data/VarietyCycleFragment", RouteMeta.build(RouteType.FRAGMENT, VarietyCycleFragment.class,
                "/data/varietycyclefragment", "data", null, -1, -2147483648));
    }
}
