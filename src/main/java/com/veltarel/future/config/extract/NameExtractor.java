/*
 * Gives the futures company name from the config when the passed code equals the config's code; a
 * non-matching code gets an empty string.
 */
package com.veltarel.future.config.extract;

import com.veltarel.future.model.CTPFutureConfigModel;

/**
 * 获取期货公司名称
 */
public class NameExtractor implements ConfigExtractor<String> {
    @Override
    public String resolve(CTPFutureConfigModel module, String futureCode) {
        return findName(module, futureCode);
    }

    public String findName(CTPFutureConfigModel module, String futureCode) {
        if (futureCode.equals(module.getFuture())) {
            return module.getConfig().getName();
        }

        return "";
    }
}
