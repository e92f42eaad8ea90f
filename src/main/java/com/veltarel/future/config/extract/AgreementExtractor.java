/*
 * Returns the agreement list from a futures config, but only when the requested future code equals
 * the config's own code; any other code yields null rather than an empty list.
 */
package com.veltarel.future.config.extract;

import com.veltarel.future.model.CTPFutureConfigModel;
import com.veltarel.future.model.FutureAgreementModel;

import java.util.List;

/**
 * 获取协议
 */
public class AgreementExtractor implements ConfigExtractor<List<FutureAgreementModel>> {

    @Override
    public List<FutureAgreementModel> resolve(CTPFutureConfigModel module, String futureCode) {
        return findAgreement(module, futureCode);
    }

    public List<FutureAgreementModel> findAgreement(CTPFutureConfigModel module, String futureCode) {
        if (futureCode.equals(module.getFuture())) {
            return module.getConfig().getAgreement();
        }

        return null;
    }
}
