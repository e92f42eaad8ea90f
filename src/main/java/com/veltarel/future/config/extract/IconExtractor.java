/*
 * Returns the config's icon when the future code matches the config's code, else an empty string;
 * a null future code throws, since equals is called on it.
 */
package com.veltarel.future.config.extract;

import com.veltarel.future.model.CTPFutureConfigModel;

/**
 * 期货公司图标获取
 */
public class IconExtractor implements ConfigExtractor<String> {
    @Override
    public String resolve(CTPFutureConfigModel module, String futureCode) {
        return findIcon(module, futureCode);
    }

    public String findIcon(CTPFutureConfigModel module, String futureCode) {
        if (futureCode.equals(module.getFuture())) {
            return module.getConfig().getIcon();
        }

        return "";
    }
}
