/*
 * Returns the config's logo for a matching future code; any other code gives an empty string
 * rather than null.
 */
package com.veltarel.future.config.extract;

import com.veltarel.future.model.CTPFutureConfigModel;

/**
 * 获取logo
 */
public class LogoExtractor implements ConfigExtractor<String> {

    @Override
    public String resolve(CTPFutureConfigModel module, String futureCode) {
        return findLogo(module, futureCode);
    }

    public String findLogo(CTPFutureConfigModel module, String futureCode) {
        if (futureCode.equals(module.getFuture())) {
            return module.getConfig().getLogo();
        }

        return "";
    }
}
