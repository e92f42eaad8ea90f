/*
 * Netty inbound handler for the quote channel that decodes nothing itself and works only on
 * QuoteRequest messages. An active channel triggers a refresh on every subscriber, PUSH messages
 * go to QuoteManager, idle events send a heartbeat, and an inactive channel clears TcpStatus and
 * asks the client to reset unless it was stopped.
 */
package com.veltarel.tcpservice.quotes;

import com.veltarel.tcpservice.TcpStatus;

import org.ellalix.log.Logger;
import org.veltarel.finance.proto.request.QuoteRequest;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 行情连接的处理：连接建立后通知 QuoteManager，推送交给 QuoteManager 分发，
 * 空闲时发送心跳，断开后（非主动断开）重新连接
 */
public class QuoteClientHandler extends SimpleChannelInboundHandler<QuoteRequest> {

    private final QuoteClient client;
    private final QuoteManager manager;

    public QuoteClientHandler(QuoteClient client, QuoteManager manager) {
        this.client = client;
        this.manager = manager;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        manager.onConnected();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, QuoteRequest msg) throws Exception {
        // Only PUSH messages are forwarded; every other type is dropped here.
        if (msg.getType() == QuoteRequest.Type.PUSH) {
            manager.onPush(msg.getCode(), msg.getData());
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            // Reached when the pipeline fires an IdleStateEvent, which keeps a quiet connection
            // alive with the client's heartbeat request.
            ctx.writeAndFlush(client.getHeartBeatRequest());
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        TcpStatus.quoteConnected = false;
        Logger.info("Quote TCP 断开");
        // stopped marks an intended disconnect, so only unexpected drops cause a reset.
        if (!client.stopped) {
            client.resetConnection();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Logger.info("Quote TCP 异常:" + cause.getMessage());
        // Closing the channel leads to channelInactive, so an error takes the same reset path as a
        // dropped connection.
        ctx.close();
    }
}
