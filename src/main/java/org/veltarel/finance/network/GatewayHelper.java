/*
 * Prepares requests for the gateway server and reads its reply headers. prepareRequest matches the
 * URL path against fixed prefixes, which sets the request's type code and forces POST. Only a
 * matched request then gets a fresh CryptoCipher, whose key and IV are wrapped by a type-specific
 * call and sent in headers together with an encrypted signature value. GsonRequest later calls
 * encodeBody to encrypt its params with that same cipher. On the reply side it calls
 * handleLoginExpired and isBodyCompressed before decrypting with it.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.GatewayCrypto;
import com.android.volley.NetworkResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SessionExpiredEvent;
import org.ellalix.utils.JsonUtils;
import org.ellalix.utils.SignatureUtils;
import org.ellalix.utils.crypto.CryptoCipher;
import u.upd.o;

/**
 * handle request and response for gateway server
 */
public class GatewayHelper {

    public static final String[] basePaths = new String[] {

            "/BaseServer",

    };


    // picks the gateway server type from the url path
    private static boolean routeByPath(GsonRequest request) {
        // Returns false without touching the request when the URL is empty or its path cannot be
        // read. A URISyntaxException leaves path as the empty string, which the next check turns
        // into false.
        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        URI parser;
        String path = "";
        try {
            parser = new URI(url);
            path = parser.getPath();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (path.startsWith("/BaseServer")) {
            request.setType(364);
            request.setMethod(1);
            return true;
        }

        if (path.startsWith("/MockTradeServer")) {
            request.setType(365);
            request.setMethod(1);
            return true;
        }

        if (path.startsWith("/dataCollectionIndex")) {
            request.setType(366);
            request.setMethod(1);
            return true;
        }

        if (path.startsWith("/PaymentApi")) {
            request.setType(367);
            request.setMethod(1);
            return true;
        }

        if (path.startsWith("/TransactionDataApi")) {
            request.setType(368);
            request.setMethod(1);
            return true;
        }

        if (path.startsWith("/TradeTalentServer")) {
            request.setType(369);
            request.setMethod(1);
            return true;
        }

        return false;
    }

    /**
     * The cipher is stored on the request first because encodeBody and parseNetworkResponse both
     * read request.cipher. That way the body and the reply use the key sent in these headers.
     */
    private static void signRequest(GsonRequest request, Context context) {
        CryptoCipher cipher = new CryptoCipher();
        request.cipher = cipher;
        String sign = SignatureUtils.getSignatureDigest(context, context.getPackageName(), "MD5");
        Logger.debug("tomsign", sign);
        String gateEnc = null;
        Map<String, String> headers = null;
        try {
            headers = request.getHeaders();
            byte[] body = encryptByType(request, (cipher.getKey() + cipher.getIv()));
            gateEnc = Base64.encodeToString(body, Base64.NO_WRAP);

            sign = Base64.encodeToString(cipher.encrypt(sign.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Headers go into the map returned by getHeaders, which for GsonRequest is the caller's
        // own map when one was given.
        headers.put("gateway_enc", gateEnc);
        headers.put("gateway_android_val_key", sign);
    }

    /**
     * Type 369 is wrapped with o.o rather than GatewayCrypto. Any type without a branch, such as
     * 368, yields an empty array, which Base64-encodes to an empty header value.
     */
    private static byte[] encryptByType(GsonRequest request, String key){
        if (request.getType() == 364) {

            return GatewayCrypto.encryptForAuth(key.getBytes());

        } else if (request.getType() == 365) {

            return GatewayCrypto.encryptForMockTrade(key.getBytes());

        } else if (request.getType() == 366) {
            return GatewayCrypto.encryptForCloudData(key.getBytes());

        } else if (request.getType() == 367) {

            return GatewayCrypto.encryptForPayment(key.getBytes());

        } else if (request.getType() == 369) {
            return o.o(key.getBytes());
        }

        return new byte[0];
    }

    /**
     * Serialises getParams() to JSON with the shared Gson and encrypts the bytes with the cipher
     * signRequest stored. If encrypt returns null, the plain JSON bytes are sent instead. Any
     * exception, including one from a cipher that was never set, makes this return null.
     */
    public static byte[] encodeBody(GsonRequest request) {
        try {
            String strJson = JsonUtils.getGson().toJson(request.getParams());
            Logger.debug("param", request.getUrl() + strJson);
            byte[] encoded = request.cipher.encrypt(strJson.getBytes());
            if (encoded == null) {
                encoded = strJson.getBytes();
            }
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This must run before the body is built, because getBody() and encodeBody depend on the type and
     * cipher set here.
     */
    public static void prepareRequest(GsonRequest request, Context context) {
        if (routeByPath(request)) {
            signRequest(request, context);
        }
    }

    /**
     * Only the exact header value "1" counts as compressed; a missing header, an empty map or a
     * null response gives false.
     */
    public static boolean isBodyCompressed(NetworkResponse response) {
        if (response != null
            && response.headers != null
            && response.headers.size() > 0) {
            Logger.debug("parseNetworkResponse-->Header",  JsonUtils.getGson().toJson(response.headers));
            String val = response.headers.get("gateway_response_body_compress_flag");
            if (TextUtils.equals(val, "1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A gateway_code header equal to "13" posts a SessionExpiredEvent on the default EventBus.
     */
    public static void handleLoginExpired(NetworkResponse response) {
        if (response != null
            && response.headers != null
            && response.headers.size() > 0) {
            String gateCode = response.headers.get("gateway_code");
            if (TextUtils.equals("13", gateCode)) {
                EventBus.getDefault().post(new SessionExpiredEvent());
            }
        }
    }

    /**
     * Decides whether GsonRequest.getBody uses encodeBody. Types 368 and 369 are set by
     * routeByPath but are not listed here, so their bodies go through
     * RequestManager.buildQueryString.
     */
    public static boolean isKnownServerType(int type) {
        return type == 364
            || type == 365
            || type == 366
            || type == 367;
    }
}
