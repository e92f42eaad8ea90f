package com.beldavia.app.cfmmckh.common;

import java.util.Map;

/**
 * Stand-in for the account-opening SDK's request callback (the SDK is not served).
 */
public interface HttpCallback {

    void success(Map<String, Object> returnMap);

    void fail(String msg);
}
