/*
 * Gives the QUOTE and BBR push channels second names under Quotes.DataType, pointing to the same
 * enum constants.
 */
package org.veltarel.finance.socket;

import org.veltarel.finance.push.tcp.model.PushType;

/**
 * 行情长连接的参数
 */
public interface SocketParams {

    interface Quotes {

        /* 订阅的数据类型, 与 PushType 相同 */
        interface DataType {
            PushType QUOTE = PushType.QUOTE;
            PushType BBR = PushType.BBR;
        }
    }
}
