/*
 * Loads the native indicator library when the class is initialised, then sets up shared app
 * services in onCreate. It then reconciles the stored main and secondary indicator lists with the
 * types defined in IndicatorTypes. In each list, stored entries whose type is still defined keep
 * their order and saved state, and entries for other types are dropped. Defined types not yet
 * stored are appended as new beans.
 */
package org.veltarel.finance.quotes;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.AppBootstrap;
import org.ellalix.log.Logger;
import org.ellalix.skin.SkinManager;
import org.ellalix.utils.AppContext;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.cache.IndicatorCacheStore;
import org.veltarel.finance.middleware.ModuleApplication;
import org.veltarel.finance.quotes.indicator.IndicatorTypes;

/**
 * @description 行情的Application
 * 维护指标存储的动态列表
 */
public class QuotesApplication extends ModuleApplication {

    static {
        // Runs once, when the class is first initialised. If the library cannot be loaded,
        // initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("indicatorV2");
    }



    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("demousermnnnn", "OnCreate");
        // AppBootstrap is initialised before the application context is attached, and the
        // indicator sync runs only after all service setup.
        AppBootstrap.init();
        AppBootstrap.attach(getApplicationContext());
        AppContext.init(this);
        SkinManager.apply(getApplicationContext(),true,false);
        syncIndicatorCaches(this);
    }


    /**
     * 保证本地化存储的指标列表和代码枚举的指标列表同步
     *
     * @param context 上下文
     */
    private static void syncIndicatorCaches(Context context) {
        // 1.获取存储的主图指标订阅集
        List<IndicatorCacheBean> mainCaches = IndicatorCacheStore.getInstance(context).getMainCaches();
        List<IndicatorCacheBean> mainCachesResult = new ArrayList<>();
        // Copied into an ArrayList because Arrays.asList is fixed-size and the remove below would
        // throw UnsupportedOperationException.
        List<Integer> mainTypes = new ArrayList<>(Arrays.<Integer>asList(IndicatorTypes.MAIN_TYPES));
        // 删除在本地存储中发生了改变或者下架的指标
        for (IndicatorCacheBean cache : mainCaches) {
            if (mainTypes.contains(cache.type)) {
                mainCachesResult.add(cache);
                // The Integer cast removes by value, not by index. Removing the matched type also
                // drops any later stored duplicate. Example: stored [3, 7, 9, 3] with defined [1,
                // 3, 9] keeps [3, 9], then appends 1, giving [3, 9, 1].
                mainTypes.remove((Integer) cache.type);
            }
        }
        //将手动添加的指标添加进主图指标列表
        for (int addCache : mainTypes) {
            // New main entries get 0 as the second argument, and secondary ones get 1.
            mainCachesResult.add(new IndicatorCacheBean(addCache, 0));
        }
        IndicatorCacheStore.getInstance(context).saveMainCaches(mainCachesResult);

        List<IndicatorCacheBean> secondaryCaches = IndicatorCacheStore.getInstance(context).getSecondaryCaches();
        List<IndicatorCacheBean> secondaryCachesResult = new ArrayList<>();
        List<Integer> secondaryTypes = new ArrayList<>(Arrays.<Integer>asList(IndicatorTypes.SECONDARY_TYPES));
        // 删除在本地存储中发生了改变或者下架的指标
        for (IndicatorCacheBean cache : secondaryCaches) {
            if (secondaryTypes.contains(cache.type)) {
                secondaryCachesResult.add(cache);
                secondaryTypes.remove((Integer) cache.type);
            }
        }
        //将手动添加的指标添加在副图指标列表中
        for (int addCache : secondaryTypes) {
            secondaryCachesResult.add(new IndicatorCacheBean(addCache, 1));
        }
        IndicatorCacheStore.getInstance(context).saveSecondaryCaches(secondaryCachesResult);
    }

}
