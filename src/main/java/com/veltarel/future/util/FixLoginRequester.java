/*
 * Builds the "/fix/fixLogin" request with device information collected through DeviceInfo and
 * sends it over the TCP channel. requestFixLogin probes the device info once. When the probe
 * fails, it starts location and waits two seconds before reading again; otherwise it sends at
 * once. The request combines the cached trade token, a password, the public IP from
 * AppSettingsCache and the device result. The reply is parsed as BaseRespModel and passed to the
 * caller's handler.
 */
package com.veltarel.future.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.a.ApiParams;
import com.apexsoft.deviceinfo.library.DeviceInfo;
import com.apexsoft.deviceinfo.library.DeviceResult;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

public class FixLoginRequester {
    /**
     * @param context
     * @param password -- 手动输入的密码
     * @param handler
     */
    public static void requestFixLogin(final Context context, final String password, SimpleResponseHandler handler) {
        final DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        // Delay in milliseconds. It stays at 2000 only when the first probe returned a non-zero
        // code, and becomes 0 otherwise.
        long delayTime = 2000;

        //拿不到系统信息，开启位置信息，并延时2秒获取
        if (deviceInfo.getInfo(0, 0).getCode() != 0) {
            deviceInfo.startLocation();
        } else {
            delayTime = 0;
        }

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, and the runnable runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read again after the delay so the request carries the result obtained once
                // location has started. The code is sent as errorCode even if it is still
                // non-zero.
                DeviceResult info = deviceInfo.getInfo(0, 0);
                Logger.d("deviceInfo:", info.getCode());

                ApiParams request = new ApiParams("/fix/fixLogin");
                FuturesAccountCache futuresAccountCache = FuturesAccountCache.getInstance(context);
                request.put("tradeToken", futuresAccountCache.getLoginModel().tradeToken);
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to the fund
                // password stored in FuturesAccountCache.
                if (TextUtils.isEmpty(password)) {
                    request.put("password", futuresAccountCache.getFundPassword());
                } else {
                    request.put("password", password);
                }

                request.put("publicIp", AppSettingsCache.getInstance(context).getOutNetIp());

                request.put("systemInfo", info.getResult());
                request.put("errorCode", String.valueOf(info.getCode()));
                request.put("systemInfoVersion", info.getRsaVersion());

                TcpRequestManager.getInstance().sendRequest(SocketAddressConfig.socketHost, CommonUtils.getSettingsMap(context), request, BaseRespModel.class, handler);
            }
        }, delayTime);
    }
}
