package com.veltarel.tcpservice.quotes;

import a.a.c.aj;
import a.a.c.i;
import a.a.c.o;
import a.a.c.q;
import a.a.c.u_2;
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

    private QuoteManager manager;
    private Context context;
    private static volatile QuoteClient instance;
    private static String serverHost = "203.0.113.10";
    private static int serverPort = 1235;
    private int timeout = 5000;//超时时间

    private aj eventLoop;
    private a.a.a.b_2 eventBus;
    private a.a.c.b.d_2 connection;

    public boolean connecting;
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

    private QuoteRequest subscribeRequest;

    public QuoteRequest getSubscribeRequest() {
        return subscribeRequest;
    }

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

    public void buildHeartBeat() {
        Logger.info("建立心跳数据");
        QuoteRequest.Builder
                requestBuilder = QuoteRequest.newBuilder();
        requestBuilder.setType(QuoteRequest.Type.HEART_BEAT);
        heartBeatRequest = requestBuilder.build();

    }

    private QuoteClient(Context context) {
        this.context = context;
        manager = QuoteManager.getInstance(context);

        eventBus = new a.a.a.b_2();
        eventLoop = new a.a.c.a.d_2();

        initPipeline();
        buildHeartBeat();

        GatewayCrypto.init();
    }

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

    final QuoteClient client = this;

    private void initPipeline() {
        eventBus.a(a.a.c.b.a.a_2.class);
        eventBus.a(q.m, true); // 保持连接
        eventBus.a(q.d, 5 * 1000); // 连接超时时间

        // 设置EventLoopGroup
        eventBus.a(eventLoop);

        // 设置一个通道初始化的一个callback函数
        eventBus
                .a(
                        new o<a.a.c.b.d_2>() {

                            @Override
                            protected void a(a.a.c.b.d_2 ch) throws Exception {

                                u_2 pipeline = ch.a(); // 拿到pipeline

                                pipeline.a(new IdleStateHandler(0, 0, 30));

                                pipeline.a(new LengthFieldBasedFrameDecoder(1024 * 1024 * 1024, 0, 4, 0, 4));
                                pipeline.a(new LengthFieldPrepender(4));
                                pipeline.a(new ProtobufDecoder(QuoteRequest.getDefaultInstance()));
                                pipeline.a(new ProtobufEncoder());//编码
                                pipeline.a(new QuoteClientHandler(client, manager));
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
        resetConnection();
    }

    public void connect() {
        connecting = true;

        if (eventLoop == null || eventLoop.isShutdown() || eventLoop.p()) {
            eventLoop = new a.a.c.a.d_2();
            eventBus = new a.a.a.b_2();
            initPipeline();
        }

        a.a.c.h future = eventBus.a(serverHost, serverPort);
        future.a(new i() {
            @Override
            public void a(a.a.c.h h) throws Exception {
                if (h.ai_()) {
                    //服务启动成功
                    com.veltarel.tcpservice.TcpStatus.quoteConnected = true;

                    connection = (a.a.c.b.d_2) h.d();
                    connecting = false;
                    stopped = false;
                    sendSubscribe();
                } else {
                    com.veltarel.tcpservice.TcpStatus.quoteConnected = false;
                    h.d().c().a(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info("Quote TCP 重连");
                            connect();
                            if (manager != null) {
                                manager.onReconnect();
                            }
                        }
                    }, 5, TimeUnit.SECONDS);
                }
            }
        });
    }

    private void sendSubscribe() {
        if (connection == null) {
            if (!connecting) {
                connect();
            }
        } else {
            if (getSubscribeRequest() != null) {
                connection.a(getSubscribeRequest());
            }
        }
    }

    public void disconnect() {
        if (connection != null) {
            stopped = true;
            connection.g().a(new i() {
                @Override
                public void a(a.a.c.h future) throws Exception {
                    if (future.ai_()) {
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
        if (connection != null) {
            connection.g().a(new i() {
                @Override
                public void a(a.a.c.h future) throws Exception {
                    if (future.ai_()) {
                        stopped = true;
                        connection = null;
                        sendSubscribe();
                    }
                }
            });
        }
    }


}
