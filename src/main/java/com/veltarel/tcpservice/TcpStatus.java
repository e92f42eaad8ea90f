/*
 * Holds one process-wide volatile quote-connection flag; QuoteClientHandler clears it whenever the
 * channel goes inactive.
 */
package com.veltarel.tcpservice;

/**
 * 行情TCP的连接状态，由 QuoteClient 在连接成功或失败时设置
 */
public class TcpStatus {

    public static volatile boolean quoteConnected = false;
}
