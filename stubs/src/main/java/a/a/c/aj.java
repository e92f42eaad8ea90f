package a.a.c;

import io.netty.channel.EventLoopGroup;

/**
 * Netty's EventLoopGroup under its shrunk name; hands on to the served interface. p() is
 * isShuttingDown.
 */
public interface aj extends EventLoopGroup {
    default boolean p() {
        return isShuttingDown();
    }
}
