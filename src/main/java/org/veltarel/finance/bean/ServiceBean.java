/*
 * Carries a start time and an end time as strings, both empty by default, and formats the two
 * together in toString.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 起止时间bean
 */

public class ServiceBean extends BaseModel {
    public String startTime = "";
    public String endTime = "";

    @Override
    public String toString() {
        return "ServiceBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
