package com.beldavia.app.cfmmckh.common;

/**
 * Stand-in for the account-opening SDK's entry (the SDK is not served). The SDK asks the broker's
 * account-opening platform for brokerId's access address and screen type; that platform can't be
 * had, so the answer is always a failure.
 */
public class ManagerUtil {

    public static void getBeldaviaUrl(String platformUrl, String brokerId, HttpCallback callback) {
        callback.fail("account-opening platform not available");
    }
}
