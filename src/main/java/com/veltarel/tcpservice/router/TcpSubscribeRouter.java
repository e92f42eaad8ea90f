/*
 * Routes integer-coded subscribe and unsubscribe messages to a QuotesSubscriber passed in the
 * argument array. Each case checks the argument count and the type of every slot, and calls the
 * subscriber only when all checks pass; any mismatch drops the message without error. Response
 * messages produce nothing.
 */
package com.veltarel.tcpservice.router;

import android.content.Context;

import com.veltarel.tcpservice.quotes.QuotesSubscriber;

import java.util.ArrayList;

import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.network.tcp.callback.ResponseListener;
import org.veltarel.finance.router.BaseMessageHandler;

public class TcpSubscribeRouter implements BaseMessageHandler {

	@Override
	public void handleMessage(int what, Object... objParams) {
		switch (what) {
		// Expects exactly three arguments: a Context, the subscriber and an ArrayList of quotes. A
		// wrong count or type in any slot makes this case do nothing.
		case 150994944: {
			// subscribe: Context, subscriber, list of quotes
			boolean valid = objParams.length == 3
					&& (objParams[0] instanceof Context)
					&& (objParams[1] instanceof QuotesSubscriber)
					&& (objParams[2] instanceof ArrayList);
			if (valid) {
				if (objParams[2] != null) {
					LogUtil.logMessages("TCP_ROUTER::", "subscribe:\t"
							+ objParams[2].toString());
				}
				((QuotesSubscriber) objParams[1])
						.subscribe((ArrayList) objParams[2]);
			}
		}
			break;
		// Expects exactly two arguments, and passes null to unsubscribe instead of a list.
		case 150994945: {
			// unsubscribe: Context, subscriber
			boolean valid = objParams.length == 2
					&& (objParams[0] instanceof Context)
					&& (objParams[1] instanceof QuotesSubscriber);
			if (valid) {
				LogUtil.logMessages("TCP_ROUTER::", "unSubscribe:");
				((QuotesSubscriber) objParams[1]).unsubscribe(null);
			}
		}
			break;
		// Expects four arguments, with the listener last. Unlike the plain subscribe case, nothing
		// is logged here.
		case 150994946: {
			// subscribe with callback: Context, subscriber, list of quotes, listener
			boolean valid = objParams.length == 4
					&& (objParams[0] instanceof Context)
					&& (objParams[1] instanceof QuotesSubscriber)
					&& (objParams[2] instanceof ArrayList)
					&& (objParams[3] instanceof ResponseListener);
			if (valid) {
				((QuotesSubscriber) objParams[1]).subscribeWithCallback(
						(ArrayList) objParams[2],
						(ResponseListener) objParams[3]);
			}
		}
			break;
		// Expects three arguments, with the listener in the third slot instead of a quote list.
		case 150994947: {
			// unsubscribe with callback: Context, subscriber, listener
			boolean valid = objParams.length == 3
					&& (objParams[0] instanceof Context)
					&& (objParams[1] instanceof QuotesSubscriber)
					&& (objParams[2] instanceof ResponseListener);
			if (valid) {
				((QuotesSubscriber) objParams[1]).unsubscribeWithCallback(null,
						(ResponseListener) objParams[2]);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public Object handleResponseMessage(int what, Object... objParams) {
		// Returns null for every message code.
		return null;
	}
}
