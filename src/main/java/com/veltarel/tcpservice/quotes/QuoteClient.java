/*
 * Keeps one Netty TCP connection to a quote server and pushes the latest subscription request over
 * it. getInstance builds the single client, whose constructor sets up the bootstrap pipeline and a
 * cached heartbeat message. subscribe builds a QuoteRequest from a code list and hands it to
 * sendSubscribe, which either writes it on the open channel or starts connect. A successful
 * connect stores the channel and resends the stored subscription, while a failed one retries after
 * 5 seconds on the channel's event loop. The connection, connecting and stopped fields are shared
 * between caller threads and Netty listener callbacks.
 */
package com.veltarel.tcpservice.quotes;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import android.content.Context;

import com.GatewayCrypto;

import org.ellalix.log.Logger;
import org.veltarel.finance.proto.request.QuoteRequest;
import org.veltarel.finance.proto.subscribe.SubscribeRequest;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 行情服务
 */
public class QuoteClient {

    /**
     * Obtained in the constructor, handed to each new pipeline's QuoteClientHandler and notified
     * after each scheduled retry.
     */
    private QuoteManager manager;
    private Context context;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * client.
     */
    private static volatile QuoteClient instance;
    /**
     * Static, so changeServer updates the endpoint that every later connect() reads.
     */
    private static String serverHost = "203.0.113.10";
    private static int serverPort = 1235;
    /**
     * Milliseconds, read and written through getTimeout and setTimeout; it is separate from the
     * fixed 5000 ms connect timeout set in initPipeline.
     */
    private int timeout = 5000;//超时时间

    private EventLoopGroup eventLoop;
    private Bootstrap bootstrap;
    /**
     * Null until a connect succeeds and again after a successful close; sendSubscribe uses null to
     * choose between connecting and writing.
     */
    private SocketChannel connection;

    /**
     * Set at the start of connect and cleared only on success, so it stays true through failed
     * attempts and scheduled retries and keeps sendSubscribe from starting a second connect.
     */
    public boolean connecting;
    /**
     * Set when a close is requested or completes, and cleared on a successful connect.
     */
    public boolean stopped;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public QuoteManager getManager() {
        return manager;
    }

    /**
     * Kept after sending and written again after each successful connect, so a reconnect restores
     * the subscription.
     */
    private QuoteRequest subscribeRequest;

    public QuoteRequest getSubscribeRequest() {
        return subscribeRequest;
    }

