/*
 * defaultSocketHost copies the initial socketHost, so it keeps that value if socketHost is
 * reassigned.
 */
package com.veltarel.future.net;

public class SocketAddressConfig {
    public static String socketHost = "futures-socket.example:21130";
    public static String defaultSocketHost = socketHost;

}
