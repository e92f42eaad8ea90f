/*
 * Keeps one long-lived TCP connection to the tips server and exchanges length-prefixed UTF-8 JSON
 * frames over it. connect or send queue work on a single writer thread, which opens the socket,
 * starts a daemon reader thread and replays the last login frame. The reader hands each incoming
 * frame to AppTipsDispatcher. When a read, write or connect fails, the socket is dropped, and
 * unless close() was called a retry is scheduled 5 seconds later. host, port, socket and output
 * are shared across threads and are read and changed under the instance lock.
 */
package com.veltarel.tcpservice.appTips;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.veltarel.tcpservice.TcpServiceState;

import org.ellalix.log.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 提示服务的长连接。
 * 帧格式：4字节长度（大端）+ UTF-8 JSON。
 * 发送 {"type":"login|logout|其它","data":"..."}，接收 AppTipsTcpBean 的 JSON，交给 AppTipsDispatcher 分发。
 * 连接只在 connect(host, port) 给出地址后建立；之前的发送保留最后一条登录，连接后补发。
 */
public class TcpConnectionManager {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static volatile TcpConnectionManager instance;

    private final AppTipsDispatcher dispatcher;
    /**
     * The single thread runs every open and write in order, so frames never interleave and this
     * executor runs at most one open at a time.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Only waits out the retry delay; the open itself is handed back to the writer thread so it
     * stays in order with sends.
     */
    private final ScheduledExecutorService reconnector = Executors.newSingleThreadScheduledExecutor();

    private String host;
    private int port;
    private Socket socket;
    private DataOutputStream output;
    /**
     * Set only by close(); connect and send clear it, and while it is set scheduleReconnect does
     * nothing.
     */
    private boolean closed;
    /**
     * Text of the most recent login frame, written again by openSocket on every new connection so
     * the server sees a login after each reconnect.
     */
    private String pendingLogin;

    private TcpConnectionManager(Context context) {
        dispatcher = AppTipsDispatcher.getInstance(context);
    }

    public static TcpConnectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TcpConnectionManager.class) {
                if (instance == null) {
                    instance = new TcpConnectionManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AppTipsDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * 更换地址并重新连接
     */
    public synchronized void connect(String host, int port) {
        this.host = host;
        this.port = port;
        // Closing the old socket makes its reader's readInt fail; that reader then sees a
        // different socket and exits without scheduling a retry.
        closeSocket();
        closed = false;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                openSocket();
            }
        });
    }

    public synchronized void send(final String type, final String data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        if (data != null) {
            frame.addProperty("data", data);
        }
        final String text = frame.toString();
        if ("login".equals(type)) {
            pendingLogin = text;
        }
        // 没有地址时不连接，登录在连接后补发
        if (TextUtils.isEmpty(host)) {
            return;
        }
        closed = false;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // No output means no live connection (never opened, or dropped by closeSocket), so
                // this send must open one first.
                boolean fresh = output == null;
                if (fresh && !openSocket()) {
                    return;
                }
                // 新连接已补发了最后一条登录
                if (fresh && "login".equals(type)) {
                    return;
                }
                write(text);
            }
        });
    }

    /**
     * 关闭连接；保留地址和观察者，下次发送时重连
     */
    public synchronized void close() {
        closed = true;
        closeSocket();
    }

    /**
     * Returns true at once if already connected; host and port are copied under the lock and the
     * blocking 5-second connect runs outside it, so connect, send and close are not held up while
     * it waits.
     */
    private boolean openSocket() {
        String h;
        int p;
        synchronized (this) {
            if (output != null) {
                return true;
            }
            h = host;
            p = port;
        }
        if (TextUtils.isEmpty(h)) {
            return false;
        }
        try {
            final Socket s = new Socket();
            s.connect(new InetSocketAddress(h, p), 5000);
            synchronized (this) {
                socket = s;
                output = new DataOutputStream(s.getOutputStream());
            }
            TcpServiceState.appTipsStarted = true;
            Logger.info("AppTips TCP connected " + h + ":" + p);
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop(s);
                }
            }, "app-tips-reader");
            reader.setDaemon(true);
            reader.start();
            // Replays the stored login on every new socket, including the ones opened by the
            // 5-second retry.
            if (pendingLogin != null) {
                write(pendingLogin);
            }
            return true;
        } catch (IOException e) {
            Logger.info("AppTips TCP connect failed: " + e.getMessage());
            // Every failed connect schedules another try, so an unreachable server is retried
            // every 5 seconds until close() is called.
            scheduleReconnect();
            return false;
        }
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream input = new DataInputStream(s.getInputStream());
            while (true) {
                // Each frame is a 4-byte big-endian length followed by exactly that many bytes;
                // readFully blocks until the whole body arrives.
                int length = input.readInt();
                byte[] body = new byte[length];
                input.readFully(body);
                dispatcher.dispatchMessage(new String(body, UTF8));
            }
        } catch (IOException e) {
            Logger.info("AppTips TCP closed: " + e.getMessage());
        }
        synchronized (this) {
            // A newer connection has replaced this socket, so this reader only exits and leaves
            // the new connection alone.
            if (socket != s) {
                return;
            }
            closeSocket();
        }
        scheduleReconnect();
    }

    /**
     * Example: {"type":"x"} is 12 UTF-8 bytes, sent as 00 00 00 0C then the body; on any failure
     * the socket is dropped so the next send reopens it.
     */
    private void write(String text) {
        try {
            byte[] body = text.getBytes(UTF8);
            output.writeInt(body.length);
            output.write(body);
            output.flush();
        } catch (Exception e) {
            Logger.info("AppTips TCP send failed: " + e.getMessage());
            synchronized (this) {
                closeSocket();
            }
        }
    }

    /**
     * 非主动关闭时，5秒后重连
     */
    private void scheduleReconnect() {
        if (closed) {
            return;
        }
        reconnector.schedule(new Runnable() {
            @Override
            public void run() {
                // Checked again when the timer fires, because close() may have run during the
                // 5-second wait.
                if (!closed) {
                    writer.execute(new Runnable() {
                        @Override
                        public void run() {
                            openSocket();
                        }
                    });
                }
            }
        }, 5, TimeUnit.SECONDS);
    }

    /**
     * Every caller holds the instance lock; nulling output is what makes the next send or open
     * treat the connection as fresh.
     */
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        output = null;
    }
}
