package com.veltarel.tcpservice;

/**
 * 行情TCP开关，由云控配置 (tcp 是否开启) 设置；关闭时订阅者只按间隔走HTTP刷新
 */
public class TcpServiceConfig {

    public static volatile boolean enabled = true;
}
