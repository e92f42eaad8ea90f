package a.a.c.b.a;

import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * Netty's NioSocketChannel under its shrunk name; hands on to the served class.
 */
public class a_2 extends NioSocketChannel {
    public a_2() {
        super();
    }
}
