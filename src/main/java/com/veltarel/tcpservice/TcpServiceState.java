/*
 * Holds one process-wide volatile flag so threads see each other's writes; TcpConnectionManager
 * sets it true once a tips socket connects.
 */
package com.veltarel.tcpservice;

/**
 * 提示服务的运行状态：连接建立时置 true，服务销毁时置 false
 */
public class TcpServiceState {

    public static volatile boolean appTipsStarted = false;
}
