/*
 * Uploads one file as a multipart POST and decides how HTTP connections are opened, based on Wi-Fi
 * state and the system proxy. uploadImage turns the parameter table into a query string and gets a
 * connection from openConnection2. It then writes the file part and an empty bid part and returns
 * the whole response body as one string. openConnection2 asks isWifiConnected whether to connect
 * directly or go through the default proxy. A single lazily created instance keeps the application
 * context for these system lookups.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.veltarel.device.common.CommonConfig;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ellalix.log.Logger;
import org.ellalix.utils.ToastUtils;

public class NetManager {

    private String logTag = "NetManager";

    private Context context;

    private String charset = "utf8";

    /**
     * Static and shared by all calls. It is sent as the Cookie header only when it is non-null and
     * non-empty.
     */
    private static String cookie;

    private int timeout = 5000;

    private static NetManager instance;

    /**
     * Keeps the application context rather than the caller's, so the cached instance does not hold
     * an activity. The context passed to later calls is ignored.
     */
    public static NetManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public String uploadImage(String urlPath, Hashtable<String, String> param, File file) throws Exception {
        StringBuffer sb = new StringBuffer();

        // Pairs are joined with & in Hashtable enumeration order, which is not insertion order,
        // and values are appended as given. Example: {uid=7, t=2} gives uid=7&t=2 or t=2&uid=7. An
        // empty table leaves a trailing ? on the URL.
        Enumeration<String> keys = param.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            sb.append(key + "=" + param.get(key));
            if (keys.hasMoreElements()) {
                sb.append("&");
            }
        }
        HttpURLConnection uc = this
                .openConnection2(urlPath + "?" + sb.toString());

        Logger.d("uploadImage", urlPath + "?" + sb.toString());

        DataInputStream inStream = null;

        DataOutputStream ds;

        uc.setDoOutput(true);// 是否输入参数
        uc.setDoInput(true);

        // setFollowRedirects is static, so it changes redirect handling for every
        // HttpURLConnection created afterwards in the process.
        HttpURLConnection.setFollowRedirects(true);// 自动执行HTTP
        // Redirect（响应代码为3xx的请求自动重定向到另外的一个URL）
        uc.setUseCaches(false); // 缓存
        if (cookie != null && !cookie.equals("")) {
            uc.setRequestProperty("Cookie", cookie);
        }

        uc.setRequestMethod("POST");

        uc.setRequestProperty("connection", "Keep-Alive");// 默认就为keep alive
        uc.setRequestProperty(
                "User-Agent",
                "veltarel/" + ToastUtils.getVersionName(context) + "(Anroid;"
                        + Build.VERSION.RELEASE + ";"
                        + CommonConfig.changeCount + "*"
                        + CommonConfig.lastState + ")" + ";UA198");// 声明User-Agent
        uc.setRequestProperty("Charsert", "UTF-8");
        // Overrides the form-urlencoded Content-Type set by openConnection2. The boundary named
        // here must match the delimiters written below.
        uc.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                + "---------7d4a6d158c9");

        ds = new DataOutputStream(uc.getOutputStream());
        try {

        byte[] end_data = ("--" + "---------7d4a6d158c9" + "--" + "")
                .getBytes();// 结尾数据

        String file1Name = "Content-Disposition: form-data;name=\"file\";filename=\""
                + file.getName() + "\"\r\n";

        StringBuilder splitBuilder = new StringBuilder();
        splitBuilder.append("-----------7d4a6d158c9");

        splitBuilder.append("\r\n");
        splitBuilder.append(file1Name);
        splitBuilder.append("Content-Type:application/octet-stream");
        splitBuilder.append("\r\n");
        splitBuilder.append("\r\n");

        // File part header: the delimiter line, the disposition with the file's name, the
        // octet-stream type, then the blank line before the content.
        ds.write(splitBuilder.toString().getBytes());

        inStream = new DataInputStream(new FileInputStream(file));
        int bytes = 0;
        byte[] bufferOut = new byte[1024];
        // Copies the file in 1 KB chunks straight to the request stream.
        while ((bytes = inStream.read(bufferOut)) != -1) {
            ds.write(bufferOut, 0, bytes);
        }

        ds.write("\r\n".getBytes());

        // for bid value pair
        splitBuilder.delete(0, splitBuilder.length());// 清空splitBuilder
        splitBuilder.append("--");
        splitBuilder.append("---------7d4a6d158c9");
        splitBuilder.append("\r\n");
        splitBuilder.append("Content-Disposition: form-data;name=\"bid\"");
        splitBuilder.append("\r\n");
        splitBuilder.append("\r\n");

        // The bid part carries an empty value between its header and the closing delimiter.
        ds.write(splitBuilder.toString().getBytes());
        ds.write("\r\n".getBytes());

        ds.write(end_data);
        ds.flush();

        } finally {
            // Both streams are closed even if writing fails, and the exception still propagates to
            // the caller.
            if (inStream != null) {
                inStream.close();
            }
            ds.close();
        }

        BufferedReader reader = null;
        StringBuffer response = null;

        try {
            reader = new BufferedReader(new InputStreamReader(
                    uc.getInputStream()));
            String line = null;
            response = new StringBuffer();

            // readLine drops line breaks, so a multi-line response comes back joined on one line.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        return response.toString();
    }

    public boolean isWifiConnected() {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr != null) {
            NetworkInfo[] networkInfos = connectMgr.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    // Matches on the type name "WIFI" and requires that network to be connected;
                    // any other connected network returns false.
                    if (networkInfos[i].getTypeName().equals("WIFI")
                            && networkInfos[i].isConnected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public HttpURLConnection openConnection2(String url) throws Exception {
        HttpURLConnection conn = null;
        if (isWifiConnected() == true) {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } else {
            // Off Wi-Fi, the system default HTTP proxy is used when one is configured; otherwise
            // the connection is direct.
            String proxyHost = Proxy.getDefaultHost();
            if (proxyHost != null) {
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
                        Proxy.getDefaultHost(), Proxy.getDefaultPort()));
                conn = (HttpURLConnection) new URL(url).openConnection(proxy);
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
            }
        }
        // Every connection starts as form-urlencoded UTF-8, so callers that send other bodies must
        // overwrite this header.
        conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8");

        return conn;
    }


}
