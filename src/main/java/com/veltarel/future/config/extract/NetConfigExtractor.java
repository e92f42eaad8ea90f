/*
 * Returns the config's network entries for a matching future code; a non-matching code gives null,
 * unlike the empty string of the string extractors, so callers must null-check before iterating.
 */
package com.veltarel.future.config.extract;

import com.veltarel.future.model.CTPFutureConfigModel;
import com.veltarel.future.model.CTPFutureConfigNetBean;

import java.util.List;

/**
 * 获取网络配置
 */
public class NetConfigExtractor implements ConfigExtractor<List<CTPFutureConfigNetBean>> {
    @Override
    public List<CTPFutureConfigNetBean> resolve(CTPFutureConfigModel module, String futureCode) {
        return findNet(module, futureCode);
    }

    public List<CTPFutureConfigNetBean> findNet(CTPFutureConfigModel module, String futureCode) {
        if (futureCode.equals(module.getFuture())) {
            return module.getConfig().getNet();
        }

        return null;
    }
}
