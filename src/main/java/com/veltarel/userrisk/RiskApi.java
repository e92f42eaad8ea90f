/*
 * Declares the two risk endpoints as RequestCaller methods whose annotated parameters become named
 * request fields; RiskManager gets its implementation from ApiFactory.
 */
package com.veltarel.userrisk;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.userrisk.model.RiskUserStatusModule;

import org.veltarel.finance.net.RequestCaller;
import org.veltarel.http.annotation.Param;
import org.veltarel.http.annotation.RequestPath;

/**
 * desc   : 风险业务接口
 */

public interface RiskApi {

    /**
     * 查询用户当前风险状态
     */
    @RequestPath(value = "operate/getUserRisk")
    RequestCaller<RiskUserStatusModule> getUserRisk(@Param(value = "transactionAccount") String transactionAccount, @Param(value = "accessToken") String accessToken,
                                                    @Param(value = "scence") String scene, @Param(value = "code") String futureCode, @Param(value = "type") String futureType);

    /**
     * Marks the risk notice as acknowledged. Here the scene comes before the access token, the
     * reverse of getUserRisk, and both methods send the scene under the key scence.
     */
    @RequestPath(value = "operate/recordUserRisk")
    RequestCaller<BaseRespModel> recordUserRisk(@Param(value = "transactionAccount") String transactionAccount, @Param(value = "scence") String scene, @Param(value = "accessToken") String accessToken
            , @Param(value = "code") String futureCode, @Param(value = "type") String futureType);
}
