/*
 * Response wrapper whose data field carries a list of FuturesConfigModel entries.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * PackageName : org.veltarel.finance.bean
 */

public class FuturesConfigModuleInfo  extends BaseRespModel {
    public List<FuturesConfigModel> data;
}
