package a.a.c.a;

import a.a.c.aj;
import io.netty.channel.nio.NioEventLoopGroup;

/**
 * Netty's NioEventLoopGroup under its shrunk name; hands on to the served class.
 */
public class d_2 extends NioEventLoopGroup implements aj {
    public d_2() {
        super();
    }
}
