/*
 * futuresServerUrl is built from baseUrl once, at class initialisation.
 */
package com.veltarel.future.net;

public class ApiUrlConfig {
    public static String baseUrl = "https://futures-api.example";

    public static String futuresServerUrl = baseUrl + "/FuturesServer/";
}
