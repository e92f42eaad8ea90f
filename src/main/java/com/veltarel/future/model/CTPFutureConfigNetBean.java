/*
 * Holds one trading server address string, read through getNet_address and replaceable through
 * setNet_address.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 期货公司交易服务器地址，host:port
 */
public class CTPFutureConfigNetBean extends BaseModel {

    private String net_address;

    public String getNet_address() {
        return net_address;
    }

    public void setNet_address(String net_address) {
        this.net_address = net_address;
    }
}
