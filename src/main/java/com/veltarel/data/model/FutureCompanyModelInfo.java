/*
 * Response wrapper whose data list holds CompanyBean entries, each with a company name and a
 * letter field.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

import java.util.List;

/**
 * 期货公司列表接口返回, 每家公司带名称首字母
 */
public class FutureCompanyModelInfo extends BaseRespModel {

    public List<CompanyBean> data;

    public static class CompanyBean extends BaseModel {
        public String companyName;
        public String letter;//首字母 A-Z
    }
}
