/*
 * Forwards quote subscription requests to a QuotesSubscriber supplied by the caller. Four codes
 * cover subscribing or unsubscribing, each with or without a QuoteContract.Listener.Callback.
 * Every shape check requires a Context as the first argument, but the Context is not otherwise
 * used. Response requests always return null.
 */
package com.welnolin.futures.main.router;

import android.content.Context;

import com.veltarel.tcpservice.quotes.QuotesSubscriber;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.RouterHandler;
import org.veltarel.finance.quotes.QuoteContract;

public class TcpSubscribeRouter implements RouterHandler {
    @Override
    public Object handleResponseMessage(int msgCode, Object... params) {
        return null;
    }

    @Override
    public void handleMessage(int msgCode, Object... params) {
        switch (msgCode) {
            case 150994944: {
                // The list is passed on as a raw ArrayList, so the type of its elements is not
                // checked here.
                if (params.length == 3 && params[0] instanceof Context && params[1] instanceof QuotesSubscriber && params[2] instanceof ArrayList) {
                    if (params[2] != null) {
                        Logger.log("TCP_ROUTER::", "subscribe:\t" + params[2].toString());
                    }
                    ((QuotesSubscriber) params[1]).subscribe((ArrayList) params[2]);
                }
                break;
            }
            case 150994945: {
                // Passes null in place of a list, so no specific contracts are named to the
                // subscriber.
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof QuotesSubscriber) {
                    Logger.log("TCP_ROUTER::", "unSubscribe:");
                    ((QuotesSubscriber) params[1]).unSubscribe(null);
                }
                break;
            }
            case 150994946: {
                // Works like code 150994944 but also hands over a callback, and it does not log.
                if (params.length == 4 && params[0] instanceof Context && params[1] instanceof QuotesSubscriber && params[2] instanceof ArrayList
                        && params[3] instanceof QuoteContract.Listener.Callback) {
                    ((QuotesSubscriber) params[1]).subscribe((ArrayList) params[2], (QuoteContract.Listener.Callback) params[3]);
                }
                break;
            }
            case 150994947: {
                // Passes the callback together with a null list, mirroring code 150994945 with a
                // callback.
                if (params.length == 3 && params[0] instanceof Context && params[1] instanceof QuotesSubscriber && params[2] instanceof QuoteContract.Listener.Callback) {
                    ((QuotesSubscriber) params[1]).unSubscribe(null, (QuoteContract.Listener.Callback) params[2]);
                }
                break;
            }
        }
    }
}
