package com.apexsoft.deviceinfo.library;

/**
 * Stand-in for the Apex device-info result (library not available): a code (0 = complete), the
 * collected info and the version of the key it would be encrypted with.
 */
public class DeviceResult {
    private final int code;
    private final String result;
    private final String rsaVersion;

    public DeviceResult(int code, String result, String rsaVersion) {
        this.code = code;
        this.result = result;
        this.rsaVersion = rsaVersion;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public String getRsaVersion() {
        return rsaVersion;
    }
}
