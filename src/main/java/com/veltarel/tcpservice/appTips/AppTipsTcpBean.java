package com.veltarel.tcpservice.appTips;

/**
 * 提示服务推送的消息：type 为 "msg" 或 "logout"，content 为消息内容
 */
public class AppTipsTcpBean {

    public String type;

    public String content;
}
