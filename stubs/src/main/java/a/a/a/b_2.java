package a.a.a;

import a.a.c.aj;
import a.a.c.h;
import a.a.c.q;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;

/**
 * Netty's client Bootstrap under its shrunk name; hands on to the served Bootstrap.
 * a(class) channel, a(option, value) option, a(group) group, a(handler) handler,
 * a(host, port) connect.
 */
public class b_2 {
    private final Bootstrap bootstrap = new Bootstrap();

    public b_2 a(Class<? extends Channel> channelClass) {
        bootstrap.channel(channelClass);
        return this;
    }

    public <T> b_2 a(q<T> option, T value) {
        bootstrap.option(option.option, value);
        return this;
    }

    public b_2 a(aj group) {
        bootstrap.group(group);
        return this;
    }

    public b_2 a(ChannelHandler handler) {
        bootstrap.handler(handler);
        return this;
    }

    public h a(String host, int port) {
        return new h(bootstrap.connect(host, port));
    }
}
