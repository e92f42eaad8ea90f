/*
 * Contract for a module that receives routed messages, either without a result or returning one.
 */
package org.veltarel.finance.router;

public interface BaseMessageHandler {
    void handleMessage(int type, Object... param);

    Object handleResponseMessage(int type, Object... param);
}