    /**
     * A null list does nothing. If building fails, the exception is printed and the previous
     * request is kept, yet sendSubscribe still runs and may resend that older request or start a
     * connect.
     */
    public void subscribe(ArrayList<String> codes) {
        if (codes == null) {
            return;
        }

        try {
            QuoteRequest.Builder
                    requestBuilder = QuoteRequest.newBuilder();
            requestBuilder.setType(QuoteRequest.Type.SUBSCRIBE);

            SubscribeRequest.Builder
                    subscribeRequestBuilder = SubscribeRequest.newBuilder();
            // The request id starts from the current millisecond time plus a fixed suffix and is
            // passed through the b_2 call before being set.
            String uuid = System.currentTimeMillis() + "_QUOTETCP";
            subscribeRequestBuilder.setRequestId(new com.android.volley.a.b_2(1).a(uuid));

            subscribeRequestBuilder.addAllCodes(codes);
            requestBuilder.setSubscribeRequest(subscribeRequestBuilder.build());

            subscribeRequest = requestBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendSubscribe();
    }

    private QuoteRequest heartBeatRequest;

    public QuoteRequest getHeartBeatRequest() {
        return heartBeatRequest;
    }

    /**
     * Builds a message carrying only the HEART_BEAT type; it is built once in the constructor and
     * read through getHeartBeatRequest.
     */
    public void buildHeartBeat() {
        Logger.info("建立心跳数据");
        QuoteRequest.Builder
                requestBuilder = QuoteRequest.newBuilder();
        requestBuilder.setType(QuoteRequest.Type.HEART_BEAT);
        heartBeatRequest = requestBuilder.build();

    }

    /**
     * Runs once through getInstance; the pipeline is configured here, but no connection opens
     * until sendSubscribe or connect runs.
     */
    private QuoteClient(Context context) {
        this.context = context;
        manager = QuoteManager.getInstance(context);

        bootstrap = new Bootstrap();
        eventLoop = new NioEventLoopGroup();

        initPipeline();
        buildHeartBeat();

        GatewayCrypto.init();
    }

    /**
     * Only the context from the first call is used; later calls return the existing client
     * whatever context they pass.
     */
    public static QuoteClient getInstance(Context context) {
        if (instance == null) {
            synchronized (QuoteClient.class) {
                if (instance == null) {
                    instance = new QuoteClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * initializer in initPipeline hands it to QuoteClientHandler.
     */
    final QuoteClient client = this;

    private void initPipeline() {
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true); // 保持连接
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5 * 1000); // 连接超时时间

        // 设置EventLoopGroup
        bootstrap.group(eventLoop);

        // 设置一个通道初始化的一个callback函数
        bootstrap
                .handler(
                        new ChannelInitializer<SocketChannel>() {

                            @Override
                            protected void initChannel(SocketChannel ch) throws Exception {

                                ChannelPipeline pipeline = ch.pipeline(); // 拿到pipeline

                                // Reader and writer idle checks are off; an all-idle event fires
                                // after 30 seconds with neither reads nor writes.
                                pipeline.addLast(new IdleStateHandler(0, 0, 30));

                                // The 4-byte length sits at offset 0 with no adjustment, and those
                                // 4 bytes are stripped: a header of 12 followed by 12 bytes yields
                                // a 12-byte payload; frames up to 1024*1024*1024 bytes (1 GiB) are
                                // accepted.
                                pipeline.addLast(new LengthFieldBasedFrameDecoder(1024 * 1024 * 1024, 0, 4, 0, 4));
                                // Outbound handlers run from the tail, so ProtobufEncoder
                                // serialises first and this then adds the matching 4-byte length
                                // prefix.
                                pipeline.addLast(new LengthFieldPrepender(4));
                                // Every inbound payload is parsed as a QuoteRequest before it
                                // reaches the handler.
                                pipeline.addLast(new ProtobufDecoder(QuoteRequest.getDefaultInstance()));
                                pipeline.addLast(new ProtobufEncoder());//编码
                                pipeline.addLast(new QuoteClientHandler(client, manager));
                            }
                        }
                );
    }

    /**
     * 更新host
     *
     * @param host
     * @param port
     */
    public void changeServer(String host, int port) {
        Logger.debug("changeIp:" + host + ":" + port);
        QuoteClient.serverHost = host;
        QuoteClient.serverPort = port;
        // The new endpoint is applied here only when a channel is open; otherwise the next connect
        // picks it up.
        resetConnection();
    }

    public void connect() {
        connecting = true;

        // A shut-down group cannot register new channels, so both the loop and the bootstrap are
        // rebuilt and the pipeline is configured again.
        if (eventLoop == null || eventLoop.isShutdown() || eventLoop.isShuttingDown()) {
            eventLoop = new NioEventLoopGroup();
            bootstrap = new Bootstrap();
            initPipeline();
        }

        ChannelFuture future = bootstrap.connect(serverHost, serverPort);
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture channelFuture) throws Exception {
                if (channelFuture.isSuccess()) {
                    //服务启动成功
                    com.veltarel.tcpservice.TcpStatus.quoteConnected = true;

                    // Storing the channel before sendSubscribe makes that call write the stored
                    // subscription instead of connecting again.
                    connection = (SocketChannel) channelFuture.channel();
                    connecting = false;
                    stopped = false;
                    sendSubscribe();
                } else {
                    com.veltarel.tcpservice.TcpStatus.quoteConnected = false;
                    // connecting stays true while the retry waits, so other callers do not start a
                    // parallel attempt.
                    channelFuture.channel().eventLoop().schedule(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info("Quote TCP 重连");
                            connect();
                            // The manager is told after each retry starts, not after it succeeds.
                            if (manager != null) {
                                manager.onReconnect();
                            }
                        }
                    }, 5, TimeUnit.SECONDS);
                }
            }
        });
    }

    /**
     * With no channel and no attempt running this connects, and the subscription goes out from the
     * success listener; with a channel it writes the stored request, or nothing if none has been
     * built.
     */
    private void sendSubscribe() {
        if (connection == null) {
            if (!connecting) {
                connect();
            }
        } else {
            if (getSubscribeRequest() != null) {
                connection.writeAndFlush(getSubscribeRequest());
            }
        }
    }

    /**
     * Does nothing without a channel; the field is cleared only if the close succeeds.
     */
    public void disconnect() {
        if (connection != null) {
            stopped = true;
            connection.close().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        connection = null;
                    }
                }
            });
        }
    }

    /**
     * 重新刷新 链接
     */
    public void resetConnection() {
        // After a successful close, sendSubscribe sees a null channel and connects again to the
        // current serverHost and serverPort, then resends the subscription; with no open channel
        // nothing happens.
        if (connection != null) {
            connection.close().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        stopped = true;
                        connection = null;
                        sendSubscribe();
                    }
                }
            });
        }
    }


}
