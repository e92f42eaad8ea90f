package a.a.d.b;

import io.netty.handler.timeout.IdleStateHandler;

/**
 * Netty's IdleStateHandler under its shrunk name; hands on to the served class (seconds).
 */
public class c_2 extends IdleStateHandler {
    public c_2(int readerIdleSeconds, int writerIdleSeconds, int allIdleSeconds) {
        super(readerIdleSeconds, writerIdleSeconds, allIdleSeconds);
    }
}
