/*
 * Sends JSON messages over TCP, keeping one TcpClient per "host:port" string. Each send builds a
 * body from the params, registers a RequestWrapper with the client and sends the body. It then
 * sends a ChannelInfo message built from the channel map. Bodies carry the rtp value as api, the
 * remaining params, the send time and a requestId from a class-wide counter. The singleton is
 * created only by getOrCreateInstance; getInstance returns null before that.
 */
package org.veltarel.finance.tcp;

import android.text.TextUtils;

import com.android.volley.a.ApiParams;
import com.android.volley.a.JsonParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.util.JsonUtils;
import org.ellalix.util.NumberUtils;
import org.veltarel.tcp.callback.ResponseListener;
import org.veltarel.tcp.client.TcpClient;
import org.veltarel.request.RequestWrapper;

/**
 * 功能：tcp请求管理类，每个url对应一个request
 *
 */
public class TcpRequestManager {
    private static TcpRequestManager instance;
    /**
     * Keyed by the exact url string, so "h:9000" and "h:09000" get separate clients.
     */
    HashMap<String, TcpClient> requests = new HashMap<>();
    /**
     * Only stored and handed back; nothing else in this class reads it.
     */
    private byte[] key;

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }

    public synchronized static TcpRequestManager getInstance() {
        return instance;
    }

    public synchronized static TcpRequestManager getOrCreateInstance() {
        if (instance == null) {
            instance = new TcpRequestManager();
        }
        return instance;

    }

    //发送请求
    public <T> void sendRequest(String url, Map<String, String> ChannelInfo, ApiParams params, Class<T> clazz, ResponseListener<T> listener) {
        // A timeout of 0 is passed, which only takes effect when this call creates the client.
        TcpClient request = getRequest(url, 0);
        String body = buildBody(params);
        // The wrapper is registered before the body is sent, and channel info follows the body;
        // closeSocket is false here.
        request.addRequest(new RequestWrapper(clazz, listener, body, false));
        request.send(body);//发送数据
        request.sendChannelInfo(buildChannelInfo(ChannelInfo));//发送channelInfo
    }

    public <T> void sendRequestFromMap(String url, Map<String, String> ChannelInfo, JsonParams params, Class<T> clazz, ResponseListener<T> listener) {
        TcpClient request = getRequest(url, 0);
        String body = buildBodyFromMap(params);
        request.addRequest(new RequestWrapper(clazz, listener, body, false));
        request.send(body);//发送数据
        request.sendChannelInfo(buildChannelInfo(ChannelInfo));//发送channelInfo
    }

    public <T> void sendRequestWithFlag(String url, Map<String, String> ChannelInfo, boolean closeSocket, ApiParams params, Class<T> clazz, ResponseListener<T> listener) {
        TcpClient request = getRequest(url, 0);
        String body = buildBody(params);
        // Same steps as sendRequest, but the caller's closeSocket flag goes into the wrapper.
        request.addRequest(new RequestWrapper(clazz, listener, body, closeSocket));
        request.send(body);//发送数据
        request.sendChannelInfo(buildChannelInfo(ChannelInfo));//发送channelInfo
    }

    public <T> TcpClient getRequest(String url, int readTimeoutInSecond) {
        TcpClient request = requests.get(url);
        // A client is created only on the first use of a url; later calls return it unchanged,
        // whatever readTimeoutInSecond they pass.
        if (request == null) {
            String[] hosts = parseUrl(url);
            String host = hosts[0];
            int port = NumberUtils.parseInt(hosts[1]);
            request = new TcpClient<>(host, port, readTimeoutInSecond);
            requests.put(url, request);
        }
        return request;
    }

    /**
     * 解析url
     * (host:port)-->{"host","port"}
     */
    private String[] parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url must not be null");
        }
        // E.g. "quote.example:9000" gives {"quote.example","9000"}; a url with a scheme or a
        // second colon splits into more than two parts and is rejected, as is a port that
        // NumberUtils.parseInt turns into 0.
        String[] paths = url.split(":");
        if (paths.length != 2 || NumberUtils.parseInt(paths[1]) == 0) {
            throw new RuntimeException("url not valid");
        }
        return paths;
    }

    /**
     * PARAMS——>BODY 拼接成json字符串
     *
     * @param params 参数
     */
    private String buildBody(ApiParams params) {
        if (params == null) {
            throw new RuntimeException("params must not be null!");
        }
        // rtp is taken out of the caller's params, so only real parameters end up under "param". A
        // second build from the same object no longer finds rtp. requestId is the current time in
        // milliseconds, moved on by one where an earlier request already took that millisecond.
        String api = params.get("rtp");
        params.remove("rtp");
        return toBody(api, params.getParams());
    }

    private String toBody(String api, Object param) {
        JsonParams map = new JsonParams();
        // messageTime and requestId read the clock separately, so their values can differ.
        map.put("messageTime", "" + System.currentTimeMillis());
        map.put("messageType", "TCPRequest");
        map.put("requestId", "" + nextRequestId());
        // api is null when the params hold no rtp.
        map.put("api", api);
        map.put("param", param);

        // Serialized with the shared Gson; param is the caller's params map after rtp is removed.
        return JsonUtils.getGson().toJson(map.getParams());
    }

    /**
     * 响应按 requestId 找回请求，同一毫秒内的两个请求不能同号
     */
    private static synchronized long nextRequestId() {
        // E.g. with last id 1000 and clock 1000 this gives 1001; a later call at clock 1005 gives
        // 1005.
        lastRequestId = Math.max(lastRequestId + 1, System.currentTimeMillis());
        return lastRequestId;
    }

    /**
     * Static and starting at 0, so the first id is the current time and ids keep increasing across
     * all instances.
     */
    private static long lastRequestId;

    /**
     * map形式的参数拼接成json字符串
     */
    private String buildBodyFromMap(JsonParams params) {
        if (params == null) {
            throw new RuntimeException("params must not be null!");
        }
        // This does the same as buildBody for a JsonParams map, and it also removes rtp from the caller's
        // map.
        String api = (String) params.get("rtp");
        params.remove("rtp");
        return toBody(api, params.getParams());
    }

    /**
     * 生成ChannelInfo
     */
    private String buildChannelInfo(Map<String, String> ChannelMap) {
        // A null map yields an empty string, which the send methods still pass to sendChannelInfo.
        if (ChannelMap == null) {
            return "";
        }
        // LinkedHashMap keeps messageTime, messageType and channelInfo in that order in the JSON.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("messageTime", "" + System.currentTimeMillis());
        map.put("messageType", "ChannelInfo");
        map.put("channelInfo", ChannelMap);

        return JsonUtils.getGson().toJson(map);
    }
}
