package org.veltarel.finance.bean;

/**
 * 交易请求头 expand 里上报的终端信息
 */
public class XJYCollectInfo {

    /* 终端采集信息, Base64 */
    public String clientSystemInfo = "";

    /* 采集信息的字节数 */
    public int clientSystemInfoLength;

    public String publicIp = "";
}
