/*
 * Keeps one TCP socket to a host and port, writes length-prefixed JSON frames from a single worker
 * thread, and reads responses on a separate daemon thread per socket. Callers register a
 * RequestWrapper with addRequest and then send its body. The reader matches each response to its
 * request by requestId, parses it with Gson and posts success or error to the main thread. A write
 * or read failure closes the socket and fails every registered request, and the next send
 * reconnects.
 */
package org.veltarel.tcp.client;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.request.RequestQueueManager;
import org.veltarel.request.RequestWrapper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：一个 host:port 对应一个长连接，发送json请求，按 requestId 把响应交给对应的请求
 * 帧格式：4字节大端长度 + UTF-8 json
 * 请求帧 {messageTime, messageType:"TCPRequest", requestId, api, param}
 * 通道帧 {messageTime, messageType:"ChannelInfo", channelInfo}，不回复
 * 响应帧 {messageType:"TCPResponse", requestId, status, desc, ...}，整个对象按请求的响应类解析
 */
public class TcpClient<T> {
    //连接超时 10s
    private static final int CONNECT_TIMEOUT = 10000;
    //单帧最大长度
    private static final int MAX_FRAME_LENGTH = 8 * 1024 * 1024;

    private final String host;
    private final int port;
    /**
     * Converted to milliseconds for the socket read timeout; 0 lets reads block without limit.
     */
    private final int readTimeoutInSecond;

    /**
     * Replaced on each reconnect and nulled by closeSocket; the reader compares against it to tell
     * whether its own socket is still the current one.
     */
    private Socket socket;
    private DataOutputStream output;
    //连接和写都在这个线程
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private Thread readThread;
    private final RequestQueueManager queueManager = new RequestQueueManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TcpClient(String host, int port, int readTimeoutInSecond) {
        this.host = host;
        this.port = port;
        this.readTimeoutInSecond = readTimeoutInSecond;
    }

    /**
     * 登记请求，响应到达时按 requestId 找到它
     */
    public void addRequest(final RequestWrapper request) {
        // Must come before send(): the reader looks requests up in this map, and a response whose
        // id is not registered is dropped.
        queueManager.putRequest(request);
        queueManager.enqueue(request);
        // The timeout fires on the main thread and drops the request, so a late response is
        // ignored.
        request.startTimeout();
    }

    /**
     * 发送请求数据
     */
    public void send(final String body) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ensureConnected();
                    writeFrame(body);
                    synchronized (queueManager.getPendingQueue()) {
                        // Each successful write removes the oldest pending entry, so the queue
                        // shrinks in the order addRequest filled it.
                        queueManager.getPendingQueue().poll();
                    }
                } catch (IOException e) {
                    // A failed connect or write fails every registered request, not only the one
                    // being sent.
                    failAll(new VolleyError("网络连接失败", e));
                }
            }
        });
    }

    /**
     * 发送channelInfo，空串不发
     */
    public void sendChannelInfo(final String channelInfo) {
        if (channelInfo == null || channelInfo.length() == 0) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ensureConnected();
                    writeFrame(channelInfo);
                } catch (IOException e) {
                    failAll(new VolleyError("网络连接失败", e));
                }
            }
        });
    }

    /**
     * 断开连接，未完成的请求收到错误
     */
    public void disconnect() {
        // Queued behind earlier sends on the single writer thread, so those writes happen before
        // the socket is closed.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
                failAll(new VolleyError("连接已断开"));
            }
        });
    }

    public boolean isConnected() {
        // Read once into a local so all three checks see the same socket even if another thread
        // swaps the field.
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    private void ensureConnected() throws IOException {
        if (isConnected()) {
            return;
        }
        final Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        // With readTimeoutInSecond 30 the timeout is 30000 ms; a read that waits longer throws
        // inside readLoop, which tears the connection down.
        s.setSoTimeout(readTimeoutInSecond * 1000);
        s.setTcpNoDelay(true);
        // socket and output are set before the reader starts, and the reader is given s itself
        // rather than the field.
        socket = s;
        output = new DataOutputStream(s.getOutputStream());
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(s);
            }
        }, "TcpClient-" + host + ":" + port);
        readThread.setDaemon(true);
        readThread.start();
    }

    private void writeFrame(String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = output;
        if (out == null) {
            throw new IOException("socket closed");
        }
        // writeInt is big-endian and counts bytes, not characters: "中" encodes to 3 UTF-8 bytes,
        // so its frame starts with 0,0,0,3.
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream input = new DataInputStream(s.getInputStream());
            while (!s.isClosed()) {
                int length = input.readInt();
                // Rejects negative lengths and anything over 8 MiB (8388608 bytes) before
                // allocating the buffer.
                if (length < 0 || length > MAX_FRAME_LENGTH) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] bytes = new byte[length];
                input.readFully(bytes);
                onFrame(new String(bytes, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Only the current socket's reader cleans up. After a disconnect or reconnect the
            // field no longer points at s, so the exception from the closed stream does not fail
            // requests a second time.
            if (s == socket) {
                closeSocket();
                failAll(new VolleyError("网络连接中断", e));
            }
        }
    }

    /**
     * 按 requestId 找到请求，解析成它的响应类后投递到主线程
     */
    @SuppressWarnings("unchecked")
    private void onFrame(String json) {
        String requestId;
        try {
            // Frames that are not JSON are dropped; a frame without requestId looks up the empty
            // id.
            requestId = new JSONObject(json).optString("requestId", "");
        } catch (JSONException e) {
            return;
        }
        final RequestWrapper request;
        synchronized (queueManager.getRequestMap()) {
            // Removing under the map's lock means each request gets at most one response; a
            // repeated id finds nothing.
            request = queueManager.getRequestMap().remove(requestId);
        }
        if (request == null || request.timedOut) {
            return;
        }
        Object model;
        try {
            model = GsonHolder.getGson().fromJson(json, request.getResponseClass());
        } catch (RuntimeException e) {
            deliverError(request, new VolleyError("数据解析失败", e));
            return;
        }
        final Object response = model;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The timeout may have fired between the check above and this runnable, so
                // timedOut is tested again after cancelling.
                request.cancelTimeout();
                if (request.timedOut) {
                    return;
                }
                request.deliverSuccess(response);
                request.deliverComplete(response);
            }
        });
        // This request has already left the map, so the failAll run by disconnect does not also
        // send it an error.
        if (request.closeSocket) {
            disconnect();
        }
    }

    private void deliverError(final RequestWrapper request, final VolleyError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.cancelTimeout();
                if (!request.timedOut) {
                    request.deliverError(error);
                }
            }
        });
    }

    private void failAll(VolleyError error) {
        List<RequestWrapper> pending;
        synchronized (queueManager.getRequestMap()) {
            pending = new ArrayList<>(queueManager.getRequestMap().values());
            queueManager.getRequestMap().clear();
        }
        synchronized (queueManager.getPendingQueue()) {
            queueManager.getPendingQueue().clear();
        }
        for (RequestWrapper request : pending) {
            deliverError(request, error);
        }
    }

    private void closeSocket() {
        Socket s = socket;
        // Fields are cleared before close, so isConnected is already false and the reader's s ==
        // socket test fails when its blocked read throws.
        socket = null;
        output = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
