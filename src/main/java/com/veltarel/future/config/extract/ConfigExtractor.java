/*
 * Pulls one typed value out of a futures config for a given code.
 */
package com.veltarel.future.config.extract;

import com.veltarel.future.model.CTPFutureConfigModel;

/**
 * 期货产品配置表抽取
 */
public interface ConfigExtractor<T> {
    T resolve(CTPFutureConfigModel module, String futureCode);
}
